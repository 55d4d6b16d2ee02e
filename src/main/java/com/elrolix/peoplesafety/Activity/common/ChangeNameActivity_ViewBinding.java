/*
 * Binds ChangeNameActivity's text field and title, and sends taps on the back menu and the submit
 * button to my_index_menu_1 and onViewClicked. Both click views are kept in private fields so
 * unbind can remove their listeners. A missing id or a wrong view type fails while binding.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  private View menuView;

  private View submitView;

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    // Searches the decor view, so the content layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'my_index_menu_1'");
    menuView = view;
    // Debounced: a tap is ignored until the previous tap's re-enable has run, so a double tap
    // closes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.my_index_menu_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameActivity target = this.target;
    // target also serves as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.myTxtTitle1 = null;

    // Each listener is removed before its reference is dropped.
    menuView.setOnClickListener(null);
    menuView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
