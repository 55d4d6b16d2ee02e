/*
 * Builds one row per clue file, loading the file's name through Glide into the row image, and
 * routes two kinds of tap outward. A tap on the row goes to the OnVideoItemClickListener set
 * through setOnItemClickListener. A tap on the delete icon goes to the OnAddVideoClickListener
 * given at construction. Neither listener is checked for null, so the item listener must be set
 * before a row can be tapped.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.ArrayList;
import java.util.List;

public class ClueVideoAdapter extends ArrayAdapter {
    private static final String TAG = "ClueVideoAdapter";

    private List<ClueFiles> files;
    private Context context;
    protected OnVideoItemClickListener listener;

    private OnAddVideoClickListener callback;

    public ClueVideoAdapter(Context context, @LayoutRes int resource, OnAddVideoClickListener callback) {
        super(context, resource);
        this.context = context;
        files = new ArrayList<>();
        this.callback = callback;
    }

    public void setOnItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show up
     * at the next redraw; passing null makes getCount throw.
     */
    public void setClueFiles(List<ClueFiles> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated with no parent on each call; convertView is not reused.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_clue_video, null);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_video_rl);
        ImageView img = (ImageView) view.findViewById(R.id.item_video_img);
        ImageView delImg = (ImageView) view.findViewById(R.id.item_video_del_img);
        ImageView playImg = (ImageView) view.findViewById(R.id.item_video_play_img);


        rl.setOnClickListener(v -> dispatchItemClick(position, v));

        delImg.setVisibility(View.VISIBLE);
        // The delete icon is shown on every row, and its tap is sent as onAddVideoClick(1,
        // position), with the row position filling the count argument.
        delImg.setOnClickListener(v -> dispatchAddVideoClick(position, v));

        ClueFiles file = files.get(position);
        int type = file.getType();

        final String video = file.getName();
        // Type 15 hides the play overlay and type 14 shows it, both loading the file name as the
        // Glide source; any other type loads nothing and keeps the layout's overlay visibility.
        switch (type) {
            case 15:
                String s = "getView: " + video;
                Lg.i(TAG, s);
                Glide.with(context).load(video).into(img);

                playImg.setVisibility(View.GONE);
                break;
            case 14:
                playImg.setVisibility(View.VISIBLE);
                Glide.with(context).load(video).into(img);
                break;
        }
        return view;
    }

    private void dispatchItemClick(int pos, View view) {
        listener.onItemClick(pos, view);
    }

    private void dispatchAddVideoClick(int count, View view) {
        callback.onAddVideoClick(1, count);
    }

    public interface OnVideoItemClickListener {
        void onItemClick(int position, View img);
    }

    public interface OnAddVideoClickListener {
        void onAddVideoClick(int maxSize, int count);
    }
}
