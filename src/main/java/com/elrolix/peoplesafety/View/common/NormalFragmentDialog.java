/*
 * A two-button dialog whose texts and optional location line are set through chained setters
 * before it is shown, then copied onto the inflated layout in onViewCreated. The positive button
 * runs an optional OkView callback and then dismisses, and the negative button only dismisses. The
 * back key and touches outside do not close it. setLocalTv works both before and after the view
 * exists, because it stores its values and also applies them at once if the text view is already
 * found.
 */
package com.elrolix.peoplesafety.View.common;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;

import java.util.Objects;

/**
 * 两个按钮
 */
public class NormalFragmentDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "NormalFragmentDialog";
    private String mContent = "";
    private Button mBtnOk;
    private TextView mLocTv;
    private static final String NO_TITLE = "no_title";
    private SpannableStringBuilder mSBContent;
    private String mLocal;
    private View.OnClickListener mLocalClickListener = null;
    private SpannableStringBuilder mSbStrOk = null;
    private String mStrOk = "确定";
    private String mStrNo = "取消";
    private boolean isShowBtnLeft = true;


    /**
     * Returns a new dialog on each call, not a shared one.
     */
    public static NormalFragmentDialog getInstance() {
        return new NormalFragmentDialog();
    }

    public NormalFragmentDialog() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ColorDrawable(0) has zero alpha, so the window behind the layout is transparent and only
        // the rounded dialog_background drawable set below shows. requireNonNull throws if the
        // dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.dialog_custom_alarm, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mBtnOk = view.findViewById(R.id.btn_dialog_positive);
        Button btnCancel = view.findViewById(R.id.btn_dialog_negative);
        LinearLayout llLayoutBack = view.findViewById(R.id.ll_layout_back);
        mLocTv = view.findViewById(R.id.dialog_local_tv);
        TextView tvContent = view.findViewById(R.id.tv_dialog_message);
        Lg.i(TAG, "---mLocTv == null===" + (mLocTv == null));
        // An empty or null mLocal hides the location line, and any other value gets the stored
        // listener and its text.
        if (TextUtils.isEmpty(mLocal)) {
            mLocTv.setVisibility(View.GONE);
        } else {
            mLocTv.setOnClickListener(mLocalClickListener);
            setLocalContent();
        }
        mBtnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The flag set by setLeftButtonVisible shows or hides the positive button.
        mBtnOk.setVisibility(isShowBtnLeft ? View.VISIBLE : View.GONE);
        // mSbStrOk is set only by the two-argument setStrOk, so the colored text wins. A later
        // one-argument setStrOk changes only mStrOk, and the button keeps showing the earlier
        // spanned text.
        if (mSbStrOk == null) {
            mBtnOk.setText(mStrOk);
        } else {
            mBtnOk.setText(mSbStrOk);
            // When mStrOk equals this literal, the whole button text also turns red, on top of the
            // span color.
            if ("拨打110".equals(mStrOk)) {
                mBtnOk.setTextColor(Color.RED);
            }
        }
        btnCancel.setText(mStrNo);
        // Once the spanned setTvContent has run, its text is shown and the plain mContent is
        // ignored.
        tvContent.setText(Objects.equals(mSBContent, null) ? mContent : mSBContent);
        llLayoutBack.setBackgroundResource(R.drawable.dialog_background);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls are needed: the first blocks the back key and the second blocks taps outside
        // the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_positive:
                // The callback runs before dismiss, while the dialog is still attached.
                if(mOkView != null)
                mOkView.okLisener();
                dismiss();
                break;
            case R.id.btn_dialog_negative:
                dismiss();
                break;
        }
    }

    public NormalFragmentDialog setTvContent(String mContent) {
        this.mContent = mContent;
        return this;
    }

    /**
     * start and end are character indices into content, with end exclusive. For example, content
     * "call 110" with start 5 and end 8 colors only "110". Indices out of range make setSpan
     * throw.
     */
    public NormalFragmentDialog setTvContent(String content, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSBContent = builder;
        return this;
    }

    public NormalFragmentDialog setStrOk(String strOk, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(strOk);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        // Colors the whole string. mStrOk keeps the plain copy for the literal check in
        // onViewCreated.
        builder.setSpan(redSpan, 0, strOk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSbStrOk = builder;
        mStrOk = strOk;
        return this;
    }

    public NormalFragmentDialog setLeftButtonVisible(boolean isShowBtnLeft){
        this.isShowBtnLeft = isShowBtnLeft;
        return this;
    }

    public NormalFragmentDialog setokListener(OkView okView){
        this.mOkView = okView;
        return this;
    }
    public NormalFragmentDialog setStrOk(String strOk) {
        mStrOk = strOk;
        return this;
    }
    public NormalFragmentDialog setStrCancel(String strNo) {
        mStrNo = strNo;
        return this;
    }

    /**
     * Before onViewCreated, mLocTv is null and the values are only stored for onViewCreated to
     * apply. After it, the listener and text are updated right away.
     */
    public NormalFragmentDialog setLocalTv(String local, View.OnClickListener localClickListener) {
        Lg.i(TAG, "---setLocalTv===" + local);
        mLocal = local;
        mLocalClickListener = localClickListener;
        if (mLocTv != null) {
            mLocTv.setOnClickListener(mLocalClickListener);
        }
        // Does nothing while mLocTv is null.
        setLocalContent();
        return this;
    }

    private void setLocalContent() {
        if (mLocTv != null) {
            mLocTv.setVisibility(View.VISIBLE);
            // For example, mLocal "Main St" shows "Main St(可选择)".
            mLocTv.setText(mLocal + "(可选择)");
        }
    }
    /**
     * Set by setokListener. While it is null, the positive button only dismisses.
     */
    private OkView mOkView;
    public interface  OkView{
        void okLisener();
    }
}
