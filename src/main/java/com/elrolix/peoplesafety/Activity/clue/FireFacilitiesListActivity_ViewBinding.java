/*
 * Wires FireFacilitiesListActivity's title, list and swipe-refresh fields to views in its layout
 * and loads the status label array. It also sends taps on the top-bar menu view to onViewClicked.
 * unbind() clears those fields, removes the listener and throws if called a second time.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class FireFacilitiesListActivity_ViewBinding implements Unbinder {
  private FireFacilitiesListActivity target;

  private View menuView;

  @UiThread
  public FireFacilitiesListActivity_ViewBinding(FireFacilitiesListActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be in
    // the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireFacilitiesListActivity_ViewBinding(final FireFacilitiesListActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fireInspectionListLv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_list_lv, "field 'fireInspectionListLv'", ListView.class);
    // The type checked here is the app's own SwipeRefreshLayout class, so the view in the layout
    // must be of that class.
    target.fireInspectionListSrl = Utils.findRequiredViewAsType(source, R.id.fire_inspection_list_srl, "field 'fireInspectionListSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.fireFacilitiesStatus = res.getStringArray(R.array.fireFacilitiesStatus);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireFacilitiesListActivity target = this.target;
    // The first unbind() sets target to null, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.fireInspectionListLv = null;
    target.fireInspectionListSrl = null;

    // Detaching the listener keeps later taps from calling into the unbound activity.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
