/*
 * Play states live in a map keyed by list position, and setPlayState and resetPlayStates redraw
 * every row. getPlayStates returns that same map, so a caller's changes take effect only at the
 * next redraw. setData replaces the files but keeps the states, so positions keep their old state
 * until reset. getView inflates a new row on each call, which means convertView is never reused.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.CountDownTextView;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice notes to play back (no delete): one row per file with its length; a row's play state
 * (1 idle, 2 playing) is kept by position and shown as the playing icon.
 */
public class ClueAudioAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<ClueFiles> clueFiles = new ArrayList<>();
    private final Map<Integer, Integer> playStates = new HashMap<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ClueAudioAdapter2(Context context, int resource) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<ClueFiles> list) {
        clueFiles.clear();
        clueFiles.addAll(list);
        notifyDataSetChanged();
    }

    public Map<Integer, Integer> getPlayStates() {
        // This is the live map, not a copy.
        return playStates;
    }

    public void setPlayState(int position, int state) {
        // Any int is stored, but only 2 shows the playing icon; every other value shows the idle
        // icon.
        playStates.put(position, state);
        notifyDataSetChanged();
    }

    public void resetPlayStates() {
        playStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return clueFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return clueFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when setData reorders the files.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating fresh each time avoids leftover icons from a reused row, at the cost of one
        // inflate per bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_audio, parent, false);
        ImageView imageView = view.findViewById(R.id.item_audio_img);
        view.findViewById(R.id.item_audio_del_img).setVisibility(View.GONE);
        CountDownTextView textView = view.findViewById(R.id.item_audio_time);
        // The length gets a trailing " mark, e.g. 12 becomes 12".
        textView.setText(clueFiles.get(position).getAudioTime() + "\"");
        Integer state = playStates.get(position);
        // The null check is needed because unboxing a missing entry would throw; positions with no
        // entry show the idle icon.
        Glide.with(context).load(state != null && state == 2 ? R.mipmap.voice : R.mipmap.icon_voice).into(imageView);
        view.setOnClickListener(v -> {
            // The position is captured when the row is built, so a later setData is reflected only
            // after the list rebinds.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
        });
        return view;
    }
}
