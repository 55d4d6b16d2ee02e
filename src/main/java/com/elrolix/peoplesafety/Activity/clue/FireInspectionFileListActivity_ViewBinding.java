/*
 * Binds FireInspectionFileListActivity's views with the ButterKnife library: the constructor looks
 * up three required views by id into the activity's fields and routes clicks on the back button to
 * onViewClicked through a debouncing listener. unbind undoes this, clearing the fields and the
 * listener, and may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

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

public class FireInspectionFileListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FireInspectionFileListActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public FireInspectionFileListActivity_ViewBinding(FireInspectionFileListActivity target) {
    // Uses the window's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireInspectionFileListActivity_ViewBinding(final FireInspectionFileListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given type; the quoted text names the
    // field in that error.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fireInspectionListLv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_list_lv, "field 'fireInspectionListLv'", ListView.class);
    target.fireInspectionListSrl = Utils.findRequiredViewAsType(source, R.id.fire_inspection_list_srl, "field 'fireInspectionListSrl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks arriving right after one is handled, so a
    // fast double tap calls onViewClicked once.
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
    FireInspectionFileListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.fireInspectionListLv = null;
    target.fireInspectionListSrl = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
