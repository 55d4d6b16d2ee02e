/*
 * Shows a full-screen bottom popup that lists watchers with checkboxes and returns the chosen
 * phone numbers to the host Activity, which must implement ShareChooseWatcherListener. The
 * selection is a set of tel strings. It is seeded from the last share record saved in SpHelper,
 * toggled by row taps, read by the adapter to tick each row, and joined into a comma-separated
 * string on OK. The popup shows itself from the constructor. An empty watcher list hides OK and
 * shows a scrolling hint instead.
 */
package com.elrolix.peoplesafety.popAndDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.model.WatcherListModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择分享守护人
 */

public class ShareChooseWatcherPopup extends PopupWindow {
    private static final String TAG = "ShareChooseWatcherPopup";
    private Context mContext;
    /**
     * A private copy of the caller's list, so that later additions or removals in the caller's
     * list do not change the rows or positions shown here.
     */
    private List<WatcherListModel.WatcherEntity> mList;
    /**
     * Tel numbers that are currently selected. Two watchers with the same tel share a single tick.
     */
    private Set<String> mSet = new HashSet<>();
    private ShareChooseWatcherListener mListener;
    private ListView mListView;
    private String mLastShareRecord;
    private ChooseWatcherAdapter mChooseWatcherAdapter;

    public ShareChooseWatcherPopup(Activity context, List<WatcherListModel.WatcherEntity> list) {
        super(context);
        mContext = context;
        mList = new ArrayList<>();
        mList.addAll(list);
        mLastShareRecord = SpHelper.getInstance().getShareCommonArray();
        Lg.i(TAG, "---mLastShareRecord===null===" + TextUtils.isEmpty(mLastShareRecord));
        // With no saved record, only the first watcher is preselected, or none if the list is
        // empty. Otherwise a watcher is preselected when its tel occurs anywhere as a substring of
        // the saved string.
        if (TextUtils.isEmpty(mLastShareRecord)) {
            if (!mList.isEmpty()) {
                mSet.add(mList.get(0).getTel());
            }
        } else {
            for (WatcherListModel.WatcherEntity model : mList) {
                if (mLastShareRecord.contains(model.getTel())) {
                    mSet.add(model.getTel());
                }
            }
        }

        mListener = (ShareChooseWatcherListener) context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_choose_watcher, null, false);
        TextView okTv = (TextView) popupView.findViewById(R.id.popup_choose_watcher_ok_tv);

        setContentView(popupView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        mListView = (ListView) popupView.findViewById(R.id.popup_choose_watcher_lv);
        // Resource 0 is not used for rows because getView is overridden. The adapter holds no
        // items of its own and takes its count and rows from mList.
        mChooseWatcherAdapter = new ChooseWatcherAdapter(mContext, 0);
        mListView.setAdapter(mChooseWatcherAdapter);
        // Tapping a row toggles its tel in the set and redraws the list so the checkboxes follow
        // the set.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            WatcherListModel.WatcherEntity entity = mList.get(position);
            if (mSet.contains(entity.getTel())) {
                mSet.remove(entity.getTel());
            } else {
                mSet.add(entity.getTel());
            }
            mChooseWatcherAdapter.notifyDataSetChanged();
        });
        // 显示位置
        View rootview = Tools.getContentView(context);
        showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // 取消
        popupView.findViewById(R.id.popup_choose_watcher_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 提交保存
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing while nothing is selected.
                if (mSet.size() == 0) {
                    return;
                }
                dismiss();
                // Set.toString gives, for example, "[a, b]", and stripping the brackets and spaces
                // yields "a,b". HashSet order is unspecified, so the numbers can come out in a
                // different order from the list.
                String shareContent = mSet.toString();
                shareContent = shareContent.replace("[", "").replace("]", "").replace(" ", "").trim();
                mListener.sendShareWatcher(shareContent);
            }
        });
        // Tapping this view also closes the popup, the same as cancel.
        popupView.findViewById(R.id.share_choose_watcher_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mList.size() == 0) {
            okTv.setVisibility(View.INVISIBLE);
            TextView tipTv = (TextView) popupView.findViewById(R.id.popup_choose_watcher_tip_tv);
            tipTv.setText("！您暂时没有已确认的亲友守护人，请提醒其同意守护您的安全");
            tipTv.setVisibility(View.VISIBLE);
            // Marquee scrolling only runs on a selected, single-line TextView, which is why
            // setSelected and setSingleLine are called.
            tipTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tipTv.setSelected(true);
            tipTv.setFocusable(true);
            tipTv.setFocusableInTouchMode(true);
            tipTv.setSingleLine();
        }

    }

    private class ChooseWatcherAdapter extends ArrayAdapter {

        public ChooseWatcherAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView, and its
            // checkbox state comes from the set rather than from the view.
            WatcherListModel.WatcherEntity entity = mList.get(position);
            View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_watcher, null);
            TextView nameTv = (TextView) item_view.findViewById(R.id.choose_watcher_name_tv);
            TextView phoneTv = (TextView) item_view.findViewById(R.id.choose_watcher_phone_number_tv);
            TextView tagTv = (TextView) item_view.findViewById(R.id.watcher_tag);
            CheckBox checkBox = (CheckBox) item_view.findViewById(R.id.choose_watcher_cb);
            if (mSet.contains(entity.getTel())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            nameTv.setText(entity.getName());
            phoneTv.setText(entity.getTel());
            return item_view;
        }

        @Override
        public int getCount() {
            // The count comes from mList, because the adapter was built without items.
            return mList.size();
        }
    }


    public interface ShareChooseWatcherListener {
        void sendShareWatcher(String watchers);
    }
}
