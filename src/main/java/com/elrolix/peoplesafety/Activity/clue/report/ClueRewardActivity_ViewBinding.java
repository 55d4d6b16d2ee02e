/*
 * Wires the views of a ClueRewardActivity layout into the activity's fields and routes clicks on
 * the back image to onViewClicked. The constructor resolves every view by id, and unbind reverses
 * it by nulling the same fields and detaching the one click listener; it may run only once per
 * binding.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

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

  private View rewardBackView;

  @UiThread
  public ClueRewardActivity_ViewBinding(ClueRewardActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueRewardActivity_ViewBinding(final ClueRewardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so the layout
    // must contain all of these views.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.reward_iv, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.reward_vv, "field 'videoView'", VideoView.class);
    target.titleStart = Utils.findRequiredViewAsType(source, R.id.reward_title_start, "field 'titleStart'", TextView.class);
    target.typeStart = Utils.findRequiredViewAsType(source, R.id.reward_type_start, "field 'typeStart'", TextView.class);
    target.rewardFrom = Utils.findRequiredViewAsType(source, R.id.reward_from, "field 'rewardFrom'", TextView.class);
    target.rewardTitle = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'rewardTitle'", TextView.class);
    target.rewardContent = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'rewardContent'", TextView.class);
    target.rewardAdView = Utils.findRequiredViewAsType(source, R.id.reward_ad_iv, "field 'rewardAdView'", ImageView.class);
    // The back view is found once and reused for the field, the listener and rewardBackView, which
    // unbind needs in order to detach the listener.
    view = Utils.findRequiredView(source, R.id.reward_back, "field 'rewardBack' and method 'onViewClicked'");
    target.rewardBack = Utils.castView(view, R.id.reward_back, "field 'rewardBack'", ImageView.class);
    rewardBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so rapid taps run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
    // A second unbind throws, since target was already cleared by the first.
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

    // Removing the listener drops the view's hold on the anonymous class, which references the
    // activity.
    rewardBackView.setOnClickListener(null);
    rewardBackView = null;
  }
}
