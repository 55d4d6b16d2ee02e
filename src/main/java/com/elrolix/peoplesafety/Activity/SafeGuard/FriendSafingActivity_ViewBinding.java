/*
 * Connects a FriendSafingActivity to its layout. The constructor finds every bound view under the
 * given root, stores it in the activity's fields, and routes clicks on four of those views to
 * onViewClicked. The single-argument constructor uses the window decor view as that root, so the
 * content view must already be set. unbind reverses all of this and may run only once.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FriendSafingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value afterwards marks the binding as released.
   */
  private FriendSafingActivity target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners after the activity
   * fields are nulled.
   */
  private View viewIvLeft;

  private View viewTvRight;

  private View viewTvAddFriend;

  private View viewRlTeamerSel;

  @UiThread
  public FriendSafingActivity_ViewBinding(FriendSafingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSafingActivity_ViewBinding(final FriendSafingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from source or the
    // view has the wrong type, and the message names the field.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener ignores a click that comes right after another handled one, so a
    // fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    // iv_left, tv_right, tv_add_friend and rl_teamer_sel all call the same onViewClicked, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    target.mRecyclerSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select, "field 'mRecyclerSelect'", RecyclerView.class);
    target.mRecyclerFriend = Utils.findRequiredViewAsType(source, R.id.recycler_friend, "field 'mRecyclerFriend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'mTvAddFriend' and method 'onViewClicked'");
    target.mTvAddFriend = Utils.castView(view, R.id.tv_add_friend, "field 'mTvAddFriend'", TextView.class);
    viewTvAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnIcon = Utils.findRequiredViewAsType(source, R.id.btn_icon, "field 'mBtnIcon'", Button.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'mTvPhoto'", TextView.class);
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLlGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_teamer_sel, "field 'mRlTeamerSel' and method 'onViewClicked'");
    target.mRlTeamerSel = Utils.castView(view, R.id.rl_teamer_sel, "field 'mRlTeamerSel'", RelativeLayout.class);
    viewRlTeamerSel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_Select, "field 'mCbSelect'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSafingActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; the activity must not use them after this.
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.mTvSelect = null;
    target.mRecyclerSelect = null;
    target.mRecyclerFriend = null;
    target.mTvAddFriend = null;
    target.mBtnIcon = null;
    target.mTvName = null;
    target.mTvPhoto = null;
    target.mLlGroup = null;
    target.mRlTeamerSel = null;
    target.mCbSelect = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // classes.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvAddFriend.setOnClickListener(null);
    viewTvAddFriend = null;
    viewRlTeamerSel.setOnClickListener(null);
    viewRlTeamerSel = null;
  }
}
