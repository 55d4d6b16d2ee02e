package com.elrolix.peoplesafety;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.elrolix.peoplesafety.Activity.outman.ApplyDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.AskerGradeActivity;
import com.elrolix.peoplesafety.Activity.outman.LockWorkActivity;
import com.elrolix.peoplesafety.Activity.outman.MyWorkActivity;
import com.elrolix.peoplesafety.Activity.outman.UnlockHistoryWithWorkerActivity;
import com.elrolix.peoplesafety.Activity.outman.LockServiceDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.LocksmithDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.OutmanClearingDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.UserQrcodeActivity;
import com.elrolix.peoplesafety.Activity.outman.PayOrderActivity;
import com.elrolix.peoplesafety.Activity.outman.PaySuccessActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LockRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The locksmith jobs J55..J57: request a locksmith, pay and rate, the locksmith's work. */
public class LocksmithTest extends StandInTestCase {
    private Store.User me;

    private Store.User signedIn(String phone) {
        Store.User user = server.store.addUser(phone, "secret1");
        server.store.issueToken(user);
        SpHelper.getInstance().putString("token", user.token);
        SpHelper.getInstance().putString("user_id", user.userId);
        return user;
    }

    /** An order a locksmith has unlocked, waiting for the requester's payment. */
    private LockRoutes.Order unlockedOrder() {
        Store.User worker = server.store.addUser("13900000009", "secret1");
        LockRoutes.Locksmith locksmith = server.lock.addLocksmith(worker, "王师傅", "38.051", "114.551");
        LockRoutes.Order order = server.lock.addOrder(me, "长安区中山路1号", "38.05", "114.55");
        order.locksmithId = locksmith.locksmithId;
        order.status = LockRoutes.UNLOCKED;
        order.confirmTime = order.createTime + 60_000;
        order.completeTime = order.createTime + 1_800_000;
        order.payment = 80;
        return order;
    }

    /** J55: the requester's service code, and the profile and ratings of a locksmith. */
    @Test
    public void requesterSeesCodeAndLocksmithRatings() throws Exception {
        me = signedIn("13900000001");
        me.name = "李四";
        LockRoutes.Order order = unlockedOrder();
        server.lock.paid(order);
        order.gradesTime = System.currentTimeMillis();
        order.grades = 3f;
        order.gradesContent = "准时";
        UserQrcodeActivity code = start(new Intent(RuntimeEnvironment.getApplication(), UserQrcodeActivity.class));
        await(() -> "李四".equals(((TextView) code.findViewById(R.id.user_qrcode_name_tv)).getText().toString()));
        assertNotNull(((ImageView) code.findViewById(R.id.user_qrcode_iv)).getDrawable());

        LocksmithDetailActivity.Companion.toLocksmithDetail(code, order.locksmithId);
        LocksmithDetailActivity detail = start(nextStarted(code));
        TextView count = detail.findViewById(R.id.locksmith_detail_grades_num_tv);
        // the ratings and the locksmith's own details come in two answers
        await(() -> count.getText().toString().contains("共1条")
                && "王师傅".equals(((TextView) detail.findViewById(R.id.locksmith_detail_name_tv)).getText().toString()));
        assertEquals("139****0009", ((TextView) detail.findViewById(R.id.locksmith_detail_phone_tv)).getText().toString());
    }

    /** J56: the payment services answer unpaid, so the order stays unpaid and the screen says so. */
    @Test
    public void payingLeavesTheOrderUnpaidAndSaysSo() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        PayOrderActivity pay = startPay(order);

        click(pay.findViewById(R.id.pay_order_alipay_rl));
        click(pay.findViewById(R.id.pay_order_commit_btn));
        await(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        click(pay.findViewById(R.id.pay_order_wechat_rl));
        click(pay.findViewById(R.id.pay_order_commit_btn));
        await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertFalse(server.lock.order(order.orderId).paid);
    }

    /** J56: once paid, the success screen leads to the rating, which is stored with the order. */
    @Test
    public void paidOrderIsRated() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        server.lock.paid(order);
        PaySuccessActivity success = start(new android.content.Intent(
                RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("type", 1).putExtra("id", order.orderId).putExtra("orderCode", order.orderCode)
                .putExtra("locksmith", "王师傅").putExtra("content", "开锁"));
        click(success.findViewById(R.id.pay_success_btn));
        AskerGradeActivity grade = start(nextStarted(success));

        ((RatingBar) grade.findViewById(R.id.asker_grade_grade_rating)).setRating(4f);
        ((EditText) grade.findViewById(R.id.asker_grade_grade_info_et)).setText("很快");
        click(grade.findViewById(R.id.asker_grade_commit_btn));
        await(grade::isFinishing);
        assertEquals(4f, order.grades, 0f);
        assertEquals(4.0, server.lock.locksmiths.get(0).grades, 0.0);
    }

    /** J57: the locksmith's settlement detail of a paid order: waiting for settlement, the amounts and the steps done. */
    @Test
    public void locksmithSeesSettlementOfPaidOrder() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        server.lock.paid(order);
        Store.User worker = server.store.usersByPhone.get("13900000009");
        server.store.issueToken(worker);
        SpHelper.getInstance().putString("token", worker.token);

        OutmanClearingDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(),
                OutmanClearingDetailActivity.class).putExtra("id", order.orderId));
        TextView status = detail.findViewById(R.id.clearing_detail_status_tv);
        await(() -> "待结算".equals(status.getText().toString()));
        assertEquals("80.0元", ((TextView) detail.findViewById(R.id.clearing_detail_payment_tv)).getText().toString());
        assertEquals("64.0元", ((TextView) detail.findViewById(R.id.clearing_detail_payment_locksmith_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lock_service_detail_finish_time_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lock_service_detail_evaluate_time_ll).getVisibility());

        LockServiceDetailActivity.Companion.start(detail, order.orderId);
        LockServiceDetailActivity mine = start(nextStarted(detail));
        TextView code = mine.findViewById(R.id.lock_service_detail_order_number);
        await(() -> order.orderCode.equals(code.getText().toString()));
    }

    /** J57: the locksmith's work: their checked application, and their orders by state. */
    @Test
    public void locksmithSeesApplicationAndOrdersByState() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order unlocked = unlockedOrder();
        LockRoutes.Order paid = server.lock.addOrder(me, "长安区建设大街2号", "38.06", "114.56");
        paid.locksmithId = unlocked.locksmithId;
        server.lock.paid(paid);
        Store.User worker = server.store.usersByPhone.get("13900000009");
        server.store.issueToken(worker);
        SpHelper.getInstance().putString("token", worker.token);

        MyWorkActivity work = start(new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class));
        click(work.findViewById(R.id.my_work_lock_work));
        LockWorkActivity lockWork = start(nextStarted(work));
        await(() -> "审核通过".equals(((TextView) lockWork.findViewById(R.id.lock_work_status_tv)).getText().toString()));
        click(lockWork.findViewById(R.id.lock_work_apply_tv));
        ApplyDetailActivity apply = start(nextStarted(lockWork));
        assertEquals("王师傅", ((TextView) apply.findViewById(R.id.apply_detail_name)).getText().toString());
        assertEquals("支付宝", ((TextView) apply.findViewById(R.id.apply_detail_play_platform)).getText().toString());

        click(lockWork.findViewById(R.id.lock_work_history_tv));
        UnlockHistoryWithWorkerActivity history = start(nextStarted(lockWork));
        // the first tab holds the taken orders: none
        await(() -> history.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.unlock_history_status_tl);
        tabs.getTabAt(2).select();
        await(() -> history.getList().size() == 1);
        assertEquals(paid.orderId, history.getList().get(0).getOrderId());
        tabs.getTabAt(4).select();
        await(() -> history.getList().size() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.no_data_view).getVisibility());
    }

    /** J57: someone who is no locksmith is told so, and sees no application. */
    @Test
    public void nonLocksmithIsToldSo() throws Exception {
        me = signedIn("13900000001");
        LockWorkActivity lockWork = start(new Intent(RuntimeEnvironment.getApplication(), LockWorkActivity.class));
        await(() -> "您还不是开锁师傅".equals(ShadowToast.getTextOfLatestToast()));
        click(lockWork.findViewById(R.id.lock_work_apply_tv));
        assertEquals(null, shadowOf(lockWork).getNextStartedActivity());
    }

    private PayOrderActivity startPay(LockRoutes.Order order) throws Exception {
        return start(new android.content.Intent(
                RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("id", order.orderId).putExtra("name", "开锁").putExtra("payment", "80.0")
                .putExtra("type", 1).putExtra("locksmithName", "王师傅").putExtra("orderCode", order.orderCode));
    }
}
