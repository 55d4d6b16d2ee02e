/*
 * Binds SafetyRecordsDetailActivity's @BindView fields to their layout views and sends clicks on
 * my_index_menu_1 to onViewClicked(), which finishes the activity; unbind clears all of it, once.
 * Each lookup throws when its required view is missing, so the activity's content view must be set
 * before this binding is built.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.elrolix.peoplesafety.R;

public class SafetyRecordsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null to detect a second call.
   */
  private SafetyRecordsDetailActivity target;

  /**
   * The menu view is kept only so unbind can remove its click listener; it has no field on the
   * activity.
   */
  private View menuView;

  @UiThread
  public SafetyRecordsDetailActivity_ViewBinding(SafetyRecordsDetailActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyRecordsDetailActivity_ViewBinding(final SafetyRecordsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.safetyDetailMapView = Utils.findRequiredViewAsType(source, R.id.safety_detail_map_view, "field 'safetyDetailMapView'", MapView.class);
    target.safetyDetailMediaRv = Utils.findRequiredViewAsType(source, R.id.safety_detail_media_rv, "field 'safetyDetailMediaRv'", RecyclerView.class);
    target.safetyDetailSeekBar = Utils.findRequiredViewAsType(source, R.id.safety_detail_seekBar, "field 'safetyDetailSeekBar'", SeekBar.class);
    target.safetyDetailMessageLv = Utils.findRequiredViewAsType(source, R.id.safety_detail_message_lv, "field 'safetyDetailMessageLv'", ListView.class);
    target.safetyDetailUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.safety_detail_update_time_tv, "field 'safetyDetailUpdateTimeTv'", TextView.class);
    target.safetyDetailNoneMessageTv = Utils.findRequiredViewAsType(source, R.id.safety_detail_none_message_tv, "field 'safetyDetailNoneMessageTv'", TextView.class);
    target.safetyDetailNoneMediaTv = Utils.findRequiredViewAsType(source, R.id.safety_detail_none_media_tv, "field 'safetyDetailNoneMediaTv'", TextView.class);
    target.safetyDetailMediaFl = Utils.findRequiredViewAsType(source, R.id.safety_detail_media_fl, "field 'safetyDetailMediaFl'", FrameLayout.class);
    // This view is bound only for its click, so it is fetched without a cast.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onViewClicked once.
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
    SafetyRecordsDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.safetyDetailMapView = null;
    target.safetyDetailMediaRv = null;
    target.safetyDetailSeekBar = null;
    target.safetyDetailMessageLv = null;
    target.safetyDetailUpdateTimeTv = null;
    target.safetyDetailNoneMessageTv = null;
    target.safetyDetailNoneMediaTv = null;
    target.safetyDetailMediaFl = null;

    // Removing the listener keeps later taps from calling into the unbound activity.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
