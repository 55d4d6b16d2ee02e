/*
 * Connects InformerAddNewActivity's annotated fields and click handler to its layout views. The
 * constructor looks up eleven views by id and assigns each to its field, then wires the back menu
 * and submit button to onViewClicked through debouncing listeners. unbind reverses this by nulling
 * the fields and detaching both listeners, and it may run only once per binding.
 */
package com.elrolix.peoplesafety.Activity.clue;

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

    /**
     * Kept so unbind can remove the click listeners it set on these two views.
     */
    private View menuView;
    private View submitView;

    /**
     * Uses the window's decor view as the root for all id lookups.
     */
    @UiThread
    public InformerAddNewActivity_ViewBinding(InformerAddNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformerAddNewActivity_ViewBinding(InformerAddNewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the
        // description text names the field in that error.
        target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
        target.informerAddNewEt = Utils.findRequiredViewAsType(source, R.id.informer_add_new_et, "field 'informerAddNewEt'", EditText.class);
        target.informerAddNewImgRv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_img_rv, "field 'informerAddNewImgRv'", RecyclerView.class);
        target.informerAddNewPb = Utils.findRequiredViewAsType(source, R.id.informer_add_new_pb, "field 'informerAddNewPb'", ProgressBar.class);
        target.informerAddNewRecordLengthTv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_length_tv, "field 'informerAddNewRecordLengthTv'", TextView.class);
        target.informerAddNewRecordRv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_rv, "field 'informerAddNewRecordRv'", RecyclerView.class);
        target.informerAddNewRecordMaxLengthTv = Utils.findRequiredViewAsType(source, R.id.informer_add_new_record_max_length_tv, "field 'informerAddNewRecordMaxLengthTv'", TextView.class);
        target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
        target.mLlInfomerPerson = Utils.findRequiredViewAsType(source, R.id.ll_infomer_person, "field 'mLlInfomerPerson'", LinearLayout.class);
        target.mIvReportVideo = Utils.findRequiredViewAsType(source, R.id.iv_report_video, "field 'mIvReportVideo'", ImageView.class);
        target.mIvReportBeginAudio = Utils.findRequiredViewAsType(source, R.id.iv_report_begin_audio, "field 'mIvReportBeginAudio'", ImageView.class);

        menuView = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        // The debouncing listener routes both clicks to onViewClicked, which tells them apart by
        // view id.
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        submitView = Utils.findRequiredView(source, R.id.informer_add_new_submit_btn, "method 'onViewClicked'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InformerAddNewActivity target = this.target;
        // target is cleared after the first call, so a second unbind throws instead of nulling
        // fields again.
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

        // Listeners are removed before the references are dropped so the views no longer call into
        // the activity.
        menuView.setOnClickListener(null);
        menuView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
