/*
 * Binds the inspection task detail screen's views to fields on the activity by resource id, and
 * sends five clickable views to the activity's single onViewClicked handler through debouncing
 * listeners. The one-argument constructor passes the window's decor view as the search root. The
 * two-argument constructor does every lookup up front, so a missing or wrongly typed view fails at
 * construction rather than on first use. The clickable views are also kept in private fields, so
 * that unbind can detach their listeners after it nulls the activity's fields. unbind may succeed
 * only once per binding.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.ShowAllListView;

public class InspectionTasksDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the binding is already
   * released, which the guard in unbind checks.
   */
  private InspectionTasksDetailActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same view is also stored in
   * target.myIndexMenu2.
   */
  private View indexMenu2View;

  private View submitBtnView;

  private View indexMenu1View;

  private View liveBtnView;

  private View collectBtnView;

  @UiThread
  public InspectionTasksDetailActivity_ViewBinding(InspectionTasksDetailActivity target) {
    // Searching from the decor view covers the whole window, so every lookup below needs the
    // activity's content view to be in place already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionTasksDetailActivity_ViewBinding(final InspectionTasksDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    // The view is looked up once as a plain View and then used twice: it is cast for the field and
    // it is given a click listener. The description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
    target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
    indexMenu2View = view;
    // Each listener captures the final target and calls the same onViewClicked, so that method
    // must tell the five views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inspectionTaskDetailStatusTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_status_tv, "field 'inspectionTaskDetailStatusTv'", TextView.class);
    target.inspectionTaskDetailTaskNameTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_task_name_tv, "field 'inspectionTaskDetailTaskNameTv'", TextView.class);
    target.inspectionTaskDetailContentTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_content_tv, "field 'inspectionTaskDetailContentTv'", TextView.class);
    target.inspectionTaskDetailNameTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_name_tv, "field 'inspectionTaskDetailNameTv'", TextView.class);
    target.inspectionTaskDetailCreateUnitTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_create_unit_tv, "field 'inspectionTaskDetailCreateUnitTv'", TextView.class);
    target.inspectionTaskDetailCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_create_time_tv, "field 'inspectionTaskDetailCreateTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.inspection_task_detail_submit_btn, "field 'inspectionTaskDetailSubmitBtn' and method 'onViewClicked'");
    target.inspectionTaskDetailSubmitBtn = Utils.castView(view, R.id.inspection_task_detail_submit_btn, "field 'inspectionTaskDetailSubmitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inspectionTaskDetailBottomLl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_bottom_ll, "field 'inspectionTaskDetailBottomLl'", LinearLayout.class);
    target.inspectionTaskDetailBottomRl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_bottom_rl, "field 'inspectionTaskDetailBottomRl'", RelativeLayout.class);
    target.inspectionTaskDetailInfoLl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_info_ll, "field 'inspectionTaskDetailInfoLl'", LinearLayout.class);
    target.inspectionTaskDetailInfoLv = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_info_lv, "field 'inspectionTaskDetailInfoLv'", ShowAllListView.class);
    target.mInspectionTaskDetailFileLl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_file_ll, "field 'mInspectionTaskDetailFileLl'", LinearLayout.class);
    target.mInspectionTaskDetailFileItemLl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_file_item_ll, "field 'mInspectionTaskDetailFileItemLl'", LinearLayout.class);
    target.mInspectionTaskDetailSrl = Utils.findRequiredViewAsType(source, R.id.inspection_task_detail_srl, "field 'mInspectionTaskDetailSrl'", SwipeRefreshLayout.class);
    // This view is bound only for its click and gets no field, but it is still stored so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    indexMenu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inspection_task_detail_live_btn, "method 'onViewClicked'");
    liveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inspection_task_detail_collect_btn, "method 'onViewClicked'");
    collectBtnView = view;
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
    InspectionTasksDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the target's fields, so any later call hits the guard above.
    this.target = null;

    target.topBarTitleTv = null;
    target.myIndexMenu2 = null;
    target.inspectionTaskDetailStatusTv = null;
    target.inspectionTaskDetailTaskNameTv = null;
    target.inspectionTaskDetailContentTv = null;
    target.inspectionTaskDetailNameTv = null;
    target.inspectionTaskDetailCreateUnitTv = null;
    target.inspectionTaskDetailCreateTimeTv = null;
    target.inspectionTaskDetailSubmitBtn = null;
    target.inspectionTaskDetailBottomLl = null;
    target.inspectionTaskDetailBottomRl = null;
    target.inspectionTaskDetailInfoLl = null;
    target.inspectionTaskDetailInfoLv = null;
    target.mInspectionTaskDetailFileLl = null;
    target.mInspectionTaskDetailFileItemLl = null;
    target.mInspectionTaskDetailSrl = null;

    // Each anonymous listener holds a reference to the activity. Removing the listeners stops the
    // views from keeping the activity reachable.
    indexMenu2View.setOnClickListener(null);
    indexMenu2View = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    indexMenu1View.setOnClickListener(null);
    indexMenu1View = null;
    liveBtnView.setOnClickListener(null);
    liveBtnView = null;
    collectBtnView.setOnClickListener(null);
    collectBtnView = null;
  }
}
