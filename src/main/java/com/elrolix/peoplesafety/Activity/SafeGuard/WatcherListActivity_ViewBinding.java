/*
 * Connects WatcherListActivity's view fields to the views in its layout by id, and sends clicks on
 * both menu icons to onViewClicked. The constructor runs the lookups once. Each required view must
 * exist and have the expected type, or the lookup throws with the field's name. unbind reverses
 * the binding and may be called only once.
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

public class WatcherListActivity_ViewBinding implements Unbinder {
  private WatcherListActivity target;

  private View myIndexMenu1View;

  private View myIndexMenu2View;

  @UiThread
  public WatcherListActivity_ViewBinding(WatcherListActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatcherListActivity_ViewBinding(final WatcherListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "field 'myIndexMenu1' and method 'onViewClicked'");
    target.myIndexMenu1 = Utils.castView(view, R.id.my_index_menu_1, "field 'myIndexMenu1'", ImageView.class);
    myIndexMenu1View = view;
    // The debounced listener passes the clicked view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
    target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    myIndexMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.watcherListLv = Utils.findRequiredViewAsType(source, R.id.watcher_list_lv, "field 'watcherListLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatcherListActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myIndexMenu1 = null;
    target.myTxtTitle1 = null;
    target.myIndexMenu2 = null;
    target.watcherListLv = null;

    // The listeners are removed and the stored views dropped, so they no longer reference the
    // activity.
    myIndexMenu1View.setOnClickListener(null);
    myIndexMenu1View = null;
    myIndexMenu2View.setOnClickListener(null);
    myIndexMenu2View = null;
  }
}
