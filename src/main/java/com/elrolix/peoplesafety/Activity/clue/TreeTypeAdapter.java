/*
 * RecyclerView adapter that shows a type tree flattened into a list. allTypes holds every node and
 * displayedTypes holds the rows currently shown. Tapping a parent row inserts its direct children
 * below it or removes its visible descendants. Tapping a leaf toggles the single selection kept in
 * selectedTypeId. Each node's isEx value drives its row: 1 is a collapsed parent, 2 an expanded
 * parent, and any other value a selectable leaf.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.clue.ClueTreeTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型树选择列表适配器
 */
public class TreeTypeAdapter extends RecyclerView.Adapter<TreeTypeAdapter.TreeTypeHolder> {
    // 全部数据
    List<ClueTreeTypeBean> allTypes;
    // 显示的数据集
    List<ClueTreeTypeBean> displayedTypes;
    // 选中的type id
    public String selectedTypeId;

    /**
     * Scratch list of the rows being inserted or removed. It is shared by expandChildren and
     * collapseChildren and cleared at the start of each.
     */
    List<ClueTreeTypeBean> visibleTypes = new ArrayList<>();
    public TreeTypeAdapter(List<ClueTreeTypeBean> allTypes, List<ClueTreeTypeBean> displayedTypes) {
        this.allTypes = allTypes;
        this.displayedTypes = displayedTypes;
    }

    // 收起子项
    public void collapseChildren(int position, final int i) {
        // position is the parent's node id and i is its adapter row. The single pass collects
        // every row whose parent id is already in ids and adds that row's id to ids, so
        // grandchildren are caught when they follow their parent. Inserting children right after
        // the parent keeps that order. For example, collapsing id 3 at row 2, with children 7 and
        // 8 and grandchild 9 under 7, removes rows 3 to 5.
        visibleTypes.clear();
        List<Integer> ids = new ArrayList<>();
        ids.add(position);
        for (int j = 0; j < displayedTypes.size(); j++) {
            if (ids.contains(displayedTypes.get(j).getTypeParentId())) {
                ids.add(Integer.valueOf(displayedTypes.get(j).getId()));
                visibleTypes.add(displayedTypes.get(j));
            }
        }
        if (visibleTypes.size() > 0) {
            displayedTypes.removeAll(visibleTypes);
            // Reported as one block just below the parent row, because descendants were always
            // inserted there.
            notifyItemRangeRemoved(i + 1, visibleTypes.size());
        }
    }

    // 展开子项
    public void expandChildren(int position, final int i) {
        // Only direct children are taken, in allTypes order. Any child whose isEx is non-zero is
        // reset to 1, so a child left expanded earlier comes back collapsed, which matches its own
        // children not being inserted.
        visibleTypes.clear();
        for (int j = 0; j < allTypes.size(); j++) {
            if (allTypes.get(j).getTypeParentId() == (position)) {
                if (allTypes.get(j).getIsEx() != 0) {
                    allTypes.get(j).setIsEx(1);
                }
                visibleTypes.add(allTypes.get(j));
            }
        }
        if (visibleTypes.size() > 0) {
            displayedTypes.addAll(i + 1, visibleTypes);
            notifyItemRangeInserted(i + 1, visibleTypes.size());
        }
    }

    public class TreeTypeHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private ImageView imageView;
        private ImageView imageView2;
        private TextView name;

        public TreeTypeHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            imageView = (ImageView) itemView.findViewById(R.id.iv_right);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_right2);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * Left padding grows by 15dp per level, so a level-2 node is indented 30dp.
         */
        public void bind(ClueTreeTypeBean treeBean) {
            // getLevel增加缩进
            itemView.setPadding(Tools.dip2px(itemView.getContext(), 15 * treeBean.getLevel()),
                    Tools.dip2px(itemView.getContext(), 5),
                    Tools.dip2px(itemView.getContext(), 15),
                    Tools.dip2px(itemView.getContext(), 5));
            name.setText(treeBean.getTypeName());
            // 如果有子项，父项不能选中
            if (treeBean.getIsEx() == 1) {
                checkIcon.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
            } else if (treeBean.getIsEx() == 2) {
                checkIcon.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            }
            // 选中
            if (treeBean.getTypeId().equals(selectedTypeId)) {
                checkIcon.setImageResource(R.mipmap.clue_btn_selected_blue);
            } else {
                checkIcon.setImageResource(R.mipmap.clue_btn_selected_default);
            }

            itemView.setOnClickListener(v -> {
                // 如果子项未展开，点击展开子项
                if (treeBean.getIsEx() == 1) {
                    // When expanding, the row is rebound as expanded before its children are
                    // inserted below getAdapterPosition(). When collapsing, the descendants are
                    // removed first and the row is rebound afterwards.
                    treeBean.setIsEx(2);
                    bind(treeBean);
                    expandChildren(treeBean.getId(), getAdapterPosition());
                }
                // 展开子项，再次点击收起
                else if (treeBean.getIsEx() == 2) {
                    treeBean.setIsEx(1);
                    collapseChildren(treeBean.getId(), getAdapterPosition());
                    bind(treeBean);
                }
                // 没有子项，点击选中
                else {
                    // 如果已经选中，点击取消选中
                    if (treeBean.getTypeId().equals(selectedTypeId)) {
                        selectedTypeId = null;
                    } else {
                        selectedTypeId = treeBean.getTypeId();
                    }
                    // The whole list is refreshed so that the previously selected row loses its
                    // check mark.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public TreeTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TreeTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_tree, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TreeTypeHolder holder, int position) {
        // position indexes displayedTypes, not allTypes, so collapsed children are never bound.
        holder.bind(displayedTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return displayedTypes.size();
    }
}
