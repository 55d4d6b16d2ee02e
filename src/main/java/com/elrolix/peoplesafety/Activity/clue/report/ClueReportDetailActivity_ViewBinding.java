/*
 * Connects the activity's fields to the views in its layout by id and sends award-icon clicks to
 * onViewClicked. The constructor fills every field, failing if a required view is missing. unbind
 * reverses this by setting the fields to null and removing the click listener, and a second unbind
 * throws. The activity reaches this class through ButterKnife.bind.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ClueReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private ClueReportDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View awardView;

  @UiThread
  public ClueReportDetailActivity_ViewBinding(ClueReportDetailActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueReportDetailActivity_ViewBinding(final ClueReportDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvClueTime = Utils.findRequiredViewAsType(source, R.id.tv_clue_time, "field 'mTvClueTime'", TextView.class);
    target.mTvClueType = Utils.findRequiredViewAsType(source, R.id.tv_clue_type, "field 'mTvClueType'", TextView.class);
    target.getmTvClueInfo = Utils.findRequiredViewAsType(source, R.id.tv_clue_info, "field 'getmTvClueInfo'", TextView.class);
    target.getmTvClueSite = Utils.findRequiredViewAsType(source, R.id.tv_clue_site, "field 'getmTvClueSite'", TextView.class);
    target.clue_detail_audio = Utils.findRequiredViewAsType(source, R.id.clue_detail_audio, "field 'clue_detail_audio'", GridView.class);
    target.clue_detail_feedback = Utils.findRequiredViewAsType(source, R.id.clue_detail_feedback, "field 'clue_detail_feedback'", RecyclerView.class);
    target.mRclImg = Utils.findRequiredViewAsType(source, R.id.rcl_img, "field 'mRclImg'", RecyclerView.class);
    target.mRclVideo = Utils.findRequiredViewAsType(source, R.id.rcl_video, "field 'mRclVideo'", RecyclerView.class);
    // The award view is looked up once, then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_award, "field 'mIvWard' and method 'onViewClicked'");
    target.mIvWard = Utils.castView(view, R.id.iv_award, "field 'mIvWard'", ImageView.class);
    awardView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run the reward
    // claim twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.clue_detail_reward = Utils.findRequiredViewAsType(source, R.id.clue_detail_reward, "field 'clue_detail_reward'", ImageView.class);
    target.clue_detail_reward_tv = Utils.findRequiredViewAsType(source, R.id.clue_detail_reward_tv, "field 'clue_detail_reward_tv'", TextView.class);
    target.mLlInfoVideo = Utils.findRequiredViewAsType(source, R.id.ll_info_video, "field 'mLlInfoVideo'", LinearLayout.class);
    target.mLlInfoImg = Utils.findRequiredViewAsType(source, R.id.ll_info_img, "field 'mLlInfoImg'", LinearLayout.class);
    target.mLlInfoAudio = Utils.findRequiredViewAsType(source, R.id.ll_info_audio, "field 'mLlInfoAudio'", LinearLayout.class);
    target.mLlInfoFeedBack = Utils.findRequiredViewAsType(source, R.id.ll_info_feedBack, "field 'mLlInfoFeedBack'", LinearLayout.class);
    target.mTvRewarded = Utils.findRequiredViewAsType(source, R.id.tv_rewarded, "field 'mTvRewarded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueReportDetailActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCenter = null;
    target.mIvLeft = null;
    target.mTvClueTime = null;
    target.mTvClueType = null;
    target.getmTvClueInfo = null;
    target.getmTvClueSite = null;
    target.clue_detail_audio = null;
    target.clue_detail_feedback = null;
    target.mRclImg = null;
    target.mRclVideo = null;
    target.mIvWard = null;
    target.clue_detail_reward = null;
    target.clue_detail_reward_tv = null;
    target.mLlInfoVideo = null;
    target.mLlInfoImg = null;
    target.mLlInfoAudio = null;
    target.mLlInfoFeedBack = null;
    target.mTvRewarded = null;

    // Removes the listener so that the view no longer refers back to the activity.
    awardView.setOnClickListener(null);
    awardView = null;
  }
}
