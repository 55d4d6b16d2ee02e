/*
 * Shows a row of numbered dots, one per integer in items, and tracks the selected one in
 * selectedMap, keyed by position. selectItem marks a single position as selected and redraws the
 * list, and binding reads the map to pick each dot's background by mode. The map is filled only in
 * the constructor, so items must not grow afterward, or binding a new position unboxes a null.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * item_indicator
 * Use:小点适配器
 */

public class IndicatorAdapter extends RecyclerView.Adapter {
    /**
     * Mode 1 is single; in binding, any other mode value is treated like mode 2.
     */
    private int modeSingle = 1;
    private int modeMulti = 2;
    Map<Integer, Boolean> selectedMap = new HashMap<>();
    List<Integer> items;
    private Context context;
    private int mode;

    public IndicatorAdapter(List<Integer> items, Context context, int mode) {
        this.mode = mode;//选择模式
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    public void selectItem(int position) {
        // Positions outside the initial range are ignored, and reselecting the dot that is already
        // selected returns without a redraw.
        if (selectedMap.containsKey(position)) {
            if (selectedMap.get(position)) {//选中返回

                return;
            }

            // Putting existing keys while iterating changes no structure of the HashMap, so this
            // loop does not throw ConcurrentModificationException; afterward exactly one key is
            // true.
            for (Map.Entry<Integer, Boolean> e : selectedMap.entrySet()) {
                if (e.getKey().equals(position)) {
                    selectedMap.put(e.getKey(), true);
                } else {
                    selectedMap.put(e.getKey(), false);
                }
            }

            notifyDataSetChanged();

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        bindItemViewHolder(baseViewHolder, position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        BaseViewHolder vh = new BaseViewHolder(v);
        return vh;
    }

    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        // Labels are one-based: an item value of 0 shows "1".
        holder.textView.setText(String.valueOf(items.get(position) + 1));

        // In single mode a selected dot gets the same grey circle as an unselected one; only in
        // other modes does selection switch it to clue_detail_circle.
        if (selectedMap.get(holder.getAdapterPosition())) {
            if (mode == modeSingle) {
                holder.textView.setBackgroundResource(R.drawable.clue_detail_circle_grary);
            } else {
                holder.textView.setBackgroundResource(R.drawable.clue_detail_circle);
            }

        } else {
            holder.textView.setBackgroundResource(R.drawable.clue_detail_circle_grary);
        }

    }

    /**
     * Non-static inner holder that caches the dot's TextView.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_indicator_text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
