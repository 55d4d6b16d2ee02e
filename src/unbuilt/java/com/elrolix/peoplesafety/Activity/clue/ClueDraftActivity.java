/*
 * Shows the draft clue reports stored in ACache under the key ClueReportUploadList and lets the
 * user open, select and delete them. The draft list is a static field that the static nested
 * DraftAdapter reads directly for its count and rows, so the activity and the adapter share one
 * list. onCreate starts with an empty list, onStart always leaves edit mode, and onResume replaces
 * the list with the cached one when one is present. The edit toggle shows the per-row select icons
 * and a controller bar. Delete drops the selected drafts, writes the remaining list back to the
 * cache and leaves edit mode.
 */
package com.elrolix.peoplesafety.Activity.clue;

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
import com.elrolix.peoplesafety.javabean.ClueReportUpload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClueDraftActivity extends AppCompatActivity {

    private String TAG = "ClueDraftActivity";

    private static List<ClueReportUpload> drafts;

    private DraftAdapter adapter;
    private ACache cache;
    private boolean editMode = false;

    @BindView(R.id.tv_left)       TextView  mTvLeft;
    @BindView(R.id.iv_left)       ImageView mIvLeft;
    @BindView(R.id.tv_center)     TextView  mTvCenter;
    @BindView(R.id.tv_right)      TextView  mTvRight;
    @BindView(R.id.iv_right)      ImageView mIvRight;
    @BindView(R.id.clue_draft_lv) ListView  clue_draft_lv;

    @BindView(R.id.ll_controller)   LinearLayout mLlController;
    @BindView(R.id.iv_all_select)   ImageView    mIvAllSelect;
    @BindView(R.id.tv_all_select)   TextView     mTvAllSelect;
    @BindView(R.id.btn_delete)      Button       mBtnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_draft);
        ButterKnife.bind(this);

        mTvCenter.setText("线索草稿");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("编辑");

        drafts  = new ArrayList<ClueReportUpload>();
        adapter = new DraftAdapter(this, 0);
        clue_draft_lv.setAdapter(adapter);
        // The listener must be set before any row or select icon is tapped, since the adapter
        // calls it without a null check.
        adapter.setListener(new DraftAdapter.OnDraftActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ClueDraftActivity.this, ClueReportItemActivity.class);
                intent.putExtra("clueReportUpload", (Serializable) drafts.get(position) );
                intent.putExtra("clueReportUploadList", (Serializable) drafts);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onSelectAllChanged(boolean isSelected) {
                // Checks whether every draft now has the state just given to one row. For example,
                // with three drafts and two selected, selecting the third makes all three true and
                // the icon turns selected, while deselecting any row always shows the unselected
                // icon. The adapter's allSelected flag is left unchanged here.
                boolean allSelected = adapter.areAllSelected(isSelected);
                if (isSelected && allSelected) {
                    mIvAllSelect.setImageResource(R.mipmap.select_in);
                } else if (!isSelected){
                    mIvAllSelect.setImageResource(R.mipmap.select_none);
                }
            }
        });

        (mIvLeft).         setOnClickListener(v -> onBackClick(v));
        (mTvRight).        setOnClickListener(v -> this.onEditClick(v));
        (mIvAllSelect).    setOnClickListener(v -> this.onSelectAllClick(v));
        (mTvAllSelect).    setOnClickListener(v -> this.onSelectAllTextClick(v));
        (mBtnDelete).      setOnClickListener(v -> this.onDeleteClick(v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onEditClick(View v){
        toggleEditMode();
    }

    /**
     * The icon and its label do the same thing: both toggle all drafts, then read the adapter's
     * flag to pick the icon.
     */
    private void onSelectAllClick(View v) {
        adapter.toggleSelectAll();
        updateSelectAllIcon();
    }

    private void onSelectAllTextClick(View v) {
        adapter.toggleSelectAll();
        updateSelectAllIcon();
    }

    private void onDeleteClick(View v) {
        // An empty list returns early, which leaves edit mode and the cache unchanged.
        if (drafts.size() <= 0) return ;
        // Walks from the end so that removing an item does not shift the ones still to be checked;
        // going forward over two adjacent selected drafts would skip the second.
        for (int i = drafts.size() - 1; i >= 0 ; i--) {
            if (drafts.get(i).isSelect()){
                drafts.remove(i);
            }
        }
        // The cache is assigned in onResume, which runs before the screen takes clicks, so it is
        // set by the time delete runs.
        cache.put("ClueReportUploadList", (Serializable) drafts);
        adapter.notifyDataSetChanged();
        // Toggles edit mode after the delete; when called from edit mode, this hides the select
        // icons and the controller bar.
        toggleEditMode();
    }

    private void updateSelectAllIcon() {
        // Reads the flag set by toggleSelectAll, not the drafts' current states.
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
        // Every draft starts unselected on entering edit mode, so selections from an earlier
        // session do not carry into a new delete.
        for (ClueReportUpload u : drafts) {
            u.setSelect(false);
        }
        editMode = true;
        mTvRight.setText("完成");
        mLlController.setVisibility(View.VISIBLE);
        adapter.setCheckboxVisible(true);
    }

    private void exitEditMode() {
        editMode = false;
        mTvRight.setText("编辑");
        mLlController.setVisibility(View.GONE);
        adapter.setCheckboxVisible(false);
        // Only the icon is reset here; the drafts keep their select flags until edit mode is
        // entered again.
        mIvAllSelect.setImageResource(R.mipmap.select_none);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the screen starts outside edit mode.
        exitEditMode();
    }

    @Override
    protected void onResume() {
        cache = ACache.get(this);
        // When nothing is cached, the list from onCreate or from the last load stays in place. The
        // cached object is cast unchecked to a list of drafts.
        if(cache.getAsObject("ClueReportUploadList") != null){
            drafts = (List<ClueReportUpload>) cache.getAsObject("ClueReportUploadList");
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    static class DraftAdapter extends ArrayAdapter implements View.OnClickListener{
        @Override
        public void onClick(View v) {

        }

        public interface OnDraftActionListener {
            void onItemClick(View view, int position);
            void onSelectAllChanged(boolean isSelected);
        }
        private OnDraftActionListener listener;

        public void setListener(OnDraftActionListener listener) {
            this.listener = listener;
        }

        public DraftAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        private boolean allSelected = false;
        private boolean showCheckbox = false;


        @Override
        public int getCount() {
            // Reads the shared static list, so the count follows whichever list onResume or a
            // delete left there.
            return drafts.size();
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_clue_draft, null);
            TextView type = (TextView) view.findViewById(R.id.item_clue_draft_type);
            TextView address = (TextView) view.findViewById(R.id.item_clue_draf_loction);
            TextView time = (TextView) view.findViewById(R.id.item_clue_draft_time);
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.item_clue_draft_edit);
            LinearLayout llSelect = (LinearLayout)view.findViewById(R.id.ll_select);
            ImageView   ivSelect = (ImageView) view.findViewById(R.id.iv_select);


            type.setText(drafts.get(i).getTypeName());
            address.setText(drafts.get(i).getOccurAddress());
            time.setText(drafts.get(i).getOccurTime());
            (layout).setOnClickListener(v -> this.onItemClick(i, v));
            llSelect.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
            ivSelect.setBackgroundResource(drafts.get(i).isSelect() ? R.mipmap.select_in : R.mipmap.select_none);
            ivSelect.setOnClickListener(v -> this.onSelectClick(i, ivSelect, v));
            return view;
        }

        private void onItemClick(int position, View v) {
            listener.onItemClick(v, position);
        }

        /**
         * Flips one draft's flag and repaints only this icon instead of the whole list, then
         * reports the new state so the activity can update the select-all icon.
         */
        private void onSelectClick(int i, ImageView ivSelect, View v) {
            drafts.get(i).setSelect(!drafts.get(i).isSelect());
            boolean isSelected = drafts.get(i).isSelect();
            ivSelect.setBackgroundResource(isSelected ? R.mipmap.select_in : R.mipmap.select_none);
            listener.onSelectAllChanged(isSelected);
        }

        void toggleSelectAll() {
            // Clears all when every draft is already selected; otherwise selects all.
            allSelected = !areAllSelected(true);
            for (ClueReportUpload u : drafts) {
                u.setSelect(allSelected);
            }
            notifyDataSetChanged();
        }

        boolean isAllSelected() {
            return allSelected;
        }

        void setCheckboxVisible(boolean visible) {
            showCheckbox = visible;
            notifyDataSetChanged();
        }

        /**
         * Returns true only when every draft's flag equals the given value. An empty list gives
         * true, so toggleSelectAll on no drafts sets allSelected to false.
         */
        public boolean areAllSelected(boolean isSelected) {
            for (ClueReportUpload u: drafts) {
                if (u.isSelect() != isSelected) return false;
            }
            return true;
        }
    }
}
