/*
 * One instance exists per RecyclerView, stored in the view's tag under item_click_support, so
 * repeated addTo calls return it and add no second attach listener. Rows that attach while a
 * listener is set get the shared click listener as they attach; setOnItemClickListener covers rows
 * already on screen. The shared listener looks up the row's holder at click time, so the position
 * it reports is the current adapter position, not the one at attach.
 */
package com.elrolix.peoplesafety.View.recylerviewUtils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;

/**
 * Row clicks for a RecyclerView without touching its adapter: each row attached gets a click
 * listener that reports the list, the row view and its position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, View itemView, int position);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1), for example while a
                // row is being removed, and it is passed on unchanged.
                onItemClickListener.onItemClicked(recyclerView, v, holder.getAdapterPosition());
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Rows attached before any listener is set get none here;
                    // setOnItemClickListener later sets it on the rows then on screen.
                    if (onItemClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is what lets addTo find this instance later.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * The list's click support, made on first use.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Setting null leaves the click listener on the rows, and clicks then do nothing because
        // of the null check.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
        return this;
    }
}
