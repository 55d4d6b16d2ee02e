/*
 * Butter Knife binding for HomeActivity. The constructor finds the tab RadioGroup, its three
 * RadioButtons and the ViewPager in the source view and assigns them to the activity's fields;
 * unbind() nulls those fields again. The fields are usable only between binding and unbind(), and
 * each binding can be unbound once.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.elrolix.peoplesafety.R;

/**
 * Wires the old home's tab bar and pager to HomeActivity's fields (the @BindView fields; the
 * first commit lacks this generated class).
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source view given, the lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.homeRg = Utils.findRequiredViewAsType(source, R.id.home_rg, "field 'homeRg'", RadioGroup.class);
    target.homeRg1stRb = Utils.findRequiredViewAsType(source, R.id.home_rg_1st_rb, "field 'homeRg1stRb'", RadioButton.class);
    target.homeRg2ndRb = Utils.findRequiredViewAsType(source, R.id.home_rg_2nd_rb, "field 'homeRg2ndRb'", RadioButton.class);
    target.homeRg3rdRb = Utils.findRequiredViewAsType(source, R.id.home_rg_3rd_rb, "field 'homeRg3rdRb'", RadioButton.class);
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind() throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRg = null;
    target.homeRg1stRb = null;
    target.homeRg2ndRb = null;
    target.homeRg3rdRb = null;
    target.homeVp = null;
  }
}
