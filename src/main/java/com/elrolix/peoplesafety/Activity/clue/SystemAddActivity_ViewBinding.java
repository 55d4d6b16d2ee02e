/*
 * Wires a SystemAddActivity to its layout. The constructor looks up five views by id and stores
 * them in the activity's fields. It also routes taps on the back menu button and the submit button
 * to the activity's onViewClicked(View), which receives the tapped view so it can tell the two
 * apart. unbind() reverses all of this by clearing the fields and both listeners, and it may run
 * only once per binding.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SystemAddActivity_ViewBinding implements Unbinder {
  private SystemAddActivity target;

  /**
   * The two clickable views are kept here only so unbind() can detach their listeners later.
   */
  private View menu1View;

  private View submitView;

  @UiThread
  public SystemAddActivity_ViewBinding(SystemAddActivity target) {
    // Views are looked up from the window's decor view, so the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemAddActivity_ViewBinding(final SystemAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view is not of the given class.
    target.mMyTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mMyTxtTitle1'", TextView.class);
    target.mSystemAddTitleTv = Utils.findRequiredViewAsType(source, R.id.system_add_title_tv, "field 'mSystemAddTitleTv'", EditText.class);
    target.mSystemAddContentTv = Utils.findRequiredViewAsType(source, R.id.system_add_content_tv, "field 'mSystemAddContentTv'", EditText.class);
    target.mSystemAddRv = Utils.findRequiredViewAsType(source, R.id.system_add_rv, "field 'mSystemAddRv'", RecyclerView.class);
    target.mSystemAddImageTv = Utils.findRequiredViewAsType(source, R.id.system_add_image_tv, "field 'mSystemAddImageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menu1View = view;
    // The debounced listener drops a tap that follows another too quickly, so a double tap on
    // submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_add_submit_btn, "method 'onViewClicked'");
    submitView = view;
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
    SystemAddActivity target = this.target;
    // Taking the target and then nulling it before anything else is cleared makes a second
    // unbind() call throw here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyTxtTitle1 = null;
    target.mSystemAddTitleTv = null;
    target.mSystemAddContentTv = null;
    target.mSystemAddRv = null;
    target.mSystemAddImageTv = null;

    // Removing the listeners stops later taps from reaching an activity whose view fields are now
    // null.
    menu1View.setOnClickListener(null);
    menu1View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
