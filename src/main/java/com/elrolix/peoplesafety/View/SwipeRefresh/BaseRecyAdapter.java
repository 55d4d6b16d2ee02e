package com.elrolix.peoplesafety.View.SwipeRefresh;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Base of the app's RecyclerView adapters over one item layout: a subclass gives the item count
 * and binds each row through MYViewholder's helpers (text, visibility, images by view id);
 * setRecyclable() says whether rows may be recycled.
 */
public abstract class BaseRecyAdapter extends RecyclerView.Adapter<BaseRecyAdapter.MYViewholder> {
    protected Context mContext;
    protected int mLayoutId;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Hears a tap on a row: the row's view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * False keeps each row from being recycled (rows that hold their own state).
     */
    public boolean setRecyclable() {
        return true;
    }

    /**
     * Inflates the layout for the list, not attached yet.
     */
    public View onBaseCreateViewHolder(ViewGroup parent, Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public MYViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MYViewholder holder = new MYViewholder(onBaseCreateViewHolder(parent, mContext, mLayoutId));
        holder.setIsRecyclable(setRecyclable());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    /**
     * A row; its views are looked up by id once and kept.
     */
    public static class MYViewholder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        public View convertView;

        public MYViewholder(@NonNull View itemView) {
            super(itemView);
            convertView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        public MYViewholder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public MYViewholder setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            view.setTextColor(color);
            return this;
        }

        /**
         * VISIBLE or GONE.
         */
        public MYViewholder setVisible(int viewId, boolean visible) {
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public MYViewholder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        public MYViewholder setBackgroundRes(int viewId, int backgroundRes) {
            getView(viewId).setBackgroundResource(backgroundRes);
            return this;
        }

        /**
         * Shows the picture at url (or a local path) in the ImageView.
         */
        public MYViewholder GlideImage(int viewId, String url) {
            ImageView view = getView(viewId);
            Glide.with(view.getContext()).load(url).into(view);
            return this;
        }
    }
}
