/*
 * Binds a FriendInviteActivity to its top bar, friend list and refresh layout by id, storing each
 * in the activity's fields, and sends clicks on the left and right images to onViewClicked through
 * debounced listeners. unbind clears the seven fields, removes both listeners, and throws if it
 * runs a second time.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class FriendInviteActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here is how a repeated unbind is caught.
   */
  private FriendInviteActivity target;

  private View ivLeftView;

  /**
   * Held only so unbind can detach the add-friend click listener.
   */
  private View ivRightView;

  @UiThread
  public FriendInviteActivity_ViewBinding(FriendInviteActivity target) {
    // Searches the whole window for the ids, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendInviteActivity_ViewBinding(final FriendInviteActivity target, View source) {
    this.target = target;

    View view;
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    // tv_right is bound without a listener, so taps on it reach nothing through this binding.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyFriend = Utils.findRequiredViewAsType(source, R.id.recy_friend, "field 'mRecyFriend'", RecyclerView.class);
    // The cast to the app's own SwipeRefreshLayout throws if the layout uses a different class for
    // this id.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mRecyFriend = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners drops their references to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
