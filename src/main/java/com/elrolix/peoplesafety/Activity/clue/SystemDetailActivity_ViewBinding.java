/*
 * Connects a SystemDetailActivity to its views. The constructor fills five view fields by id and
 * routes taps on the back menu button to the activity's no-argument onViewClicked(). unbind()
 * clears those fields and the listener, and it may be called only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SystemDetailActivity_ViewBinding implements Unbinder {
  private SystemDetailActivity target;

  /**
   * Held only so unbind() can remove the click listener set on it.
   */
  private View menu1View;

  @UiThread
  public SystemDetailActivity_ViewBinding(SystemDetailActivity target) {
    // Views are found under the window's decor view, so the activity's content must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemDetailActivity_ViewBinding(final SystemDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails with an exception naming the field.
    target.mMyTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mMyTxtTitle1'", TextView.class);
    target.mSystemDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.system_detail_title_tv, "field 'mSystemDetailTitleTv'", TextView.class);
    target.mSystemDetailTimeTv = Utils.findRequiredViewAsType(source, R.id.system_detail_time_tv, "field 'mSystemDetailTimeTv'", TextView.class);
    target.mSystemDetailContentTv = Utils.findRequiredViewAsType(source, R.id.system_detail_content_tv, "field 'mSystemDetailContentTv'", TextView.class);
    target.mSystemDetailLL = Utils.findRequiredViewAsType(source, R.id.system_detail_ll, "field 'mSystemDetailLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menu1View = view;
    // The debounced listener ignores a tap that comes too soon after another, so a double tap
    // calls finish through onViewClicked only once.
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
    SystemDetailActivity target = this.target;
    // The target is nulled right after this check, so a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyTxtTitle1 = null;
    target.mSystemDetailTitleTv = null;
    target.mSystemDetailTimeTv = null;
    target.mSystemDetailContentTv = null;
    target.mSystemDetailLL = null;

    menu1View.setOnClickListener(null);
    menu1View = null;
  }
}
