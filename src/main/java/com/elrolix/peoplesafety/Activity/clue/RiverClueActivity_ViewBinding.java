/*
 * Looks up nine views of RiverClueActivity by id, from the window's decor view or a given root
 * view, and stores them in its fields; unbind nulls them again. No listeners are attached here,
 * since RiverClueActivity sets its own in initView. The object is built on the UI thread, and
 * unbind may run only once, because a second call throws IllegalStateException.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elrolix.peoplesafety.R;

public class RiverClueActivity_ViewBinding implements Unbinder {
  private RiverClueActivity target;

  @UiThread
  public RiverClueActivity_ViewBinding(RiverClueActivity target) {
    // The decor view serves as the root, so the activity's content must already be set for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiverClueActivity_ViewBinding(RiverClueActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // the error.
    target.map_view = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'map_view'", MapView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
    target.mtvReportNum = Utils.findRequiredViewAsType(source, R.id.tv_report_num, "field 'mtvReportNum'", TextView.class);
    target.mBtnCome = Utils.findRequiredViewAsType(source, R.id.btn_come, "field 'mBtnCome'", Button.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mTvHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'mTvHintTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiverClueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails the check above.
    this.target = null;

    target.map_view = null;
    target.tv_center = null;
    target.iv_left = null;
    target.recyclerView = null;
    target.mTvSite = null;
    target.mtvReportNum = null;
    target.mBtnCome = null;
    target.mIvLocation = null;
    target.mTvHintTitle = null;
  }
}
