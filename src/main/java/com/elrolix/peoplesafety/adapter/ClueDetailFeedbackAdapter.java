/*
 * Shows a list of clue feedback entries as a vertical timeline. Each row gets "[unit]  backer" as
 * its title, the content, and two time strings that TimeUtils derives from the same back time. The
 * entry at position 0 is drawn in orange with a yellow circle and no top connector line; all other
 * entries are gray.
 */
package com.elrolix.peoplesafety.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.javabean.clue.ClueBackType;

import java.util.List;

public class ClueDetailFeedbackAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from the caller and never copied; getItemCount reads its size on each
     * call, so outside changes need a notify call.
     */
    private List<ClueBackType> clueList;

    public ClueDetailFeedbackAdapter(List<ClueBackType> clueList) {
        this.clueList = clueList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same feedback layout.
        return inflateViewHolder(parent, viewType);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cluse_detail_feedback, parent, false);

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        BaseViewHolder holder = new BaseViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is its inner BaseViewHolder, so the cast matches.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, final int position) {
        // For unit "X" and backer "Y" the title reads "[X]  Y", with two spaces after the bracket.
        holder.titleText.setText("[" + clueList.get(position).getUnitName() + "]" + "  " + clueList.get(position).getBacker());
        // getDownTime and getUpTime each format the same back time into a separate text view.
        holder.timeSmallText.setText(TimeUtils.getDownTime(clueList.get(position).getBackTime()));
        holder.timeTargetText.setText(TimeUtils.getUpTime(clueList.get(position).getBackTime()));
        holder.contentText.setText(clueList.get(position).getBackContent());

        // Both branches set the line visibility, background and all four text colors, so a
        // recycled row never keeps the first row's highlight.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
            holder.circleBackground.setBackgroundResource(R.drawable.clue_feedback_back_yellw);
            setTextColorRes(holder.titleText, R.color.orange_f47b41);
            setTextColorRes(holder.contentText, R.color.orange_f47b41);
            setTextColorRes(holder.timeSmallText, R.color.orange_f47b41);
            setTextColorRes(holder.timeTargetText, R.color.orange_f47b41);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.circleBackground.setBackgroundResource(R.drawable.clue_feedback_back_gray);
            setTextColorRes(holder.titleText, R.color.gray_c6c6c6);
            setTextColorRes(holder.contentText, R.color.gray_c6c6c6);
            setTextColorRes(holder.timeSmallText, R.color.gray_c6c6c6);
            setTextColorRes(holder.timeTargetText, R.color.gray_c6c6c6);
        }
    }

    /**
     * Resolves a color resource id into a color int through the application context, not the
     * context of the view.
     */
    public void setTextColorRes(TextView textview, int color) {
        textview.setTextColor(ContextCompat.getColor(PeopleSafetyApplication.getAppContext(), color));
    }

    @Override
    public int getItemCount() {
        return clueList.size();
    }

    /**
     * Non-static inner class; each row view is looked up once here, and binding only writes to
     * these fields.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        ImageView circleBackground;
        TextView timeTargetText;
        TextView timeSmallText;
        View topLine;
        TextView titleText;
        View bottomLine;

        public BaseViewHolder(View itemView) {
            super(itemView);
            timeTargetText = (TextView) itemView.findViewById(R.id.tv_time_targe);
            timeSmallText = (TextView) itemView.findViewById(R.id.tv_time_small);
            topLine = itemView.findViewById(R.id.view_line_top);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            circleBackground = (ImageView) itemView.findViewById(R.id.iv_circle_back);
        }
    }
}
