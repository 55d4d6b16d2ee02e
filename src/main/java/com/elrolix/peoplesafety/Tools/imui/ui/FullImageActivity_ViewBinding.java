/*
 * Binds FullImageActivity's image and layout views and routes image clicks to its onClick. The
 * constructors look up both views under a source view and store them in the activity's fields. The
 * image gets a debouncing click listener. unbind clears the fields and the listener and may run
 * only once per binding.
 */
package com.elrolix.peoplesafety.Tools.imui.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FullImageActivity_ViewBinding implements Unbinder {

    private FullImageActivity target;

    private View fullImageView;

    @UiThread
    public FullImageActivity_ViewBinding(FullImageActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set or
        // the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullImageActivity_ViewBinding(final FullImageActivity target, View source) {
        this.target = target;

        View view;
        // 查找控件
        view = Utils.findRequiredView(source, R.id.full_image, "field 'fullImage' and method 'onClick'");
        // 控件强制转换
        target.fullImage = Utils.castView(view, R.id.full_image, "field 'fullImage'", ImageView.class);
        // Kept so unbind can detach the listener from the same view after the activity's field is
        // cleared.
        fullImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        target.fullLay = Utils.findRequiredViewAsType(source, R.id.full_lay, "field 'fullLay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        FullImageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the views makes a second unbind call hit the exception above.
        this.target = null;

        target.fullImage = null;
        target.fullLay = null;

        fullImageView.setOnClickListener(null);
        fullImageView = null;

    }

}
