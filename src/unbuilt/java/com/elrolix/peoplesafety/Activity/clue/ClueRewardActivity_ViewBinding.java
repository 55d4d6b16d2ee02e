/*
 * Binds ClueRewardActivity's view fields to the views of its layout by id, and wires the back
 * image to the activity's onViewClicked through a click listener that filters rapid repeats. That
 * back view is the only one given a listener, so it is the only view kept here for unbind. unbind
 * nulls every bound field and detaches that listener.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.CountDownTextView;

public class ClueRewardActivity_ViewBinding implements Unbinder {
  private ClueRewardActivity target;

  private View viewRewardBack;

  @UiThread
  public ClueRewardActivity_ViewBinding(ClueRewardActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueRewardActivity_ViewBinding(final ClueRewardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description when the id is missing or the view is of
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.reward_iv, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.reward_vv, "field 'videoView'", VideoView.class);
    target.titleStart = Utils.findRequiredViewAsType(source, R.id.reward_title_start, "field 'titleStart'", TextView.class);
    target.typeStart = Utils.findRequiredViewAsType(source, R.id.reward_type_start, "field 'typeStart'", TextView.class);
    target.rewardFrom = Utils.findRequiredViewAsType(source, R.id.reward_from, "field 'rewardFrom'", TextView.class);
    target.rewardTitle = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'rewardTitle'", TextView.class);
    target.rewardContent = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'rewardContent'", TextView.class);
    target.rewardAdView = Utils.findRequiredViewAsType(source, R.id.reward_ad_iv, "field 'rewardAdView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reward_back, "field 'rewardBack' and method 'onViewClicked'");
    target.rewardBack = Utils.castView(view, R.id.reward_back, "field 'rewardBack'", ImageView.class);
    viewRewardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onViewClicked is called with no argument, so the clicked view is not
        // passed on.
        target.onViewClicked();
      }
    });
    target.rewardTimeCdtv = Utils.findRequiredViewAsType(source, R.id.reward_time_cdtv, "field 'rewardTimeCdtv'", CountDownTextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueRewardActivity target = this.target;
    // Guards against a second unbind, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoView = null;
    target.titleStart = null;
    target.typeStart = null;
    target.rewardFrom = null;
    target.rewardTitle = null;
    target.rewardContent = null;
    target.rewardAdView = null;
    target.rewardBack = null;
    target.rewardTimeCdtv = null;
    target.mIvLeft = null;

    // Detached through the saved reference, since rewardBack was nulled above.
    viewRewardBack.setOnClickListener(null);
    viewRewardBack = null;
  }
}
