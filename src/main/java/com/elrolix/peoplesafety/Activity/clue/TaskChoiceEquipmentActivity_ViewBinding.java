/*
 * Connects a TaskChoiceEquipmentActivity to its views. The constructor fills the title, list and
 * scan-button fields by id and sends taps on both top-bar menu buttons to the activity's
 * onViewClicked(View), which switches on the view id. unbind() clears the fields and both
 * listeners, and it may run only once.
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

public class TaskChoiceEquipmentActivity_ViewBinding implements Unbinder {
  private TaskChoiceEquipmentActivity target;

  /**
   * The two clickable views are kept so unbind() can remove their listeners.
   */
  private View menu2View;

  private View menu1View;

  @UiThread
  public TaskChoiceEquipmentActivity_ViewBinding(TaskChoiceEquipmentActivity target) {
    // The decor view is used as the lookup root, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskChoiceEquipmentActivity_ViewBinding(final TaskChoiceEquipmentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong class.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.typeChoiceLv = Utils.findRequiredViewAsType(source, R.id.type_choice_lv, "field 'typeChoiceLv'", ListView.class);
    // This view serves as both a field and a click source, so it is looked up once, then cast and
    // stored in the field.
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
    // The cast fails with an exception naming myIndexMenu2 if the view is not an ImageView.
    target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    menu2View = view;
    // The debounced listener drops a tap that follows another too quickly, so a double tap on the
    // scan button opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menu1View = view;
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
    TaskChoiceEquipmentActivity target = this.target;
    // The target is nulled right after this check, so a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.typeChoiceLv = null;
    target.myIndexMenu2 = null;

    menu2View.setOnClickListener(null);
    menu2View = null;
    menu1View.setOnClickListener(null);
    menu1View = null;
  }
}
