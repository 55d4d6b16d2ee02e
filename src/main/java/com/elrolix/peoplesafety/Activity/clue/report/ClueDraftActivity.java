/*
 * Shows the clue report drafts kept in the app cache as a list, and lets the user open, select and
 * delete them. The drafts live in a static list that onResume reloads from the cache under
 * "ClueReportUploadList". The nested adapter reads that list directly, so activity and adapter
 * share it. The right title button toggles an edit mode that shows per-row check icons and a
 * bottom bar with select-all and delete. Deleting removes the selected drafts and their files,
 * writes the list back to the cache and leaves edit mode. onStart resets the screen to non-edit
 * mode each time.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 线索上报草稿
 **/
public class ClueDraftActivity extends AppCompatActivity {
    private String TAG = "ClueDraftActivity";


    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.mIvLeft)
    ImageView mIvLeft;
    @BindView(R.id.mTvCenter)
    TextView mTvCenter;
    @BindView(R.id.mTvRight)
    TextView mTvRight;
    @BindView(R.id.mIvRight)
    ImageView mIvRight;
    @BindView(R.id.clue_draft_lv)
    ListView clue_draft_lv;
    /**编辑view*/
    @BindView(R.id.mLlController)
    LinearLayout mLlController;
    @BindView(R.id.mIvAllSelect)
    ImageView mIvAllSelect;
    @BindView(R.id.mTvAllSelect)
    TextView mTvAllSelect;
    @BindView(R.id.mBtnDelete)
    Button mBtnDelete;



    /**
     * Static so the static adapter class can read it; it is replaced whenever onResume finds a
     * cached list.
     */
    private static List<ClueReportUpload> clueReportList;
    private ClueDraftAdapter adapter;
    private ACache cache;
    /**
     * Tracks whether the check icons and bottom bar are showing; toggleEditMode reads it to choose
     * which way to switch.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_draft);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvCenter.setText("线索草稿");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");
        // Starts empty so getCount works before onResume has loaded anything from the cache.
        clueReportList = new ArrayList<>();
        adapter = new ClueDraftAdapter(this, 0);
        clue_draft_lv.setAdapter(adapter);
        adapter.setListener(new ClueDraftAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(ClueDraftActivity.this, ClueReportItemActivity.class);
                // The tapped draft, the whole list and its index all go to the item screen as
                // Serializable extras.
                intent.putExtra("clueReportUpload", (Serializable) clueReportList.get(position));
                intent.putExtra("clueReportUploadList", (Serializable) clueReportList);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onSelectChanged(boolean isChecked) {
                // Example with three drafts: checking the last unchecked one makes every flag
                // true, so the icon turns selected. Unchecking any draft resets it. Checking one
                // while others stay unchecked leaves the icon as it was.
                boolean match = adapter.allItemsMatch(isChecked);
                if (isChecked && match) {
                    mIvAllSelect.setImageResource(R.mipmap.select_in);
                } else if (!isChecked) {
                    mIvAllSelect.setImageResource(R.mipmap.select_none);
                }
            }
        });
        mIvLeft.setOnClickListener(this::onBackClicked);
        mTvRight.setOnClickListener(this::onRightClicked);
        mIvAllSelect.setOnClickListener(this::onSelectAllIconClicked);
        mTvAllSelect.setOnClickListener(this::onSelectAllTextClicked);
        mBtnDelete.setOnClickListener(this::onDeleteClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRightClicked(View view) {
        toggleEditMode();
    }

    private void onSelectAllIconClicked(View view) {
        adapter.toggleSelectAll();
        updateSelectAllIcon();
    }

    private void onSelectAllTextClicked(View view) {
        adapter.toggleSelectAll();
        updateSelectAllIcon();
    }

    private void onDeleteClicked(View view) {
        if (clueReportList.size() <= 0) return;
        // Walks backwards so removing an item doesn't shift the indices still to be visited. With
        // drafts A, B, C where A and C are selected, C goes at i=2, B is kept at i=1 and A goes at
        // i=0.
        for (int i= clueReportList.size()-1; i>=0; i--) {
            ClueReportUpload clueReportUpload = clueReportList.get(i);
            if (clueReportUpload.isSelect()) {
                // Each attached file is deleted by its stored name before the draft leaves the
                // list.
                for (ClueFiles files : clueReportUpload.getFiles()) {
                    FileUtils.deleteFile(files.getName());
                }
                clueReportList.remove(i);
            }
        }
        // Persists the shortened list under the key onResume reads, so removed drafts don't return
        // on resume; cache itself is assigned in onResume.
        cache.put("ClueReportUploadList", (Serializable) clueReportList);
        adapter.notifyDataSetChanged();
        // Delete is reached from the bottom bar shown in edit mode, so this toggle leaves edit
        // mode.
        toggleEditMode();
    }

    private void updateSelectAllIcon() {
        // Reads the adapter's flag from its last toggleSelectAll, not the rows' current flags.
        if (adapter.isAllSelected()) {
            mIvAllSelect.setImageResource(R.mipmap.select_in);
        } else {
            mIvAllSelect.setImageResource(R.mipmap.select_none);
        }
    }

    private void toggleEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    private void enterEditMode() {
        // Clears every draft's flag first so a new edit session starts with nothing selected.
        for (ClueReportUpload clueReportUpload : clueReportList) {
            clueReportUpload.setSelect(false);
        }
        editMode = true;
        mTvRight.setText("完成");
        mLlController.setVisibility(View.VISIBLE);
        adapter.setCheckVisible(true);
    }

    private void exitEditMode() {
        editMode = false;
        mTvRight.setText("编辑");
        mLlController.setVisibility(View.GONE);
        adapter.setCheckVisible(false);
        mIvAllSelect.setImageResource(R.mipmap.select_none);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the screen never reopens in edit mode.
        exitEditMode();
    }

    @Override
    protected void onResume() {
        cache = ACache.get(this);
        // When nothing is cached the current list is kept, which on first start is the empty list
        // from initView.
        if (cache.getAsObject("ClueReportUploadList") != null) {
            clueReportList = (List<ClueReportUpload>) cache.getAsObject("ClueReportUploadList");
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }


    /**
     * Builds each draft row from the activity's static list. getCount is overridden to use that
     * list, so this class never uses the ArrayAdapter's own item storage or the resource id passed
     * to it.
     */
    static class ClueDraftAdapter extends ArrayAdapter implements View.OnClickListener {
        private OnItemActionListener listener;
        private boolean allSelected = false;
        private boolean checkVisible = false;

        public ClueDraftAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        public void setListener(OnItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return clueReportList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View viewTemp = LayoutInflater.from(getContext()).inflate(R.layout.item_clue_draft, null);
            TextView tv_clue_type = viewTemp.findViewById(R.id.tv_clue_type);
            TextView tv_clue_address = viewTemp.findViewById(R.id.tv_clue_address);
            TextView tv_clue_time = viewTemp.findViewById(R.id.tv_clue_time);

            LinearLayout mLlContainer = viewTemp.findViewById(R.id.mLlContainer);
            LinearLayout mLlCheckContainer = viewTemp.findViewById(R.id.mLlCheckContainer);
            ImageView mIvItemSelect = viewTemp.findViewById(R.id.mIvItemSelect);

            tv_clue_type.setText(clueReportList.get(position).getTypeName());
            tv_clue_address.setText(clueReportList.get(position).getOccurAddress());
            tv_clue_time.setText(clueReportList.get(position).getOccurTime());

            mLlContainer.setOnClickListener(v -> ClueDraftAdapter.this.onItemClicked(position, v));

            // checkVisible, set through setCheckVisible, decides whether the check icon area shows
            // on every row.
            mLlCheckContainer.setVisibility(checkVisible ? View.VISIBLE : View.GONE);
            mIvItemSelect.setBackgroundResource(clueReportList.get(position).isSelect() ? R.mipmap.select_in : R.mipmap.select_none);
            mIvItemSelect.setOnClickListener(v -> ClueDraftAdapter.this.onCheckClicked(position, mIvItemSelect, v));
            return viewTemp;
        }

        @Override
        public void onClick(View v) {

        }

        private void onItemClicked(int position, View v) {
            listener.onItemClick(v, position);
        }

        private void onCheckClicked(int position, ImageView mIvItemSelect, View v) {
            // Flips this draft's flag and repaints only this icon. It then reports the new state
            // so the activity can update the select-all icon.
            clueReportList.get(position).setSelect(!clueReportList.get(position).isSelect());
            boolean select = clueReportList.get(position).isSelect();
            mIvItemSelect.setBackgroundResource(select ? R.mipmap.select_in : R.mipmap.select_none);

            listener.onSelectChanged(select);
        }

        /**
         * The new state comes from the items' current flags (select all unless every item is
         * already selected), and is applied to every item.
         */
        void toggleSelectAll() {
            // Example: with two of three drafts selected, allItemsMatch(true) is false, so all
            // three become selected. With all three selected, they are all cleared. An empty list
            // gives false.
            allSelected = !allItemsMatch(true);
            for (ClueReportUpload clueReportUpload : clueReportList) {
                clueReportUpload.setSelect(allSelected);
            }
            this.notifyDataSetChanged();
        }

        boolean isAllSelected() {
            return allSelected;
        }

        void setCheckVisible(boolean visible) {
            this.checkVisible = visible;
            // Redraws so every row picks up the new visibility.
            this.notifyDataSetChanged();
        }

        /**
         * True when every item's flag equals selected; also true for an empty list.
         */
        public boolean allItemsMatch(boolean selected) {
            for (ClueReportUpload clueReportUpload : clueReportList) {
                if (clueReportUpload.isSelect() != selected) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Implemented by the activity in initView; it must be set before rows are clicked, since
         * both row handlers call it directly.
         */
        public interface OnItemActionListener {
            void onItemClick(View v, int position);

            void onSelectChanged(boolean isChecked);
        }
    }
}
