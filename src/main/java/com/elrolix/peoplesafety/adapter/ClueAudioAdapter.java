/*
 * Binds a list of ClueFiles audio clips to an ArrayAdapter. Each row shows a CountDownTextView
 * with the clip's duration and a voice icon loaded by Glide. The caller fills the list with
 * setClueFiles, then changes playback state through setStatus and resetPlayingStatus, which redraw
 * the rows. Row taps go to ItemClickListener and delete-icon taps go to AddAudioClickListener.
 * Both are called without a null check, so both should be set before rows are shown.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.CountDownTextView;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.ArrayList;
import java.util.List;

public class ClueAudioAdapter extends ArrayAdapter implements View.OnClickListener {
    private static String TAG = "ClueAudioAdapter";

    /**
     * Status values stored on each ClueFiles item. getView styles only these two values and leaves
     * the icon and timer untouched for any other.
     */
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_PLAYING = 2;

    private Context context;
    /**
     * The adapter's own copy of the data. getCount reads its size instead of the ArrayAdapter's
     * internal list, so items have to arrive through setClueFiles.
     */
    private List<ClueFiles> clueFiles = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private AddAudioClickListener addAudioClickListener;

    public ClueAudioAdapter(Context context, @LayoutRes int resource) {
        super(context, resource);
        this.context = context;

    }

    public interface ItemClickListener {
        void onItemClick(int position, View voiceView);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface AddAudioClickListener {
        void onAddAudioClick(int position);
    }

    public void setAddAudioClickListener(AddAudioClickListener addAudioClickListener) {
        this.addAudioClickListener = addAudioClickListener;
    }

    /**
     * Replaces the old entries with the given ones. No redraw happens here; the rows change on the
     * next notifyDataSetChanged.
     */
    public void setClueFiles(List<ClueFiles> clueFiles) {
        this.clueFiles.clear();
        this.clueFiles.addAll(clueFiles);
    }

    /**
     * position indexes the list given to setClueFiles, and an out-of-range value throws from
     * List.get.
     */
    public void setStatus(int position, int status) {
        clueFiles.get(position).setStatus(status);
        this.notifyDataSetChanged();
    }

    /**
     * Turns every clip marked playing back to idle. When no clip is playing, nothing is redrawn.
     */
    public void resetPlayingStatus() {
        for (int i = 0; i < clueFiles.size(); i++) {
            if (clueFiles.get(i).getStatus() == STATUS_PLAYING) {
                clueFiles.get(i).setStatus(STATUS_IDLE);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return clueFiles.size();
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_audio, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_audio_img);
        ImageView delView = (ImageView) view.findViewById(R.id.item_audio_del_img);
        CountDownTextView textView = (CountDownTextView) view.findViewById(R.id.item_audio_time);
        textView.setTime(clueFiles.get(position).getAudioTime());
        // A playing row starts the countdown from the clip's audio time and shows the voice image.
        // An idle row stops a running countdown or else prints the time with a double-quote mark,
        // so 12 shows as 12".
        if (clueFiles.get(position).getStatus() == STATUS_PLAYING) {
            textView.beginRun();
            Glide.with(context).load(R.mipmap.voice).into(imageView);
        } else if (clueFiles.get(position).getStatus() == STATUS_IDLE) {
            if (textView.isRun()) {
                textView.stopRun();
            } else {
                textView.setText(clueFiles.get(position).getAudioTime() + "\"");
            }
            Glide.with(context).load(R.mipmap.icon_voice).into(imageView);
        }
        delView.setVisibility(View.VISIBLE);
        // The delete icon reports the position captured for this bind through onAddAudioClick.
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAudioClickListener.onAddAudioClick(position);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, v);
            }
        });
        return view;
    }

    /**
     * Required by View.OnClickListener. Clicks are handled by the per-row listeners set in getView
     * instead.
     */
    @Override
    public void onClick(View v) {

    }


}
