/*
 * Connects FireInspectionFileDetailActivity to its layout. The constructor looks up nine views by
 * id, assigns them to the activity's fields, and wires the top-bar menu view so a click calls
 * onViewClicked, which closes the screen. The one-argument form searches from the window's decor
 * view, so it needs the content view to be set already. unbind undoes both steps by nulling the
 * fields and removing the click listener, and it may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireInspectionFileDetailActivity_ViewBinding implements Unbinder {
  private FireInspectionFileDetailActivity target;

  /**
   * Kept only so unbind can remove the listener installed here, since the activity has no field
   * for this view.
   */
  private View menuView;

  @UiThread
  public FireInspectionFileDetailActivity_ViewBinding(FireInspectionFileDetailActivity target) {
    // Every required lookup below throws, naming the field or method, if its id is absent or has
    // the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireInspectionFileDetailActivity_ViewBinding(FireInspectionFileDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fireInspectionDetailSocietyUnitTv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_society_unit_tv, "field 'fireInspectionDetailSocietyUnitTv'", TextView.class);
    target.fireInspectionDetailNameTv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_name_tv, "field 'fireInspectionDetailNameTv'", TextView.class);
    target.fireInspectionDetailImageRv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_image_rv, "field 'fireInspectionDetailImageRv'", RecyclerView.class);
    target.fireInspectionDetailVideoRv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_video_rv, "field 'fireInspectionDetailVideoRv'", RecyclerView.class);
    target.fireInspectionDetailTimeTv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_time_tv, "field 'fireInspectionDetailTimeTv'", TextView.class);
    target.fireInspectionDetailContentTv = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_content_tv, "field 'fireInspectionDetailContentTv'", TextView.class);
    target.fireInspectionDetailImageLl = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_image_ll, "field 'fireInspectionDetailImageLl'", LinearLayout.class);
    target.fireInspectionDetailVideoLl = Utils.findRequiredViewAsType(source, R.id.fire_inspection_detail_video_ll, "field 'fireInspectionDetailVideoLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one is handled, so a
    // double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FireInspectionFileDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.topBarTitleTv = null;
    target.fireInspectionDetailSocietyUnitTv = null;
    target.fireInspectionDetailNameTv = null;
    target.fireInspectionDetailImageRv = null;
    target.fireInspectionDetailVideoRv = null;
    target.fireInspectionDetailTimeTv = null;
    target.fireInspectionDetailContentTv = null;
    target.fireInspectionDetailImageLl = null;
    target.fireInspectionDetailVideoLl = null;

    // Removing the listener releases the reference it holds to the activity through the captured
    // target.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
