/*
 * Fills BindPersonnelListActivity's list, refresh layout and title fields by id, and routes taps
 * on the back menu view to onViewClicked. Here SwipeRefreshLayout is the androidx class, matching
 * the type that activity declares. unbind clears every field it set and removes the listener.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class BindPersonnelListActivity_ViewBinding implements Unbinder {
  private BindPersonnelListActivity target;

  private View menuView;

  @UiThread
  public BindPersonnelListActivity_ViewBinding(BindPersonnelListActivity target) {
    // Searches the activity's whole window content when no view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPersonnelListActivity_ViewBinding(final BindPersonnelListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mPersonnelList = Utils.findRequiredViewAsType(source, R.id.personnel_list, "field 'mPersonnelList'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mTopBarTitleTv'", TextView.class);
    // Throws at bind time if the layout lacks the menu view, naming the handler that needed it.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    // Repeated quick taps are debounced, so one tap leads to one finish.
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
    BindPersonnelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind throws instead of running
    // again.
    this.target = null;

    target.mPersonnelList = null;
    target.mRefresh = null;
    target.mTopBarTitleTv = null;

    menuView.setOnClickListener(null);
    menuView = null;
  }
}
