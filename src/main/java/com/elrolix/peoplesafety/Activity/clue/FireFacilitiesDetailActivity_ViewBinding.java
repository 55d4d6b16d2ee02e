/*
 * Wires FireFacilitiesDetailActivity's annotated fields to views in its layout and loads its
 * status label array. It also routes taps on the top-bar menu view to onViewClicked. The
 * one-argument constructor picks the window's decor view as the search root, and the two-argument
 * one does the lookups. unbind() nulls the view fields, detaches the click listener and drops both
 * references. It may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireFacilitiesDetailActivity_ViewBinding implements Unbinder {
  private FireFacilitiesDetailActivity target;

  /**
   * Kept so that unbind() can remove the click listener set in the constructor.
   */
  private View menuView;

  @UiThread
  public FireFacilitiesDetailActivity_ViewBinding(FireFacilitiesDetailActivity target) {
    // The whole window's decor view is the search root, so the activity's layout must already be
    // in the window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireFacilitiesDetailActivity_ViewBinding(final FireFacilitiesDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fireFacilitiesDetailNameTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_name_tv, "field 'fireFacilitiesDetailNameTv'", TextView.class);
    target.fireFacilitiesDetailStatusTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_status_tv, "field 'fireFacilitiesDetailStatusTv'", TextView.class);
    target.fireFacilitiesDetailTypeTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_type_tv, "field 'fireFacilitiesDetailTypeTv'", TextView.class);
    target.fireFacilitiesAddressEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_address_et, "field 'fireFacilitiesAddressEt'", TextView.class);
    target.fireFacilitiesDetailNumEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_num_et, "field 'fireFacilitiesDetailNumEt'", TextView.class);
    target.fireFacilitiesDetailDescriptionEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_description_et, "field 'fireFacilitiesDetailDescriptionEt'", TextView.class);
    target.fireFacilitiesImageTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_image_tv, "field 'fireFacilitiesImageTv'", TextView.class);
    target.fireFacilitiesRv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_rv, "field 'fireFacilitiesRv'", RecyclerView.class);
    target.fireFacilitiesDetailUnitEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_unit_et, "field 'fireFacilitiesDetailUnitEt'", TextView.class);
    target.fireFacilitiesDetailTimeEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_time_et, "field 'fireFacilitiesDetailTimeEt'", TextView.class);
    target.fireFacilitiesDetailUserNameEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_detail_user_name_et, "field 'fireFacilitiesDetailUserNameEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Filled through the source view's context. This is the array that the @BindArray field
    // expects.
    target.fireFacilitiesStatus = res.getStringArray(R.array.fireFacilitiesStatus);
  }

  @Override
  @CallSuper
  public void unbind() {
    FireFacilitiesDetailActivity target = this.target;
    // The first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.fireFacilitiesDetailNameTv = null;
    target.fireFacilitiesDetailStatusTv = null;
    target.fireFacilitiesDetailTypeTv = null;
    target.fireFacilitiesAddressEt = null;
    target.fireFacilitiesDetailNumEt = null;
    target.fireFacilitiesDetailDescriptionEt = null;
    target.fireFacilitiesImageTv = null;
    target.fireFacilitiesRv = null;
    target.fireFacilitiesDetailUnitEt = null;
    target.fireFacilitiesDetailTimeEt = null;
    target.fireFacilitiesDetailUserNameEt = null;

    // Removing the listener stops later taps from reaching the activity after unbinding.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
