/*
 * Lists shared audio segments as start-end time rows with a play icon, styling the rows whose
 * ShareInfo play flag is set. startPlay and stopPlay flip that flag on one item and redraw.
 * playingPosition remembers the last bound playing row. getAudioDuration gives a row's length from
 * its start and end strings through TimeUtils.
 */
package com.elrolix.peoplesafety.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.ShareInfo;

import java.util.List;

public class ShareAudioRightAdapter extends BaseRecyAdapter {
    private static final String logTag = "ShareAudioRightAdapter";

    private List<ShareInfo> shares;
    /**
     * Starts at 0 and changes only when a playing row is bound or setPlayingPosition is called.
     */
    private int playingPosition;
    /**
     * Holds only the time label of the row bound most recently.
     */
    private TextView timeView;

    public ShareAudioRightAdapter(Context context, int resId, List<ShareInfo> shares) {
        super(context, resId);
        this.shares = shares;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder mHolder, @SuppressLint("RecyclerView") final int position) {
        // This is updated when a bound row's play flag is set, so it holds the playing position
        // until setPlayingPosition changes it.
        if (shares.get(position).isPlay()) playingPosition = position;
        ShareInfo shareInfo = shares.get(position);
        // Start and end times are stored as strings and parsed with Long.valueOf, which throws on
        // non-numeric text.
        mHolder.setText(R.id.tv_time,
                TimeUtils.getDownTime(Long.valueOf(shareInfo.getAudioStartTime())) + "-" +
                        TimeUtils.getDownTime(Long.valueOf(shareInfo.getAudioEndTime())));
        timeView = ((TextView) mHolder.getView(R.id.tv_time));
        // A playing row gets the begin icon and dark text; any other row gets the stop icon and
        // gray text.
        if (shareInfo.isPlay()) {
            resetPlayStyle(mHolder);
        } else {
            mHolder.setImageResource(R.id.iv_play, R.mipmap.play_audio_stop);
            timeView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
        }
    }

    /**
     * Logs its inputs and result on every call.
     */
    public long getAudioDuration(int mPosition) {
        String strStart = shares.get(mPosition).getAudioStartTime();
        String strEnd = shares.get(mPosition).getAudioEndTime();
        long time = TimeUtils.getTimeNum(strStart, strEnd);
        Lg.i(logTag, "getTimeLong: mPosition=" + mPosition);
        Lg.i(logTag, "getTimeLong: strStart=" + strStart);
        Lg.i(logTag, "getTimeLong: strEnd=" + strEnd);
        Lg.i(logTag, "getTimeLong: time=" + time);
        return time;
    }


    /**
     * Restyles a given holder as playing by looking up its views from itemView directly, without a
     * full redraw.
     */
    public void resetPlayStyle(RecyclerView.ViewHolder mHolder) {
        ImageView ivPlay = (ImageView) mHolder.itemView.findViewById(R.id.iv_play);
        TextView tvTime = (TextView) mHolder.itemView.findViewById(R.id.tv_time);
        ivPlay.setImageResource(R.mipmap.play_audio_begin);
        tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.black_333333));
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    @Override
    public int getItemCount() {

        return shares.size();
    }


    /**
     * Only clears the flag; playingPosition keeps its old value.
     */
    public void stopPlay(int mPosition) {
        shares.get(mPosition).setPlay(false);
        notifyDataSetChanged();
    }

    /**
     * The flags of the other items are left as they are.
     */
    public void startPlay(int mPosition) {

        shares.get(mPosition).setPlay(true);
        notifyDataSetChanged();
    }
}
