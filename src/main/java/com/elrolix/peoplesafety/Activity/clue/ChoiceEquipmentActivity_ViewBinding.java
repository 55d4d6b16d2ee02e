/*
 * Looks up ChoiceEquipmentActivity's title text, type list and scan menu image inside a source
 * view and stores them in the activity's fields. Clicks on the scan image and on the back menu
 * item both go to the activity's onViewClicked, which tells them apart by view id. unbind clears
 * the fields and listeners, and it throws if called a second time.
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

public class ChoiceEquipmentActivity_ViewBinding implements Unbinder {
  private ChoiceEquipmentActivity target;

  private View viewIndexMenu2;

  private View viewIndexMenu1;

  @UiThread
  public ChoiceEquipmentActivity_ViewBinding(ChoiceEquipmentActivity target) {
    // When only the activity is given, the search root is its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceEquipmentActivity_ViewBinding(final ChoiceEquipmentActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.typeChoiceLv = Utils.findRequiredViewAsType(source, R.id.type_choice_lv, "field 'typeChoiceLv'", ListView.class);
    // This one view is both a field and a click target, so it is found once and then cast to
    // ImageView. A view of any other type fails the cast with an error naming the field.
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
    target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    viewIndexMenu2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewIndexMenu1 = view;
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
    ChoiceEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.typeChoiceLv = null;
    target.myIndexMenu2 = null;

    viewIndexMenu2.setOnClickListener(null);
    viewIndexMenu2 = null;
    viewIndexMenu1.setOnClickListener(null);
    viewIndexMenu1 = null;
  }
}
