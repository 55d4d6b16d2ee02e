/*
 * Shows watcher entries fetched through WatcherListPresenter and lets the user agree to, or end,
 * the guarding tie for each one. initData creates the presenter, attaches this activity as its
 * view and requests the list. The presenter answers through showWatcherList, which refills
 * watcherList and refreshes the adapter, or through responseError. Both a long press on a row and
 * the row's agree button open showConfirmDialog. That dialog picks its wording, and the action it
 * passes to presenter.updateWatcher, from the entry's isRegist state. watcherList is created in
 * initView, so the list callbacks depend on initView having run.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.elrolix.peoplesafety.model.WatcherModel;
import com.elrolix.peoplesafety.presenter.WatcherListPresenter;

import java.util.ArrayList;
import java.util.List;

public class WatcherAgreeListActivity extends BaseActivity implements WatcherListPresenter.WatcherListView {

    private static final String TAG = "WatcherAgreeListActivity";
    @BindView(R.id.my_index_menu_1)
    ImageView myIndexMenu1;
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(R.id.watcher_list_lv)
    ListView watcherListLv;

    private WatcherListPresenter presenter;
    /**
     * The single store read by the adapter and by the dialogs; after initView only its contents
     * change, never the object, so every reader sees the same list.
     */
    private List<WatcherModel.WatcherEntity> watcherList;
    private WatcherAgreeAdapter adapter;
    /**
     * Action codes passed to presenter.updateWatcher (sent as isAgree: 1 agrees, 0 stops guarding).
     */
    private static final int ACTION_AGREE = 1;
    private static final int ACTION_REFUSE=0;
    @Override
    protected int setViewId() {
        return R.layout.activity_watcher_agree_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new WatcherListPresenter();
        // attachView comes before loadWatcherList so that the presenter already has this view when
        // the load answers.
        presenter.attachView(this);
        presenter.loadWatcherList();
        showLongToast(getString(R.string.delete_person_tip));
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText(getString(R.string.watcher_for_me));
        watcherList = new ArrayList<>();
        // Resource 0 is never inflated, because getView builds each row itself and getCount reads
        // watcherList; the ArrayAdapter's own item store stays empty.
        adapter = new WatcherAgreeAdapter(this, 0);
        watcherListLv.setAdapter(adapter);
        watcherListLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               // Returning true consumes the long press, so no ordinary item click follows it.
               showConfirmDialog(position);
               return  true;
            }
        });
    }

    private void showConfirmDialog(int position){
        // position is looked up in watcherList when the dialog opens, so a row rendered before a
        // refresh maps to whatever entry now sits at that index.
        final WatcherModel.WatcherEntity watcher = watcherList.get(position);
        String msg;
        String aceepBtn;
        String refuse;
        // Entries in the agreed state get the stop-guarding wording; every other state, unknown
        // values included, gets the agree wording.
        if(watcher.getIsRegist()==Constant.WATCHER_IS_AGREE){
            msg="不再做为"+watcher.getTel()+"的亲友守护人？";
            aceepBtn="是的";
            refuse="再考虑一下";
        }else {
            msg="是否同意成为"+watcher.getTel()+"的亲友守护人？";
            aceepBtn="同意";
            refuse="不守护TA";
        }
        showInteractionDialog(msg, true,
                aceepBtn, refuse,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The action follows the same isRegist test as the wording: 2 sends
                        // ACTION_REFUSE, and anything else sends ACTION_AGREE.
                        presenter.updateWatcher(watcher.getUserId(),watcher.getIsRegist()==Constant.WATCHER_IS_AGREE?ACTION_REFUSE:ACTION_AGREE);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // From the agreed state this button only closes the dialog; from any other
                        // state it sends ACTION_REFUSE, so an unconfirmed entry ends up refused
                        // rather than left pending.
                        if(watcher.getIsRegist()!=Constant.WATCHER_IS_AGREE){
                            presenter.updateWatcher(watcher.getUserId(),ACTION_REFUSE);
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent fires only on an existing instance, which skips initData, so the list is
        // reloaded here instead.
        presenter.loadWatcherList();
        Lg.i(TAG, "---onNewIntent===");
    }

    @Override
    public void responseError(int what, String errorMsg) {
        dismissLoadingDialog();
        // Only code 2004 changes the list: it is emptied so stale rows disappear, and every error,
        // 2004 included, still shows errorMsg afterwards.
        switch (what) {
            case 2004://没有守护人的情况
                watcherList.clear();
                adapter.notifyDataSetChanged();
                break;
        }

        showLongToast(errorMsg);
    }




    @Override
    public void showWatcherList(List<WatcherModel.WatcherEntity> watchers) {
        // clear then addAll keeps the same list object that the adapter and dialogs read; a null
        // watchers argument would throw after the list had already been cleared.
        watcherList.clear();
        watcherList.addAll(watchers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWatcherUpdated() {

    }


    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked(View view) {
        // Only the back icon is bound to this method, so any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
        }
    }


    /**
     * A raw ArrayAdapter used only for its Context and notifyDataSetChanged; the item data comes
     * from the outer watcherList.
     */
    private class WatcherAgreeAdapter extends ArrayAdapter{

        public WatcherAgreeAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return watcherList.size();
        }

        @NonNull
        @Override
        public View getView( final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            WatcherModel.WatcherEntity watcher = watcherList.get(position);
            // A fresh row is inflated on every call and convertView is ignored, so each row starts
            // from the layout's default visibility and colours before the branches below change
            // them.
            convertView = getLayoutInflater().inflate(R.layout.item_watcher, null);
            TextView name = convertView.findViewById(R.id.watcher_name_tv);
            TextView phoneNumber = convertView.findViewById(R.id.watcher_phone_number_tv);
            TextView agreeTag = convertView.findViewById(R.id.watcher_agree_tag);
            Button agreeBtn = convertView.findViewById(R.id.watcher_agree_btn);
            name.setText(watcher.getName());
            phoneNumber.setText(watcher.getTel());
            //1未确认  2已确认
            if (watcher.getIsRegist() == Constant.WATCHER_IS_AGREE) {
                agreeTag.setText("已确认");
                name.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
                phoneNumber.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
                agreeTag.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_text));
            } else if(watcher.getIsRegist()==Constant.WATCHER_IS_REGIST){
                agreeTag.setVisibility(View.GONE);
                agreeBtn.setVisibility(View.VISIBLE);
                name.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text));
                phoneNumber.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text));
            }
            // The listener is set in every state but only matters where the button is visible;
            // each row captures its own final position.
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(position);
                }
            });
            return convertView;
        }


    }
}
