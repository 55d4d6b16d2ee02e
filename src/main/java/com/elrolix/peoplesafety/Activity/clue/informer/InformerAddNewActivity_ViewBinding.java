/*
 * Binds the activity's annotated fields to views in its layout and attaches click handling for the
 * back menu and submit button. The constructor looks up every required view by id and assigns it
 * to the matching activity field. It also routes clicks on both buttons to onViewClicked through
 * debounced listeners. unbind nulls those fields, detaches the listeners and can run only once.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class InformerAddNewActivity_ViewBinding implements Unbinder {
  private InformerAddNewActivity target;

  private View menuView;

  private View submitView;

  @UiThread
  public InformerAddNewActivity_ViewBinding(InformerAddNewActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformerAddNewActivity_ViewBinding(final InformerAddNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or has a
    // different view type.
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.informerAddNewEt = Utils.findRequiredViewAsType(source, R.id.informer_add_new_et, "field 'informerAddNewEt'", EditText.class);
    target.informerAddNewImgRv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_img_rv, "field 'informerAddNewImgRv'", RecyclerView.class);
    target.informerAddNewPb = Utils.findRequiredViewAsType(source, R.id.informer_add_new_pb, "field 'informerAddNewPb'", ProgressBar.class);
    target.informerAddNewRecordLengthTv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_length_tv, "field 'informerAddNewRecordLengthTv'", TextView.class);
    target.informerAddNewRecordRv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_rv, "field 'informerAddNewRecordRv'", RecyclerView.class);
    target.informerAddNewRecordMaxLengthTv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_max_length_tv, "field 'informerAddNewRecordMaxLengthTv'", TextView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    target.mLlInfomerPerson = Utils.findRequiredViewAsType(source, R.id.ll_infomer_person, "field 'mLlInfomerPerson'", LinearLayout.class);
    target.mIvReportVideo = Utils.findRequiredViewAsType(source, R.id.report_video_iv, "field 'mIvReportVideo'", ImageView.class);
    target.mIvReportBeginAudio = Utils.findRequiredViewAsType(source, R.id.report_begin_audio, "field 'mIvReportBeginAudio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener later.
    menuView = view;
    // DebouncingOnClickListener drops a second click arriving right after the first, so a quick
    // double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informer_add_new_submit_btn, "method 'onViewClicked'");
    submitView = view;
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
    InformerAddNewActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.informerAddNewEt = null;
    target.informerAddNewImgRv = null;
    target.informerAddNewPb = null;
    target.informerAddNewRecordLengthTv = null;
    target.informerAddNewRecordRv = null;
    target.informerAddNewRecordMaxLengthTv = null;
    target.mTvSelect = null;
    target.mLlInfomerPerson = null;
    target.mIvReportVideo = null;
    target.mIvReportBeginAudio = null;

    // Detaching the listeners removes their references to target, which they kept through the
    // final parameter.
    menuView.setOnClickListener(null);
    menuView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
