/*
 * Shows the media attached to an inspection task as a grid of cells, followed by one add tile
 * while fewer than maxCount files are held. The list comes in by reference through setFileList.
 * onBindViewHolder draws each cell by its file type and reports taps through OnFileActionListener
 * as an action code, the adapter position at tap time and a file type. For voice (mediaType 28)
 * the add tile forwards raw touch events to OnVoiceTouchListener instead of handling a click. Item
 * clicks reach OnItemClickListener only if it was set before the cells were created.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.LocationFileBean;

import java.util.ArrayList;
import java.util.List;

public class InspectionTasksAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; both types inflate the same layout.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;
    /**
     * Held by reference, not copied; setFileList swaps it without notifying, so callers must
     * refresh the view themselves.
     */
    private List<LocationFileBean> fileList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Chooses what the add tile does: 15 photo, 14 video, 28 voice; any other value leaves the add
     * tile's image and listener unset.
     */
    private int mediaType;
    private int maxCount = 9;
    private OnFileActionListener fileActionListener;
    private OnVoiceTouchListener voiceTouchListener;

    public InspectionTasksAddAdapter(Context context, int mediaType, OnFileActionListener fileActionListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaType = mediaType;
        this.fileActionListener = fileActionListener;
    }

    public void setVoiceTouchListener(OnVoiceTouchListener voiceTouchListener) {
        this.voiceTouchListener = voiceTouchListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setFileList(List<LocationFileBean> fileList) {
        this.fileList = fileList;
    }

    // One extra slot for the add button while below the limit
    @Override
    public int getItemCount() {
        // With maxCount 9, 3 files give 4 cells with the add tile at position 3, while 9 files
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
        // Both view types share this layout; onBindViewHolder tells them apart.
        View view = inflater.inflate(R.layout.item_inspection_task_detail_video, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The click listener is read only here, so setOnItemClickListener must be called before
        // cells are created for it to reach them. The position is looked up at tap time, not when
        // the cell was created.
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
        // True only for the slot just past the last file; when the list is full no position
        // matches, so every cell is a file cell.
        return position == fileList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Reset first because holders are recycled; only video cells show this overlay again.
        viewHolder.mVideo.setVisibility(View.GONE);
        if (getItemViewType(position) == TYPE_ADD) {
            if (mediaType == 15) {
                viewHolder.mImg.setImageResource(R.mipmap.btn_photo_camera);
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action 1 asks the listener to take a photo; the third argument passes
                        // the media type back.
                        fileActionListener.onFileAction(1, holder.getAdapterPosition(), 15);
                    }
                });
            } else if (mediaType == 14) {
                viewHolder.mImg.setImageResource(R.mipmap.btn_making_video);
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileActionListener.onFileAction(2, holder.getAdapterPosition(), 14);
                    }
                });
            }else if (mediaType == 28) {
                viewHolder.mImg.setImageResource(R.mipmap.btn_vioce_add);
                // Every touch event is forwarded and consumed by returning true, so the tile gets
                // no click; setVoiceTouchListener must have been called before this tile is
                // touched.
                viewHolder.mImg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        voiceTouchListener.onVoiceTouch(event);
                        return true;
                    }
                });
            }
            // INVISIBLE rather than GONE keeps the delete area's space in the layout.
            viewHolder.delLl.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.delLl.setVisibility(View.VISIBLE);
            // Photo cells prefer the local file path; the resource id is loaded only when the path
            // is empty, and a cell with neither keeps the image it already had.
            if (fileList.get(position).getFileType() == 15) {
                viewHolder.delLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action 0 is delete; the position is read at tap time, while the file
                        // type comes from the entry at the position captured when the cell was
                        // bound.
                        fileActionListener.onFileAction(0, holder.getAdapterPosition(), fileList.get(position).getFileType());
                    }
                });
                if (!TextUtils.isEmpty(fileList.get(position).getFilePath())) {
                    Glide.with(context)
                            .load(fileList.get(position).getFilePath())
                            .into(viewHolder.mImg);
                } else if (!TextUtils.isEmpty(fileList.get(position).getResourceId())) {
                    Tools.showUrlImage(context, fileList.get(position).getResourceId(), viewHolder.mImg);
                }
            } else if (fileList.get(position).getFileType() == 14) {
                // Video cells differ from photo cells only by showing the video overlay.
                viewHolder.mVideo.setVisibility(View.VISIBLE);
                viewHolder.delLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileActionListener.onFileAction(0, holder.getAdapterPosition(), fileList.get(position).getFileType());
                    }
                });
                if (!TextUtils.isEmpty(fileList.get(position).getFilePath())) {
                    Glide.with(context)
                            .load(fileList.get(position).getFilePath())
                            .into(viewHolder.mImg);
                } else if (!TextUtils.isEmpty(fileList.get(position).getResourceId())) {
                    Tools.showUrlImage(context, fileList.get(position).getResourceId(), viewHolder.mImg);
                }
            }else if (fileList.get(position).getFileType() == 28) {
                // Voice cells show a fixed icon rather than any file content.
                Glide.with(context)
                        .load(Integer.valueOf(R.mipmap.icon_voice))
                        .into(viewHolder.mImg);
                viewHolder.delLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileActionListener.onFileAction(0, holder.getAdapterPosition(), fileList.get(position).getFileType());
                    }
                });
            }
        }
    }

    /**
     * Null unless set; see onCreateViewHolder for when it must be set.
     */
    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // actionType: 0 delete, 1 take photo, 2 record video
    public interface OnFileActionListener {
        /**
         * fileType is the adapter's mediaType for add actions and the tapped entry's file type for
         * delete.
         */
        void onFileAction(int actionType, int position, int fileType);
    }

    public interface OnVoiceTouchListener {
        /**
         * Receives each MotionEvent from the voice add tile, from press to release.
         */
        void onVoiceTouch(MotionEvent event);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_inspection_image_iv)
        ImageView mImg;
        @BindView(R.id.item_inspection_video_iv)
        ImageView mVideo;
        @BindView(R.id.item_file_add_delete_ll)
        LinearLayout delLl;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView by their ids; they stay null until
            // this returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
