/*
 * Looks up ChoiceCompanyActivity's title text, company text and company list views inside a source
 * view and stores them in the activity's fields. It also sends clicks on the back menu item and on
 * the choice button to the activity's onViewClicked. The constructor does all the binding at once,
 * and unbind undoes it; unbind may run only once, since a second call throws.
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

public class ChoiceCompanyActivity_ViewBinding implements Unbinder {
  private ChoiceCompanyActivity target;

  /**
   * Kept so that unbind can detach the click listener from this view, because the activity has no
   * field for it.
   */
  private View viewIndexMenu1;

  private View viewChoiceCompanyBtn;

  @UiThread
  public ChoiceCompanyActivity_ViewBinding(ChoiceCompanyActivity target) {
    // When no root is given, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceCompanyActivity_ViewBinding(final ChoiceCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.choiceCompanyTv = Utils.findRequiredViewAsType(source, R.id.choice_company_tv, "field 'choiceCompanyTv'", TextView.class);
    target.choiceCompanyLv = Utils.findRequiredViewAsType(source, R.id.choice_company_lv, "field 'choiceCompanyLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewIndexMenu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_company_btn, "method 'onViewClicked'");
    viewChoiceCompanyBtn = view;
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
    ChoiceCompanyActivity target = this.target;
    // A cleared target marks a finished unbind, so a repeat call fails here instead of reaching
    // the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.choiceCompanyTv = null;
    target.choiceCompanyLv = null;

    viewIndexMenu1.setOnClickListener(null);
    viewIndexMenu1 = null;
    viewChoiceCompanyBtn.setOnClickListener(null);
    viewChoiceCompanyBtn = null;
  }
}
