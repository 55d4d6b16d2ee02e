/*
 * Drives the lock-service screens under Robolectric, both for the requester (ordering, waiting,
 * cancelling, paying, rating) and for the locksmith (taking orders, waiting for payment, browsing
 * their work and history). Each test puts users, locksmiths and orders straight into the shared
 * server object. It then starts activities, taps views and awaits what the app's requests and the
 * server's queued messages bring onto the screen or into that server state. The test switches who
 * is acting by writing a token through SpHelper. It sets the phone's place by giving one fix both
 * to SpHelper and to the shadowed LocationManager. Small helpers find views by id or label, lay
 * out lists so their rows exist, and hand queued messages to one user.
 */
package com.elrolix.peoplesafety;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.RatingBar;

import com.elrolix.peoplesafety.Activity.outman.ApplyDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.AskerLockServiceAddActivity;
import com.elrolix.peoplesafety.Activity.outman.AskerLockServiceDetailActivity;
import com.elrolix.peoplesafety.Activity.outman.AskerLockServiceWaitActivity;
import com.elrolix.peoplesafety.Activity.outman.AskerOrderListActivity;
import com.elrolix.peoplesafety.Activity.outman.LockOrderFinishActivity;
import com.elrolix.peoplesafety.Activity.outman.LockServiceActivity;
import com.elrolix.peoplesafety.Activity.outman.OutmanPreviewLockerActivity;
import com.elrolix.peoplesafety.Activity.outman.OutmanWaitLockerMapActivity;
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
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LockRoutes;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The locksmith jobs: request a locksmith, pay and rate, the locksmith's work. */
public class LocksmithTest extends StandInTestCase {
    /**
     * The requester of the current test; unlockedOrder reads it, so each test sets it through
     * signedIn before it builds orders.
     */
    private Store.User me;

    /**
     * Creates an account with a known password and issues it a token, then writes the token and
     * user id through SpHelper so the app acts as that user. Tests that later act as the locksmith
     * rewrite only the token, so the stored user id stays the requester's.
     */
    private Store.User signedIn(String phone) {
        Store.User user = server.store.addUser(phone, "secret1");
        server.store.issueToken(user);
        SpHelper.getInstance().putString("token", user.token);
        SpHelper.getInstance().putString("user_id", user.userId);
        return user;
    }

    /** An order a locksmith has unlocked, waiting for the requester's payment. */
    private LockRoutes.Order unlockedOrder() {
        // The locksmith's account; later tests look it up again by this phone, so a test calls
        // this helper at most once and never adds that phone by hand as well.
        Store.User worker = server.store.addUser("13900000009", "secret1");
        LockRoutes.Locksmith locksmith = server.lock.addLocksmith(worker, "王师傅", "38.051", "114.551");
        LockRoutes.Order order = server.lock.addOrder(me, "长安区中山路1号", "38.05", "114.55");
        order.locksmithId = locksmith.locksmithId;
        order.status = LockRoutes.UNLOCKED;
        // Times are millisecond offsets from creation: confirmed 60,000 ms (one minute) later and
        // completed 1,800,000 ms (thirty minutes) later.
        order.confirmTime = order.createTime + 60_000;
        order.completeTime = order.createTime + 1_800_000;
        // This 80 is what the wait screen prints as 80.0, and what the settlement splits.
        order.payment = 80;
        return order;
    }

    /** The phone's position, with the address the AMap location stand-in reads from the fix. */
    private static void locateAt(double lat, double lng, String address) {
        // One GPS fix carries the administrative fields and the street address in its extras, and
        // the app's location wrapper reads the area code and address from there.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("province", "河北省");
        extras.putString("city", "石家庄市");
        extras.putString("district", "长安区");
        extras.putString("adCode", "130102");
        extras.putString("address", address);
        fix.setExtras(extras);
        // the app's location service keeps the latest fix, as it does on a phone
        SpHelper.getInstance().setLocation(new com.amap.api.location.AMapLocation(fix));
        // The same fix also goes to the shadowed LocationManager, so screens that read the stored
        // location and screens that listen for updates see the same place.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // activity has no view with this id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view showing the label under root (a dialog's button, a list's row). */
    private static View labelled(View root, String label) {
        // Depth-first search: the root itself wins if its text equals the label exactly, otherwise
        // the children are searched in order and the first match is returned. It returns null if
        // nothing matches, which lets the awaits poll until a dialog's button exists.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out so that its rows exist, as the screen's drawing does. */
    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null. The fixed 1000 by 2000 size holds the
        // first rows these tests tap.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The requester orders at their place, waits, and sees the locksmith once one takes the order. */
    @Test
    public void requesterOrdersAndWaitsUntilALocksmithTakesIt() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Locksmith locksmith = server.lock.addLocksmith(
                server.store.addUser("13900000009", "secret1"), "王师傅", "38.051", "114.551");
        // The requester stands at 38.05, 114.55, a thousandth of a degree from the locksmith's
        // 38.051, 114.551, so the locksmith is close by.
        locateAt(38.05, 114.55, "长安区中山路1号");
        // The preview screen waits for a map marker whose object is a LockerInfoBean, that is, a
        // locksmith placed near the requester.
        OutmanPreviewLockerActivity preview = start(new Intent(RuntimeEnvironment.getApplication(), OutmanPreviewLockerActivity.class));
        // the locksmiths near the requester's place are put on the map
        await(() -> preview.mAMap.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof LockerInfoBean));
        assertEquals("长安区中山路1号", text(preview, R.id.outman_preview_locker_local_tv));
        ((EditText) preview.findViewById(R.id.outman_preview_locker_address_et)).setText("3单元501");
        click(preview.findViewById(R.id.outman_preview_to_order_tv));
        AskerLockServiceAddActivity add = start(nextStarted(preview));
        ((EditText) add.findViewById(R.id.asker_lock_add_lock_type_et)).setText("防盗门");
        click(add.findViewById(R.id.asker_lock_add_commit_btn));
        AskerLockServiceWaitActivity wait = start(nextStarted(add));
        // The commit has reached the server: the first stored order carries the address detail
        // typed on the preview screen and the requester's latitude.
        LockRoutes.Order order = server.lock.orders.get(0);
        assertEquals("3单元501", order.addressRemark);
        assertEquals("38.05", order.lat);

        // the waiting screen asks for the order's state every five seconds; a locksmith takes it
        server.lock.take(order, locksmith);
        // The order is taken before the clock moves, so the poll that comes due reads it as taken,
        // and the wait screen starts the locksmith's map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        OutmanWaitLockerMapActivity map = start(nextStarted(wait));
        await(() -> "王师傅".equals(text(map, R.id.outman_wait_name_tv)));
        // the chat with the locksmith is with their user
        click(map.findViewById(R.id.outman_wait_send_msg_rl));
        Intent chat = nextStarted(map);
        // The chat is opened with the locksmith's user id, not the locksmith id, and with type
        // lock.
        assertEquals(server.store.usersByPhone.get("13900000009").userId, chat.getStringExtra("id"));
        assertEquals("lock", chat.getStringExtra("type"));
        click(map.findViewById(R.id.outman_preview_locker_info_ll));
        AskerLockServiceDetailActivity detail = start(nextStarted(map));
        await(() -> "王师傅".equals(text(detail, R.id.asker_locker_name_tv)));
        // The phone shows its first three and last four digits with four stars between them.
        assertEquals("139****0009", text(detail, R.id.asker_locker_phone_tv));
        assertEquals("开锁 | 防盗门", text(detail, R.id.lock_service_detail_type));
    }

    /** From the requester's history, the order's detail shows the locksmith who takes it, and cancels it with the picked reason. */
    @Test
    public void requesterCancelsTakenOrderWithReason() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Locksmith locksmith = server.lock.addLocksmith(
                server.store.addUser("13900000009", "secret1"), "王师傅", "38.051", "114.551");
        LockRoutes.Order order = server.lock.addOrder(me, "长安区中山路1号", "38.05", "114.55");
        locateAt(38.05, 114.55, "长安区中山路1号");
        AskerOrderListActivity history = start(new Intent(RuntimeEnvironment.getApplication(), AskerOrderListActivity.class));
        RecyclerView rows = history.findViewById(R.id.asker_order_list_rv);
        // The history fills from the server, with one row for the one order.
        await(() -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0));
        AskerLockServiceDetailActivity detail = start(nextStarted(history));
        // no locksmith has it yet: nothing of a locksmith to see or tap
        await(() -> !text(detail, R.id.lock_service_detail_order_number).isEmpty());
        assertFalse(detail.findViewById(R.id.asker_locker_detail_tv).isShown());
        assertFalse(detail.findViewById(R.id.asker_locker_im_iv).isShown());
        // a locksmith takes it: the server's message brings the open detail up to date
        server.lock.take(order, locksmith);
        // deliver hands the taken-order message to the requester, and the detail that is already
        // open refreshes without a restart.
        deliver(me);
        await(() -> "王师傅".equals(text(detail, R.id.asker_locker_name_tv)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.asker_service_detail_service_locksmith_ll).getVisibility());

        click(detail.findViewById(R.id.asker_service_detail_service_cancel_tv));
        androidx.appcompat.app.AlertDialog reasons = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first reason in the list; for a taken order that entry is the late-locksmith
        // reason asserted below.
        reasons.getListView().performItemClick(null, 0, 0);
        click(reasons.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LockRoutes.CANCELLED, order.status);
        assertEquals("师傅迟迟未到", order.cancelReason);
        // After the cancel, the whole bottom action bar is gone and the cancel button no longer
        // shows.
        assertEquals(View.GONE, detail.findViewById(R.id.asker_service_detail_service_bottom_ll).getVisibility());
        assertFalse(detail.findViewById(R.id.asker_service_detail_service_cancel_tv).isShown());
    }

    /** The requester gives up waiting: the waiting order is cancelled with a waiting order's reason. */
    @Test
    public void requesterCancelsWhileWaiting() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = server.lock.addOrder(me, "长安区中山路1号", "38.05", "114.55");
        // The wait screen finds the order to cancel through the extra "id".
        AskerLockServiceWaitActivity wait = start(new Intent(RuntimeEnvironment.getApplication(), AskerLockServiceWaitActivity.class)
                .putExtra("id", order.orderId));
        click(wait.findViewById(R.id.lock_service_wait_btn));
        androidx.appcompat.app.AlertDialog reasons = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 0, 0);
        click(reasons.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(wait::isFinishing);
        assertEquals(LockRoutes.CANCELLED, order.status);
        // The wait screen's first reason differs from the taken order's detail, so the offered
        // reasons depend on where the order stands.
        assertEquals("等待时间过长", order.cancelReason);
    }

    /** A requester with an order still open is offered it on the map screen, and taken to it. */
    @Test
    public void requesterIsTakenBackToOpenOrder() throws Exception {
        me = signedIn("13900000001");
        // unlockedOrder supplies the locksmith and the payment of 80, and the status is then set
        // back to taken, so the order is still open.
        LockRoutes.Order order = unlockedOrder();
        order.status = LockRoutes.TAKEN;
        locateAt(38.05, 114.55, "长安区中山路1号");
        OutmanPreviewLockerActivity preview = start(new Intent(RuntimeEnvironment.getApplication(), OutmanPreviewLockerActivity.class));
        // The preview screen finds the open order by itself and offers it in a dialog; the await
        // polls until that dialog and its confirm button exist.
        await(() -> ShadowDialog.getLatestDialog() != null && labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
        click(labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        OutmanWaitLockerMapActivity map = start(nextStarted(preview));
        await(() -> "王师傅".equals(text(map, R.id.outman_wait_name_tv)));
        // The price is the order's payment of 80, printed as a double.
        assertEquals("80.0", text(map, R.id.outman_wait_price_tv));
    }

    /** The server's messages to the user's phone, as the XMPP service hands them on, on its connection's thread. */
    private void deliver(Store.User to) {
        // The loop walks a copy, so if handing a message on adds to the server's message list, the
        // iteration does not throw ConcurrentModificationException.
        for (java.util.Map<String, String> m : new java.util.ArrayList<>(server.lock.messages)) {
            // Only messages for this user's id are handed on. Nothing is removed from the list, so
            // a second call hands the same messages on again.
            if (!to.userId.equals(m.get("userId"))) continue;
            receiveMessage(m.get("message"));
        }
        // Runs what the handling posted to the main looper, so screens are up to date before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The locksmith takes a new order, sees its detail, and on coming back finds it as the work at hand. */
    @Test
    public void locksmithTakesNewOrder() throws Exception {
        me = signedIn("13900000001");
        Store.User worker = server.store.addUser("13900000009", "secret1");
        server.lock.addLocksmith(worker, "王师傅", "38.051", "114.551");
        LockRoutes.Order order = server.lock.addOrder(me, "长安区中山路1号", "38.05", "114.55");
        // The requester's name is set after the order exists, and the locksmith's screen later
        // shows it for the work at hand.
        me.name = "李四";
        server.store.issueToken(worker);
        // Only the token switches to the locksmith; the stored user id is still the requester's.
        SpHelper.getInstance().putString("token", worker.token);

        // The locksmith stands at their own registered point.
        locateAt(38.051, 114.551, "长安区中山路3号");
        LockServiceActivity service = start(new Intent(RuntimeEnvironment.getApplication(), LockServiceActivity.class));
        // the server tells the nearby locksmith of the new order
        deliver(worker);
        RecyclerView rows = service.findViewById(R.id.lock_service_order_list_rv);
        click(row(rows, 0).findViewById(R.id.item_outman_order_want_tv));
        await(() -> ShadowDialog.getLatestDialog() != null && labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看详情") != null);
        // The tap itself takes the order: it is already taken before the dialog is answered.
        assertEquals(LockRoutes.TAKEN, order.status);
        click(labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看详情"));
        // The taken order has left the new-order list.
        assertEquals(0, rows.getAdapter().getItemCount());
        Intent detail = nextStarted(service);
        assertEquals(order.orderId, detail.getStringExtra("id"));

        LockServiceActivity again = start(new Intent(RuntimeEnvironment.getApplication(), LockServiceActivity.class));
        // A fresh service screen loads the unfinished work, shows the requester's name and makes
        // the unfinished-work bar visible.
        await(() -> "李四".equals(text(again, R.id.lock_service_user_name_tv)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_service_unfinish_work_ll).getVisibility());
    }

    /** An order another locksmith took first is refused, and leaves the new-order list. */
    @Test
    public void takenOrderIsRefusedAndLeavesTheList() throws Exception {
        me = signedIn("13900000001");
        // This late locksmith is added before the one in unlockedOrder, so it is first in
        // server.lock.locksmiths.
        Store.User late = server.store.addUser("13900000008", "secret1");
        server.lock.addLocksmith(late, "张师傅", "38.052", "114.552");
        LockRoutes.Order order = unlockedOrder();
        // The order already belongs to the other locksmith.
        order.status = LockRoutes.TAKEN;
        server.store.issueToken(late);
        SpHelper.getInstance().putString("token", late.token);

        locateAt(38.051, 114.551, "长安区中山路3号");
        LockServiceActivity service = start(new Intent(RuntimeEnvironment.getApplication(), LockServiceActivity.class));
        deliver(late);
        RecyclerView rows = service.findViewById(R.id.lock_service_order_list_rv);
        click(row(rows, 0).findViewById(R.id.item_outman_order_want_tv));
        await(() -> ShadowDialog.getLatestDialog() != null && labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null);
        click(labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了"));
        // Once the refusal is acknowledged, the row goes away, and with the list empty the
        // description card shows.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, service.findViewById(R.id.lock_service_order_describe_card).getVisibility());
        // locksmiths.get(0) is the late locksmith, so the order still belongs to the locksmith who
        // took it first.
        assertFalse(order.locksmithId.equals(server.lock.locksmiths.get(0).locksmithId));
    }

    /** The requester's service code, and the profile and ratings of a locksmith. */
    @Test
    public void requesterSeesCodeAndLocksmithRatings() throws Exception {
        me = signedIn("13900000001");
        me.name = "李四";
        LockRoutes.Order order = unlockedOrder();
        // paid marks the order paid; the rating fields are then set by hand, as if the requester
        // had given it 3.
        server.lock.paid(order);
        order.gradesTime = System.currentTimeMillis();
        order.grades = 3f;
        order.gradesContent = "准时";
        UserQrcodeActivity code = start(new Intent(RuntimeEnvironment.getApplication(), UserQrcodeActivity.class));
        await(() -> "李四".equals(((TextView) code.findViewById(R.id.user_qrcode_name_tv)).getText().toString()));
        // The requester's code has been drawn into the image view.
        assertNotNull(((ImageView) code.findViewById(R.id.user_qrcode_iv)).getDrawable());

        // Opens the detail of the order's locksmith through the companion helper, started from the
        // code screen.
        LocksmithDetailActivity.Companion.toLocksmithDetail(code, order.locksmithId);
        LocksmithDetailActivity detail = start(nextStarted(code));
        TextView count = detail.findViewById(R.id.locksmith_detail_grades_num_tv);
        // the ratings and the locksmith's own details come in two answers
        await(() -> count.getText().toString().contains("共1条")
                && "王师傅".equals(((TextView) detail.findViewById(R.id.locksmith_detail_name_tv)).getText().toString()));
        // The locksmith's phone is masked the same way as on the requester's order detail.
        assertEquals("139****0009", ((TextView) detail.findViewById(R.id.locksmith_detail_phone_tv)).getText().toString());
    }

    /** The payment services answer unpaid, so the order stays unpaid and the screen says so. */
    @Test
    public void payingLeavesTheOrderUnpaidAndSaysSo() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        // startPay passes the payment as the String "80.0".
        PayOrderActivity pay = startPay(order);

        // Alipay comes first: the payment does not complete, so the screen toasts that the order
        // is unpaid.
        click(pay.findViewById(R.id.pay_order_alipay_rl));
        click(pay.findViewById(R.id.pay_order_commit_btn));
        await(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        // With WeChat, the toast says WeChat is not installed and the order is unpaid.
        click(pay.findViewById(R.id.pay_order_wechat_rl));
        click(pay.findViewById(R.id.pay_order_commit_btn));
        await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The order is read again from the server by id, and it is still unpaid after both
        // attempts.
        assertFalse(server.lock.order(order.orderId).paid);
    }

    /** Once paid, the success screen leads to the rating, which is stored with the order. */
    @Test
    public void paidOrderIsRated() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        // The order is paid before the success screen opens, and that screen only leads on to the
        // rating.
        server.lock.paid(order);
        // Type 1, the order's id and code, the locksmith's name and the content tell the success
        // screen which order to rate.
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
        // The locksmith's own grade reads 4.0 once this order is rated 4.
        assertEquals(4.0, server.lock.locksmiths.get(0).grades, 0.0);
    }

    /** The wait for the payment ends with the payment; the locksmith's settlement detail of a paid order: waiting for settlement, the amounts and the steps done. */
    @Test
    public void locksmithSeesSettlementOfPaidOrder() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        // The account unlockedOrder made for the locksmith, found again by its phone.
        Store.User worker = server.store.usersByPhone.get("13900000009");
        server.store.issueToken(worker);
        SpHelper.getInstance().putString("token", worker.token);
        // the locksmith waits for the payment; the server's message of the paid order closes the wait
        LockOrderFinishActivity waiting = start(new Intent(RuntimeEnvironment.getApplication(), LockOrderFinishActivity.class)
                .putExtra("orderId", order.orderId).putExtra("paymentContent", "开锁").putExtra("locksmithName", "王师傅")
                .putExtra("orderCode", order.orderCode).putExtra("payment", 80.0));
        // The order turns paid only after the waiting screen is open, so the finish comes from the
        // delivered message.
        server.lock.paid(order);
        deliver(worker);
        // The paid message makes the waiting screen finish, and it starts the next screen with the
        // order's id.
        assertEquals(true, waiting.isFinishing());
        assertEquals(order.orderId, nextStarted(waiting).getStringExtra("id"));

        OutmanClearingDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(),
                OutmanClearingDetailActivity.class).putExtra("id", order.orderId));
        TextView status = detail.findViewById(R.id.clearing_detail_status_tv);
        await(() -> "待结算".equals(status.getText().toString()));
        assertEquals("80.0元", ((TextView) detail.findViewById(R.id.clearing_detail_payment_tv)).getText().toString());
        // The locksmith's share of the 80 paid reads 64.0, four fifths of it.
        assertEquals("64.0元", ((TextView) detail.findViewById(R.id.clearing_detail_payment_locksmith_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lock_service_detail_finish_time_ll).getVisibility());
        // The completion-time row shows because completeTime is set; the rating-time row stays
        // hidden because this order has no rating.
        assertEquals(View.GONE, detail.findViewById(R.id.lock_service_detail_evaluate_time_ll).getVisibility());

        // The same order, opened through the locksmith's order detail and recognised by its order
        // code.
        LockServiceDetailActivity.Companion.start(detail, order.orderId);
        LockServiceDetailActivity mine = start(nextStarted(detail));
        TextView code = mine.findViewById(R.id.lock_service_detail_order_number);
        await(() -> order.orderCode.equals(code.getText().toString()));
    }

    /** The locksmith's work: their checked application, and their orders by state. */
    @Test
    public void locksmithSeesApplicationAndOrdersByState() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order unlocked = unlockedOrder();
        LockRoutes.Order paid = server.lock.addOrder(me, "长安区建设大街2号", "38.06", "114.56");
        // The second order goes to the same locksmith and is paid, so the locksmith has one
        // unlocked order and one paid order.
        paid.locksmithId = unlocked.locksmithId;
        server.lock.paid(paid);
        Store.User worker = server.store.usersByPhone.get("13900000009");
        server.store.issueToken(worker);
        SpHelper.getInstance().putString("token", worker.token);

        MyWorkActivity work = start(new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class));
        click(work.findViewById(R.id.my_work_lock_work));
        LockWorkActivity lockWork = start(nextStarted(work));
        // The locksmith's application is read as approved.
        await(() -> "审核通过".equals(((TextView) lockWork.findViewById(R.id.lock_work_status_tv)).getText().toString()));
        click(lockWork.findViewById(R.id.lock_work_apply_tv));
        ApplyDetailActivity apply = start(nextStarted(lockWork));
        assertEquals("王师傅", ((TextView) apply.findViewById(R.id.apply_detail_name)).getText().toString());
        // The application detail also shows the payout platform.
        assertEquals("支付宝", ((TextView) apply.findViewById(R.id.apply_detail_play_platform)).getText().toString());

        // The history is opened from the work screen, which is still running, not from the
        // application detail.
        click(lockWork.findViewById(R.id.lock_work_history_tv));
        UnlockHistoryWithWorkerActivity history = start(nextStarted(lockWork));
        // the first tab holds the taken orders: none
        await(() -> history.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.unlock_history_status_tl);
        // Tab 2 holds only the paid order; tab 4 holds both orders.
        tabs.getTabAt(2).select();
        await(() -> history.getList().size() == 1);
        assertEquals(paid.orderId, history.getList().get(0).getOrderId());
        tabs.getTabAt(4).select();
        await(() -> history.getList().size() == 2);
        assertEquals(View.GONE, history.findViewById(R.id.no_data_view).getVisibility());
    }

    /** The locksmith's history comes ten orders a page; the short last page is added once, and the end is told. */
    @Test
    public void locksmithHistoryAddsTheShortLastPageOnce() throws Exception {
        me = signedIn("13900000001");
        Store.User worker = server.store.addUser("13900000009", "secret1");
        LockRoutes.Locksmith locksmith = server.lock.addLocksmith(worker, "王师傅", "38.051", "114.551");
        // Thirteen taken orders: at ten a page, that is one full page of 10 and a short last page
        // of 3.
        for (int i = 1; i <= 13; i++) server.lock.take(server.lock.addOrder(me, "长安区中山路" + i + "号", "38.05", "114.55"), locksmith);
        server.store.issueToken(worker);
        SpHelper.getInstance().putString("token", worker.token);

        UnlockHistoryWithWorkerActivity history = start(new Intent(RuntimeEnvironment.getApplication(), UnlockHistoryWithWorkerActivity.class));
        RecyclerView rows = history.findViewById(R.id.unlock_history_rv);
        // Waits for the first page and for drawn rows, since scrolling a list with no laid-out
        // rows does not ask for more.
        await(() -> history.getList().size() == 10 && rows.getChildCount() > 0);
        // Scrolling far past the end asks for the next page; it brings the last 3, and then the
        // toast says there is no more.
        rows.scrollBy(0, 100_000);
        await(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, history.getList().size());
        // Counts the toasts so far; a second scroll at the end must show another end toast and add
        // nothing, so the short page is added only once.
        int told = ShadowToast.shownToastCount();
        rows.scrollBy(0, 100_000);
        await(() -> ShadowToast.shownToastCount() > told);
        assertEquals(13, history.getList().size());
    }

    /** While waiting, the locksmith's rating label dials the locksmith's phone. */
    @Test
    public void requesterDialsTheLocksmithFromTheRating() throws Exception {
        me = signedIn("13900000001");
        LockRoutes.Order order = unlockedOrder();
        order.status = LockRoutes.TAKEN;
        server.lock.locksmiths.get(0).certificateNo = "ZJKS20200815";
        locateAt(38.05, 114.55, "长安区中山路1号");
        OutmanWaitLockerMapActivity map = start(new Intent(RuntimeEnvironment.getApplication(), OutmanWaitLockerMapActivity.class)
                .putExtra("id", order.orderId));
        await(() -> "王师傅".equals(text(map, R.id.outman_wait_name_tv)));
        // Tapping the locksmith's rating label starts a dial intent for the phone of the
        // locksmith's account.
        click(map.findViewById(R.id.outman_wait_locker_start_tv));
        assertEquals("tel:13900000009", nextStarted(map).getDataString());
    }

    /** Someone who is no locksmith is told so, and sees no application. */
    @Test
    public void nonLocksmithIsToldSo() throws Exception {
        me = signedIn("13900000001");
        // The signed-in account has no locksmith entry, so the work screen loads and toasts that.
        LockWorkActivity lockWork = start(new Intent(RuntimeEnvironment.getApplication(), LockWorkActivity.class));
        await(() -> "您还不是开锁师傅".equals(ShadowToast.getTextOfLatestToast()));
        click(lockWork.findViewById(R.id.lock_work_apply_tv));
        // With no application to show, tapping the application link starts no screen.
        assertEquals(null, shadowOf(lockWork).getNextStartedActivity());
    }

    private PayOrderActivity startPay(LockRoutes.Order order) throws Exception {
        // The type 1, the order's id and code, and the payment as a String are what the pay screen
        // reads to charge this order.
        return start(new android.content.Intent(
                RuntimeEnvironment.getApplication(), PayOrderActivity.class)
                .putExtra("id", order.orderId).putExtra("name", "开锁").putExtra("payment", "80.0")
                .putExtra("type", 1).putExtra("locksmithName", "王师傅").putExtra("orderCode", order.orderCode));
    }
}
