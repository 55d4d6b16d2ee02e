/*
 * Binds the report-item screen's fields to its layout views and sends clicks on ten views to the
 * target's single onViewClicked(View), which must tell them apart by the view it is given. Each
 * click-bound view is also held in a private field here so that unbind can remove its listener.
 * Seven of these are written to target fields as well, while three are held only here. The
 * constructor sets the fields and listeners. unbind nulls the target fields, then detaches the
 * listeners, and it can run only once.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;

public class ClueReportItemActivity_ViewBinding implements Unbinder {
  private ClueReportItemActivity target;

  /**
   * These hold the clicked views independently of the target's fields, so unbind can still reach
   * each view after those fields are nulled.
   */
  private View dialogExitView;
  private View confirmView;
  private View exitView;
  private View beginAudioView;
  private View siteView;
  private View disposeLocationView;
  private View saveView;
  private View indexMenuView;
  private View submitView;
  private View goSiteView;

  @UiThread
  public ClueReportItemActivity_ViewBinding(ClueReportItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueReportItemActivity_ViewBinding(final ClueReportItemActivity target, View source) {
    this.target = target;

    // Reused for every click-bound view: findRequiredView returns it untyped, castView checks the
    // type for the target field, and the untyped reference goes into the private field.
    View view;
    target.et_even = Utils.findRequiredViewAsType(source, R.id.et_even, "field 'et_even'", EditText.class);
    target.report_video = Utils.findRequiredViewAsType(source, R.id.report_video, "field 'report_video'", MyGridView.class);
    target.report_audio = Utils.findRequiredViewAsType(source, R.id.report_audio, "field 'report_audio'", MyGridView.class);
    target.rl_clue_progress = Utils.findRequiredViewAsType(source, R.id.rl_clue_progress, "field 'rl_clue_progress'", RelativeLayout.class);
    // The field tv_clue_deladd is bound to the tv_clue_detail id; the quoted text names the field
    // for the error message.
    target.tv_clue_deladd = Utils.findRequiredViewAsType(source, R.id.tv_clue_detail, "field 'tv_clue_deladd'", TextView.class);
    target.report_video_iv = Utils.findRequiredViewAsType(source, R.id.report_video_iv, "field 'report_video_iv'", ImageView.class);
    target.my_txt_title_1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'my_txt_title_1'", TextView.class);
    target.pb_video = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pb_video'", ProgressBar.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_exit, "field 'dialog_exit' and method 'onViewClicked'");
    // dialog_exit is stored as a plain View with no cast, so a view of any type with that id
    // satisfies it.
    target.dialog_exit = view;
    dialogExitView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes before the previous one has
    // been released on the main thread, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onViewClicked'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "field 'bt_exit' and method 'onViewClicked'");
    target.bt_exit = Utils.castView(view, R.id.bt_exit, "field 'bt_exit'", Button.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_begin_audio, "field 'mReportBeginAudio' and method 'onViewClicked'");
    target.mReportBeginAudio = Utils.castView(view, R.id.report_begin_audio, "field 'mReportBeginAudio'", ImageView.class);
    beginAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecySelectSite = Utils.findRequiredViewAsType(source, R.id.recy_select_site, "field 'mRecySelectSite'", RecyclerView.class);
    target.mLlUnites = Utils.findRequiredViewAsType(source, R.id.ll_unites, "field 'mLlUnites'", LinearLayout.class);
    target.mLlSiteAdd = Utils.findRequiredViewAsType(source, R.id.ll_site_add, "field 'mLlSiteAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_site, "field 'mLlSite' and method 'onViewClicked'");
    target.mLlSite = Utils.castView(view, R.id.ll_site, "field 'mLlSite'", LinearLayout.class);
    siteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtFullAddress = Utils.findRequiredViewAsType(source, R.id.et_full_address, "field 'mEtFullAddress'", EditText.class);
    target.mTvCreateProvince = Utils.findRequiredViewAsType(source, R.id.tv_create_site_province, "field 'mTvCreateProvince'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dispose_location, "field 'mLlDisposeLocation' and method 'onViewClicked'");
    target.mLlDisposeLocation = Utils.castView(view, R.id.ll_dispose_location, "field 'mLlDisposeLocation'", LinearLayout.class);
    disposeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.bt_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClueUnitRightIv = Utils.findRequiredViewAsType(source, R.id.clue_report_item_right_iv, "field 'mClueUnitRightIv'", ImageView.class);
    // Like bt_submit and iv_go_site below, this view has no target field; the activity sees it
    // only as the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    indexMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_go_site, "method 'onViewClicked'");
    goSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueReportItemActivity target = this.target;
    // A second unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_even = null;
    target.report_video = null;
    target.report_audio = null;
    target.rl_clue_progress = null;
    target.tv_clue_deladd = null;
    target.report_video_iv = null;
    target.my_txt_title_1 = null;
    target.pb_video = null;
    target.tv_second = null;
    target.dialog_exit = null;
    target.textView2 = null;
    target.bt_confirm = null;
    target.bt_exit = null;
    target.mReportBeginAudio = null;
    target.mRecySelectSite = null;
    target.mLlUnites = null;
    target.mLlSiteAdd = null;
    target.mLlSite = null;
    target.mEtFullAddress = null;
    target.mTvCreateProvince = null;
    target.mLlDisposeLocation = null;
    target.mBtnSave = null;
    target.mClueUnitRightIv = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through its views after unbind.
    dialogExitView.setOnClickListener(null);
    dialogExitView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    beginAudioView.setOnClickListener(null);
    beginAudioView = null;
    siteView.setOnClickListener(null);
    siteView = null;
    disposeLocationView.setOnClickListener(null);
    disposeLocationView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    indexMenuView.setOnClickListener(null);
    indexMenuView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    goSiteView.setOnClickListener(null);
    goSiteView = null;
  }
}
