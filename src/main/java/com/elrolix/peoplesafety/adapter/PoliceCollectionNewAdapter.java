/*
 * Manages a grid of picked images for a new police collection, ending with an add tile while fewer
 * than maxCount images are held. Images come from the presenter's LocalImageInfo list, handed in
 * by reference, and each cell loads either a local file path or a server resource. Taps on the add
 * tile and on a cell's delete area both go to OnActionListener with an action code and the adapter
 * position read at tap time.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.presenter.PoliceCollectionNewPresenter;

import java.util.ArrayList;
import java.util.List;

public class PoliceCollectionNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;
    /**
     * Replaced wholesale by setFileList without notifying; the caller must refresh the grid.
     */
    private List<PoliceCollectionNewPresenter.LocalImageInfo> fileList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Cap on images; once the list reaches it the add tile disappears.
     */
    private int maxCount = 9;
    private OnActionListener actionListener;

    public PoliceCollectionNewAdapter(Context context, OnActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.actionListener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setFileList(List<PoliceCollectionNewPresenter.LocalImageInfo> fileList) {
        this.fileList = fileList;
    }

    // One extra slot for the add button while below the limit
    @Override
    public int getItemCount() {
        // With maxCount 9, 5 images give 6 cells with the add tile at position 5, while 9 images
        // give 9 cells and no add tile.
        return fileList.size() < maxCount ? fileList.size() + 1 : fileList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_police_collection, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Read only when a cell is created, so a listener set later reaches only cells created
        // afterwards.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), view);
                }
            });
        }
        return holder;
    }

    private boolean isAddPosition(int position) {
        // Only the slot one past the last image is the add tile.
        return position == fileList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (getItemViewType(position) == TYPE_ADD) {
            // The image view doubles as the add button; action 0 means add.
            viewHolder.ivImage.setImageResource(R.mipmap.btn_add);
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(0, holder.getAdapterPosition());
                }
            });
            // Hidden but kept in the layout, so the add tile shows no delete area.
            viewHolder.llDelete.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.llDelete.setVisibility(View.VISIBLE);
            // The delete tap goes through onDeleteClick, which reports action 1 with the current
            // position.
            viewHolder.llDelete.setOnClickListener((v)->{
                onDeleteClick(holder, v);
            });
            // Local files are center-cropped and cached on disk in both source and transformed
            // form.
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            // A local path wins; the resource id is used only when the path is empty, as a path
            // under the web file base URL.
            if (!TextUtils.isEmpty(fileList.get(position).getFilePath())) {
                Glide.with(context)
                        .load(fileList.get(position).getFilePath())
                        .apply(options)
                        .into(viewHolder.ivImage);
            } else if (!TextUtils.isEmpty(fileList.get(position).getResourceId())) {
                String url = ApiConstants.getWebFileUrl() + fileList.get(position).getResourceId();
                Tools.showUrlImage(context, url, viewHolder.ivImage);
            }
        }
    }

    private void onDeleteClick(RecyclerView.ViewHolder holder, View v) {
        // The position is read at tap time rather than at bind time.
        actionListener.onAction(1, holder.getAdapterPosition());
    }

    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // actionType: 0 add, 1 delete
    public interface OnActionListener {
        /**
         * position is the adapter position, which equals the list index because the add tile
         * always comes last.
         */
        void onAction(int actionType, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        LinearLayout  llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up by id from the item_police_collection layout.
            ivImage = itemView.findViewById(R.id.fiv);
            llDelete = itemView.findViewById(R.id.ll_del);
        }
    }
}
