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

/**
 * Binds the title, list and swipe layout, plus the back button click.
 */
public class SystemListActivity_ViewBinding implements Unbinder {
  private SystemListActivity target;

  private View menu1View;

  @UiThread
  public SystemListActivity_ViewBinding(SystemListActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemListActivity_ViewBinding(final SystemListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a required view is missing or has another type.
    target.mMyTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mMyTxtTitle1'", TextView.class);
    target.mSystemListLv = Utils.findRequiredViewAsType(source, R.id.system_list_lv, "field 'mSystemListLv'", ListView.class);
    target.mSystemListSwf = Utils.findRequiredViewAsType(source, R.id.system_list_swf, "field 'mSystemListSwf'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menu1View = view;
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
    SystemListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyTxtTitle1 = null;
    target.mSystemListLv = null;
    target.mSystemListSwf = null;

    // The listener is removed so the view stops holding the activity.
    menu1View.setOnClickListener(null);
    menu1View = null;
  }
}
