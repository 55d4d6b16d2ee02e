/*
 * Screen that lists the user's watchers, each shown with its registration state. Watchers can be
 * added by hand or from the phone contacts, and deleted by long press. WatcherEditPresenter does
 * the work: the activity attaches itself as the view and asks the presenter to load, delete, add
 * and notify. Results come back through the WatcherEditView callbacks, which copy data into the
 * shared watchers list that WatcherAdapter renders. Adding goes through AddWatcherDialog, whose
 * listener callbacks lead to the presenter or to the contact picker; the picker is guarded by the
 * contacts permission through EasyPermissions.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.dialog.AddWatcherDialog;
import com.elrolix.peoplesafety.model.WatcherModel;
import com.elrolix.peoplesafety.presenter.WatcherEditPresenter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WatcherListActivity extends BaseActivity implements AddWatcherDialog.AddWatcherListener, WatcherEditPresenter.WatcherEditView, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "WatcherListActivity";
    @BindView(R.id.my_index_menu_1)
    ImageView myIndexMenu1;
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(R.id.watcher_list_lv)
    ListView watcherListLv;
    private WatcherEditPresenter listPresenter;
    private AddWatcherDialog addPresenter;
    /**
     * Shared backing list for the adapter. It is created once in initView and refilled in place,
     * so its reference must not be replaced.
     */
    private List<WatcherModel.WatcherEntity> watchers;
    private WatcherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Attaches this activity as the view before loading, so the presenter's result callbacks
        // have a target.
        listPresenter = new WatcherEditPresenter();
        listPresenter.attachView(this);
        listPresenter.loadWatcherList();
        showLongToast(getString(R.string.delete_person_tip));
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText(getString(R.string.my_watcher));
        myIndexMenu2.setImageResource(R.mipmap.btn_add_blue);
        myIndexMenu2.setVisibility(View.VISIBLE);

        watchers = new ArrayList<>();
        // Resource 0 is never inflated because getView is overridden. The adapter's own item store
        // stays empty, and getCount reads watchers instead.
        adapter = new WatcherAdapter(this, 0);
        watcherListLv.setAdapter(adapter);
        // A long press on a row opens the delete confirmation for that position.
        watcherListLv.setOnItemLongClickListener((parent, view, position, id) -> onWatcherLongClick(parent, view, position, id));
    }

    private boolean onWatcherLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteDialog(position);
        // Returning true consumes the long press, so no regular item click is delivered after it.
        return true;
    }

    private void showDeleteDialog(int position) {
        // The phone number is captured now, so the confirm lambda deletes by tel even if the list
        // is refreshed before the user answers.
        WatcherModel.WatcherEntity current = watchers.get(position);
        String tel = current.getTel();
        showInteractionDialog("是否删除号码为" + tel + "的亲友守护人？", (dialog, which) -> onDeleteConfirmed(tel, dialog, which));
    }

    private void onDeleteConfirmed(String tel, DialogInterface dialog, int which) {
        dialog.dismiss();
        listPresenter.deleteWatcher(tel);
    }

    private void showEmergencyDialog(int position) {
        WatcherModel.WatcherEntity current = watchers.get(position);
        String tel = current.getTel();
        showInteractionDialog("是否设置号码为" + tel + "的亲友守护人为紧急联系人？", (dialog, which) -> onEmergencyConfirmed(tel, dialog, which));
    }

    private void onEmergencyConfirmed(String tel, DialogInterface dialog, int which) {
        dialog.dismiss();
        listPresenter.agreeWatcher(tel);
    }

    @Override
    public void responseError(int code, String msg) {
        // Only code 2004 also empties the list; every error shows its message as a long toast.
        if (code == 2004) {
            watchers.clear();
            adapter.notifyDataSetChanged();
        }
        showLongToast(msg);
    }

    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                goBack();
                break;
            case R.id.my_index_menu_2:
                addWatcher();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, the list is reloaded from the
        // presenter.
        listPresenter.loadWatcherList();
        Lg.i(TAG, "---onNewIntent===");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches pickContact; a cancelled pick or any other request code is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            Uri contactData = data.getData();
            String[] names = Tools.getPhoneContacts(this, contactData);
            // getPhoneContacts returns the name at index 0 and the number at index 1. Hyphens and
            // spaces are stripped, so 138-0000 0000 becomes 13800000000.
            String name = names[0];
            String tel = names[1].replace("-", "").replace(" ", "");
            // addPresenter is set in addWatcher, and the contact pick starts from that dialog's
            // onAddFromContacts, so in this flow the dialog already exists.
            addPresenter.fillWatcher(name, tel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied for request code 4.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void goBack() {
        finish();
    }

    private void showNotRegisteredDialog(String tel) {
        showInteractionDialog("您添加的号码为" + tel + "的亲友守护人还没注册成为我们的用户，无法及时收到您的守护信息，是否立即短信通知对方？",
                (dialog, i) -> onInviteConfirmed(tel, dialog, i));
    }

    private void onInviteConfirmed(String tel, DialogInterface dialog, int i) {
        // Confirming passes the captured number to the presenter's refuseWatcher.
        dialog.dismiss();
        listPresenter.refuseWatcher(tel);
    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 3 must match the check in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_watcher_list;
    }

    private void addWatcher() {
        // Caps the list at 10 entries: with 10 or more, only a toast is shown and no dialog is
        // built. The dialog receives this activity, which implements AddWatcherListener for its
        // callbacks.
        if (watchers.size() < 10) addPresenter = new AddWatcherDialog(this);
        else showShortToast("最多可添加10个亲友守护人，请单击亲友守护人删除后再添加");
    }

    @Override
    public void showWatcherList(List<WatcherModel.WatcherEntity> watchers) {
        // The parameter shadows the field. Copying into the existing list keeps the adapter
        // reading the same object.
        this.watchers.clear();
        this.watchers.addAll(watchers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSpecialError() {
        // Empties the displayed list without showing a message, unlike responseError.
        watchers.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWatcherAdded() {
        showShortToast("添加成功");
    }

    @Override
    public void onWatcherDeleted() {
        showShortToast("删除成功");
    }

    @Override
    public void onWatcherRemoved(String tel) {
    }

    @Override
    public void onWatcherExists(String tel) {
        // Reported for a number that is not yet a registered user; the prompt offers to notify
        // that contact by SMS.
        showNotRegisteredDialog(tel);
    }

    @Override
    public void onWatcherStatusChanged(int status) {
        // The same message is shown whatever the status value.
        showShortToast("已通知对方");
    }

    @Override
    public void onAddWatcher(String name, String tel) {
        listPresenter.addWatcher(name, tel);
    }

    @Override
    public void onAddFromContacts() {
        // Opens the contact picker at once if the contacts permission is held. Otherwise it
        // requests the permission with code 4, and the picker opens from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, Constant.sPermissionContact))
            pickContact();
        else EasyPermissions.requestPermissions(this, "请先同意访问通讯录权限", 4, Constant.sPermissionContact);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Ignores requestCode, so any granted request opens the contact picker.
        pickContact();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    private class WatcherAdapter extends ArrayAdapter {

        public WatcherAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return watchers.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Each call inflates a new row rather than reusing convertView.
            WatcherModel.WatcherEntity current = watchers.get(position);
            View layout = getLayoutInflater().inflate(R.layout.item_watcher, null);
            TextView name = layout.findViewById(R.id.watcher_name_tv);
            TextView tel = layout.findViewById(R.id.watcher_phone_number_tv);
            TextView agreeTag = layout.findViewById(R.id.watcher_agree_tag);
            name.setText(current.getName());
            tel.setText(current.getTel());

            // Three registration values are styled. Confirmed shows black text with a blue tag;
            // not registered, and registered but unconfirmed, are both gray. Any other value keeps
            // the layout's default text and colors.
            if (current.getIsRegist() == Constant.WATCHER_IS_AGREE) {
                agreeTag.setText("已确认");
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                tel.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                agreeTag.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
            } else if (current.getIsRegist() == Constant.WATCHER_NO_REGIST) {
                agreeTag.setText("未注册");
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                tel.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                agreeTag.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            } else if (current.getIsRegist() == Constant.WATCHER_IS_REGIST) {
                agreeTag.setText("未确认");
                name.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                tel.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                agreeTag.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
            }
            return layout;
        }
    }
}
