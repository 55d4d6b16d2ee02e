/*
 * Wires an InformerMainActivity's views and clicks to its layout. The constructor looks up each
 * view by id from a root view and stores it in the activity's fields. It also hooks the four
 * clickable views to the activity's onViewClicked. unbind reverses all of it and may run only
 * once.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class InformerMainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind uses a null value here to detect a second
   * call.
   */
  private InformerMainActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other three View fields serve
   * the same purpose.
   */
  private View viewMyIndexMenu2;

  private View viewAllInformRb;

  private View viewMyInformRb;

  private View viewMyIndexMenu1;

  @UiThread
  public InformerMainActivity_ViewBinding(InformerMainActivity target) {
    // With no root given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformerMainActivity_ViewBinding(final InformerMainActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is missing or the view is not a TextView, so
    // the layout must contain every id used here.
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
    target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    viewMyIndexMenu2 = view;
    // The debouncing listener drops clicks that arrive right after another one. All four clickable
    // views share onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informer_all_inform_rb, "field 'informerAllInformRb' and method 'onViewClicked'");
    target.informerAllInformRb = Utils.castView(view, R.id.informer_all_inform_rb, "field 'informerAllInformRb'", RadioButton.class);
    viewAllInformRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informer_my_inform_rb, "field 'informerMyInformRb' and method 'onViewClicked'");
    target.informerMyInformRb = Utils.castView(view, R.id.informer_my_inform_rb, "field 'informerMyInformRb'", RadioButton.class);
    viewMyInformRb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.informerRg = Utils.findRequiredViewAsType(source, R.id.informer_rg, "field 'informerRg'", RadioGroup.class);
    target.informerLv = Utils.findRequiredViewAsType(source, R.id.informer_lv, "field 'informerLv'", ListView.class);
    target.swipeRefreshLayoutOfInformer = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_of_informer, "field 'swipeRefreshLayoutOfInformer'", SwipeRefreshLayout.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.mIvRight, "field 'mIvRight'", ImageView.class);
    // This view only gets a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewMyIndexMenu1 = view;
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
    InformerMainActivity target = this.target;
    // A second unbind call throws here instead of clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.myIndexMenu2 = null;
    target.informerAllInformRb = null;
    target.informerMyInformRb = null;
    target.informerRg = null;
    target.informerLv = null;
    target.swipeRefreshLayoutOfInformer = null;
    target.mIvRight = null;

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // activity.
    viewMyIndexMenu2.setOnClickListener(null);
    viewMyIndexMenu2 = null;
    viewAllInformRb.setOnClickListener(null);
    viewAllInformRb = null;
    viewMyInformRb.setOnClickListener(null);
    viewMyInformRb = null;
    viewMyIndexMenu1.setOnClickListener(null);
    viewMyIndexMenu1 = null;
  }
}
