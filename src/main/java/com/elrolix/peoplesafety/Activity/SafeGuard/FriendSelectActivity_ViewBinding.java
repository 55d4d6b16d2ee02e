/*
 * Connects a FriendSelectActivity to its layout. It finds the back arrow, list, search field and
 * search icon under the given root, stores them in the activity, and sends back-arrow clicks to
 * onViewClicked. unbind clears them and may run only once.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FriendSelectActivity_ViewBinding implements Unbinder {
  private FriendSelectActivity target;

  private View viewIvLeft;

  /**
   * Uses the window decor view as the root, so the content view must be set first.
   */
  @UiThread
  public FriendSelectActivity_ViewBinding(FriendSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSelectActivity_ViewBinding(final FriendSelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // Debounced like the other click bindings. The clicked view is not passed on because
    // onViewClicked takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSelectActivity target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mRecyclerview = null;
    target.mEtSearch = null;
    target.mIvSearch = null;

    // Detaches the only listener so the view no longer references the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}
