/*
 * Feeds a list of audio clue rows, each with a duration countdown and a voice icon, and reports a
 * tap on a row to one registered listener with that row's position. The play state lives in each
 * ClueFiles item and is mirrored in a parallel statuses list. updateStatus and resetPlayingStatus
 * change both lists and redraw. getView reads only the item's own status to decide whether to
 * start the countdown and show the animated icon.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.CountDownTextView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.ArrayList;
import java.util.List;

public class ClueDetailAudioAdapter extends ArrayAdapter {
    private static final String TAG = "ClueDetailAudioAdapter";
    private List<ClueFiles> clueFiles;
    private List<Integer> statuses;
    private OnItemClickListener listener;
    private Context context;

    public ClueDetailAudioAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        clueFiles = new ArrayList<>();
        listener = null;
        statuses = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the adapter's own list and marks every position STATUS_IDLE in
     * statuses only; each item's own status, which getView reads, is left as it came, and no
     * redraw is requested here.
     */
    public void setClueFiles(List<ClueFiles> files) {
        clueFiles.clear();
        clueFiles.addAll(files);
        statuses = new ArrayList<>();
        for (int i = 0; i < clueFiles.size(); i++) {
            statuses.add(STATUS_IDLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return clueFiles.get(position).getStatus();
    }

    @Override
    public int getCount() {
        return clueFiles.size();
    }

    public List<Integer> getStatuses() {
        return statuses;
    }

    /**
     * The position must be inside the loaded list or set throws; writing both places keeps
     * getStatuses in step with what getView draws.
     */
    public void updateStatus(int position, int status) {
        statuses.set(position, status);
        clueFiles.get(position).setStatus(status);
        notifyDataSetChanged();
    }

    /**
     * Turns every playing item back to idle in both lists; a redraw is requested for each match,
     * and none when nothing was playing.
     */
    public void resetPlayingStatus() {
        for (int i = 0; i < clueFiles.size(); i++) {
            if (clueFiles.get(i).getStatus() == STATUS_PLAYING) {
                clueFiles.get(i).setStatus(STATUS_IDLE);
                statuses.set(i, STATUS_IDLE);
                notifyDataSetChanged();
            }
        }
    }

    public static final int STATUS_IDLE = 1;//停止
    public static final int STATUS_PLAYING = 2;//播放


    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no countdown or icon
        // state carries over from a recycled row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_detail_audio, parent, false);
        ImageView animView = (ImageView) view.findViewById(R.id.item_clue_audio_anim);
        CountDownTextView time = (CountDownTextView) view.findViewById(R.id.item_clue_audio_time);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_clue_audio_ll);
        // The position is stored on the tappable container under the app_name key, and
        // onAudioClick reads it back with the same key, so the two must change together.
        rl.setTag(R.string.app_name, position);
        time.setTime(clueFiles.get(position).getAudioTime());
        String s;
        // Status 2 starts the countdown and loads the voice resource through Glide; a status that
        // is neither 2 nor 1 matches neither branch and keeps the layout's defaults.
        if (clueFiles.get(position).getStatus() == STATUS_PLAYING) {
            s = "--onBindViewHolder-PLAYING===" + position;
            Lg.i(TAG, s);
            time.beginRun();
            Glide.with(context)
                    .load(R.mipmap.voice)
                    .into(animView);
        } else if (clueFiles.get(position).getStatus() == STATUS_IDLE) {

            // An idle row stops a running countdown; otherwise it shows the length with a trailing
            // quote mark, e.g. an audio time of 12 shows 12".
            if (time.isRun()) {
                time.stopRun();
            } else {
                time.setText(clueFiles.get(position).getAudioTime() + "\"");
            }
            animView.setImageResource(R.mipmap.icon_voice);

        }

        rl.setOnClickListener(v -> onAudioClick(v));
        return view;
    }


    private void onAudioClick(View view) {
        // Taps that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onItemClick(view, (Integer) view.getTag(R.string.app_name));

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
