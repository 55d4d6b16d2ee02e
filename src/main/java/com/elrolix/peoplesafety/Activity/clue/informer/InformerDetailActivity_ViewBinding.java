/*
 * Connects InformerDetailActivity's bound fields and click method to the views of a layout, under
 * Butter Knife's Unbinder contract. The constructor looks up each view by id in source and assigns
 * it to the matching activity field. It fails at once if a required view is missing or has the
 * wrong type. The four clickable views also get a listener that forwards to onViewClicked. unbind
 * is allowed once: it nulls the fields and detaches the listeners, so the views are no longer held
 * after teardown.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.ShowAllListView;

public class InformerDetailActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind. A null value means the bindings are already cleared, which unbind uses to
     * reject a second call.
     */
    private InformerDetailActivity target;

    /**
     * These views are kept only so unbind can remove their listeners. The activity has no field
     * for my_index_menu_1, so menu1View is the only reference to it.
     */
    private View updateBtnView;
    private View submitBtnView;
    private View sendTextBtnView;
    private View menu1View;

    @UiThread
    public InformerDetailActivity_ViewBinding(InformerDetailActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's window are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformerDetailActivity_ViewBinding(final InformerDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not a TextView. The string names the field in
        // the error message.
        target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.informer_detail_update_btn, "field 'informerDetailUpdateBtn' and method 'onViewClicked'");
        target.informerDetailUpdateBtn = Utils.castView(view, R.id.informer_detail_update_btn, "field 'informerDetailUpdateBtn'", Button.class);
        updateBtnView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap yields one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.informer_detail_submit_btn, "field 'informerDetailSubmitBtn' and method 'onViewClicked'");
        target.informerDetailSubmitBtn = Utils.castView(view, R.id.informer_detail_submit_btn, "field 'informerDetailSubmitBtn'", Button.class);
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.informerDetailInfoUpdateLv = Utils.findRequiredViewAsType(source, R.id.informer_detail_info_update_lv, "field 'informerDetailInfoUpdateLv'", ShowAllListView.class);
        target.informerDetailInfoUpdateLl = Utils.findRequiredViewAsType(source, R.id.informer_detail_info_update_ll, "field 'informerDetailInfoUpdateLl'", LinearLayout.class);
        target.idinformerDetailBottomLl = Utils.findRequiredViewAsType(source, R.id.idinformer_detail_bottom_ll, "field 'idinformerDetailBottomLl'", LinearLayout.class);
        target.includeInputTextLl = Utils.findRequiredViewAsType(source, R.id.include_input_text_ll, "field 'includeInputTextLl'", LinearLayout.class);
        target.includeInputTextEt = Utils.findRequiredViewAsType(source, R.id.include_input_text_et, "field 'includeInputTextEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.include_input_send_text_btn, "field 'includeInputSendTextBtn' and method 'onViewClicked'");
        target.includeInputSendTextBtn = Utils.castView(view, R.id.include_input_send_text_btn, "field 'includeInputSendTextBtn'", Button.class);
        sendTextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.informerDetailClueListLv = Utils.findRequiredViewAsType(source, R.id.informer_detail_clue_list_lv, "field 'informerDetailClueListLv'", ShowAllListView.class);
        target.informerDetailClueListLl = Utils.findRequiredViewAsType(source, R.id.informer_detail_clue_list_ll, "field 'informerDetailClueListLl'", LinearLayout.class);
        target.mFlFrag=Utils.findRequiredViewAsType(source, R.id.fl_frag, "field 'mFlFrag'", FrameLayout.class);
        // No cast is needed here because this view is bound only for its click, not to a field.
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        menu1View = view;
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
        InformerDetailActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTxtTitle1 = null;
        target.informerDetailUpdateBtn = null;
        target.informerDetailSubmitBtn = null;
        target.informerDetailInfoUpdateLv = null;
        target.informerDetailInfoUpdateLl = null;
        target.idinformerDetailBottomLl = null;
        target.includeInputTextLl = null;
        target.includeInputTextEt = null;
        target.includeInputSendTextBtn = null;
        target.informerDetailClueListLv = null;
        target.informerDetailClueListLl = null;
        target.mFlFrag=null;
        // Each listener is removed before the reference is dropped; otherwise the button would
        // keep calling onViewClicked on the cleared target.
        updateBtnView.setOnClickListener(null);
        updateBtnView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        sendTextBtnView.setOnClickListener(null);
        sendTextBtnView = null;
        menu1View.setOnClickListener(null);
        menu1View = null;
    }
}
