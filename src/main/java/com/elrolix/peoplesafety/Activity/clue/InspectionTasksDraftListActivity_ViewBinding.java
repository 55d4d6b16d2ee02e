/*
 * Binds the draft list screen's title, list and right menu icon to activity fields, and routes
 * both top-bar menu views to onViewClicked through debouncing listeners. The one-argument
 * constructor searches from the window's decor view. unbind nulls the three fields, removes both
 * listeners and throws if called again.
 */
package com.elrolix.peoplesafety.Activity.clue;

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

public class InspectionTasksDraftListActivity_ViewBinding implements Unbinder {
  private InspectionTasksDraftListActivity target;

  private View indexMenu2View;

  private View indexMenu1View;

  @UiThread
  public InspectionTasksDraftListActivity_ViewBinding(InspectionTasksDraftListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionTasksDraftListActivity_ViewBinding(final InspectionTasksDraftListActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.inspectionTaskDraftListLv = Utils.findRequiredViewAsType(source, R.id.inspection_task_draft_list_lv, "field 'inspectionTaskDraftListLv'", ListView.class);
    // One lookup serves as both the topBarRightTv field and the click source, and the description
    // names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'topBarRightTv' and method 'onViewClicked'");
    target.topBarRightTv = Utils.castView(view, R.id.my_index_menu_2, "field 'topBarRightTv'", ImageView.class);
    indexMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The left menu gets only a listener and no field, and onViewClicked finishes the activity for
    // it.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    indexMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionTasksDraftListActivity target = this.target;
    // The target is cleared before anything else, so a repeated call fails here instead of
    // dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.inspectionTaskDraftListLv = null;
    target.topBarRightTv = null;

    // The listeners capture the activity, so they are removed to stop the views from keeping it
    // reachable after unbind.
    indexMenu2View.setOnClickListener(null);
    indexMenu2View = null;
    indexMenu1View.setOnClickListener(null);
    indexMenu1View = null;
  }
}
