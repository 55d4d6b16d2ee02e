/*
 * Binds the back icon, the title, the second menu icon and the list view of the watcher layout
 * into a WatcherAgreeListActivity. Only the back icon is wired to its onViewClicked(View), through
 * a debouncing click listener. unbind clears the target, nulls the four fields and detaches that
 * listener, so a second call throws IllegalStateException.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class WatcherAgreeListActivity_ViewBinding implements Unbinder {
  private WatcherAgreeListActivity target;

  /**
   * Kept apart from the target's field so unbind can remove the click listener after that field is
   * nulled.
   */
  private View viewMyIndexMenu1;

  @UiThread
  public WatcherAgreeListActivity_ViewBinding(WatcherAgreeListActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatcherAgreeListActivity_ViewBinding(final WatcherAgreeListActivity target, View source
  ) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "field 'myIndexMenu1' and method 'onViewClicked'");
    target.myIndexMenu1 = Utils.castView(view, R.id.my_index_menu_1, "field 'myIndexMenu1'", ImageView.class);
    viewMyIndexMenu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.myIndexMenu2 = Utils.findRequiredViewAsType(source, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    target.watcherListLv = Utils.findRequiredViewAsType(source, R.id.watcher_list_lv, "field 'watcherListLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatcherAgreeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myIndexMenu1 = null;
    target.myTxtTitle1 = null;
    target.myIndexMenu2 = null;
    target.watcherListLv = null;

    viewMyIndexMenu1.setOnClickListener(null);
    viewMyIndexMenu1 = null;
  }
}
