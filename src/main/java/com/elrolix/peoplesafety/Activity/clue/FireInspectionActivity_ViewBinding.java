/*
 * Binds the activity's title, grid and menu image fields to views found under a root view, and
 * wires the first menu button to onViewClicked. unbind clears all of it again and may be called
 * only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;

public class FireInspectionActivity_ViewBinding implements Unbinder {
  private FireInspectionActivity target;

  private View indexMenu1View;

  @UiThread
  public FireInspectionActivity_ViewBinding(FireInspectionActivity target) {
    // Using the window's decor view as the root lets the lookups find any view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireInspectionActivity_ViewBinding(final FireInspectionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the root or the view is not of the
    // given type.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fireInspectionGv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_gv, "field 'fireInspectionGv'", MyGridView.class);
    target.myIndexMenu2 = Utils.findRequiredViewAsType(source, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    // Kept so that unbind can remove the click listener from this view.
    indexMenu1View = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked, and therefore finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FireInspectionActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.fireInspectionGv = null;
    target.myIndexMenu2 = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // listener's captured target.
    indexMenu1View.setOnClickListener(null);
    indexMenu1View = null;
  }
}
