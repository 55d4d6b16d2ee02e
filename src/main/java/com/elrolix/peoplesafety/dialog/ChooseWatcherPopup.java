/*
 * Shows a full-screen popup anchored at the bottom that lists watchers with checkboxes and returns
 * the chosen phone numbers to the opening activity. Selection is kept only as a set of phone
 * numbers. The constructor seeds that set from the last saved share record, or from the first
 * watcher when no record exists. Row taps toggle numbers in the set and redraw the rows from it.
 * OK joins the set into one comma-separated string for WatcherSelectListener, which the activity
 * must implement because of the cast. The popup shows itself inside the constructor.
 */
package com.elrolix.peoplesafety.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.model.WatcherModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseWatcherPopup extends PopupWindow {
    private List<WatcherModel.WatcherEntity> watchers;
    private Context context;
    private WatcherSelectListener listener;
    private String mLastShareRecord;
    /**
     * A HashSet, so tapping the same number twice removes it again. Iteration order is not list
     * order, so the joined output string can list numbers in any order.
     */
    private Set<String> mPhoneNumberList = new HashSet<>();
    private static final String TAG = "ShareChooseWatcherPopup";
    private ListView listView;
    private WatcherAdapter adapter;

    public ChooseWatcherPopup(Activity parent, List<WatcherModel.WatcherEntity> watchers) {
        super(parent);
        this.context = parent;
        // The popup works on its own list, so adding to or removing from the caller's list later
        // does not change the rows.
        this.watchers = new ArrayList<>();
        this.watchers.addAll(watchers);
        mLastShareRecord = SpHelper.getInstance().getShareCommonArray();
        Lg.i(TAG, "---mLastShareRecord===null===" + TextUtils.isEmpty(mLastShareRecord));
        // With no saved record, only the first watcher is preselected, and nothing is preselected
        // if the list is empty. Otherwise every watcher whose tel occurs as a substring of the
        // record string is preselected.
        if (TextUtils.isEmpty(mLastShareRecord)) {
            if (!this.watchers.isEmpty()) {
                String phoneNumber = this.watchers.get(0).getTel();
                mPhoneNumberList.add(phoneNumber);
            }
        } else {
            for (WatcherModel.WatcherEntity watcherEntity : this.watchers) {
                if (mLastShareRecord.contains(watcherEntity.getTel())) {
                    mPhoneNumberList.add(watcherEntity.getTel());
                }
            }
        }
        this.listener = (WatcherSelectListener) parent;

        View view = LayoutInflater.from(parent).inflate(R.layout.popup_choose_watcher, null);
        TextView ok = view.findViewById(R.id.popup_choose_watcher_ok_tv);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with setOutsideTouchable lets a touch outside the content
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);

        listView = view.findViewById(R.id.popup_choose_watcher_lv);
        // Resource 0 is passed because getView inflates its own row layout. getCount reads
        // watchers, so the adapter's internal storage is never filled.
        adapter = new WatcherAdapter(this.context, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterviw, view1, i, l) -> onWatcherItemClick(adapterviw, view1, i, l));
        showAtLocation(Tools.getContentView(parent), Gravity.BOTTOM, 0, 0);


        view.findViewById(R.id.popup_choose_watcher_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, OK does nothing and the popup stays open.
                if (mPhoneNumberList.size() == 0)
                    return;
                dismiss();

                // Set.toString yields for example "[13800000000, 13900000000]". Removing the
                // brackets and spaces gives "13800000000,13900000000".
                String idis = mPhoneNumberList.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(" ", "")
                        .trim();
                listener.onWatcherChosen(idis);
            }
        });

        view.findViewById(R.id.share_choose_watcher_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no watchers, OK is hidden and a scrolling tip is shown. A marquee scrolls only when
        // the TextView is single-line and selected or focused, which is why those calls come here.
        if (watchers.size() == 0) {
            ok.setVisibility(View.INVISIBLE);
            TextView tip = view.findViewById(R.id.popup_choose_watcher_tip_tv);
            tip.setText("！您暂时没有已确认的亲友守护人，请提醒其同意守护您的安全");
            tip.setVisibility(View.VISIBLE);
            tip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tip.setSelected(true);
            tip.setFocusable(true);
            tip.setFocusableInTouchMode(true);
            tip.setSingleLine();
        }
    }

    /**
     * id is the clicked list position, so it indexes the copied watchers list directly. Every row
     * is rebuilt afterwards so each checkbox matches the set.
     */
    private void onWatcherItemClick(AdapterView adapterView, View v, int id, long l) {
        WatcherModel.WatcherEntity watcherEntity = watchers.get(id);
        if (mPhoneNumberList.contains(watcherEntity.getTel())) {
            mPhoneNumberList.remove(watcherEntity.getTel());
        } else {
            mPhoneNumberList.add(watcherEntity.getTel());
        }
        adapter.notifyDataSetChanged();
    }


    private class WatcherAdapter extends ArrayAdapter {

        public WatcherAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            WatcherModel.WatcherEntity item = watchers.get(position);
            // A fresh row is inflated on every call without reusing convertView. The checkbox is
            // derived entirely from mPhoneNumberList, so a row never carries stale check state.
            View view = LayoutInflater.from(context).inflate(R.layout.item_choose_watcher, null);
            TextView name = view.findViewById(R.id.choose_watcher_name_tv);
            TextView tel = view.findViewById(R.id.choose_watcher_phone_number_tv);
            TextView tag = view.findViewById(R.id.watcher_tag);
            CheckBox checkBox = view.findViewById(R.id.choose_watcher_cb);
            if (mPhoneNumberList.contains(item.getTel())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            name.setText(item.getName());
            tel.setText(item.getTel());
            return view;
        }

        @Override
        public int getCount() {
            return watchers.size();
        }
    }

    public interface WatcherSelectListener {
        /**
         * Receives the comma-separated phone numbers built in the OK handler, and is called only
         * when at least one number is selected.
         */
        void onWatcherChosen(String phoneNumberList);
    }
}
