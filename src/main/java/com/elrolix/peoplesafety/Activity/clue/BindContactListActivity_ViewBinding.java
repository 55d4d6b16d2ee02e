/*
 * Assigns BindContactListActivity's three view fields from a view tree and sends taps on the back
 * menu view to onViewClicked. unbind nulls the fields, detaches the click listener and drops the
 * menu view reference. It may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class BindContactListActivity_ViewBinding implements Unbinder {
  private BindContactListActivity target;

  private View menuView;

  @UiThread
  public BindContactListActivity_ViewBinding(BindContactListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindContactListActivity_ViewBinding(final BindContactListActivity target, View source) {
    this.target = target;

    View view;
    target.mBindList = Utils.findRequiredViewAsType(source, R.id.bind_list, "field 'mBindList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mTopBarTitleTv'", TextView.class);
    // The description names the method, so a missing view reports which handler needed it.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    // Kept in a field so unbind can detach the listener later.
    menuView = view;
    // DebouncingOnClickListener ignores repeated taps that come in quick succession, so finish is
    // requested once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindContactListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindList = null;
    target.mRefresh = null;
    target.mTopBarTitleTv = null;

    // Detaching the listener stops a later tap from calling into an activity whose bindings are
    // cleared.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
