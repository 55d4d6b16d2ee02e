/*
 * Connects SelectPersonOrDeviceActivity's title TextView and ListView fields to views looked up by
 * id, and wires the my_index_menu_1 view so that a click calls onViewClicked. The constructor does
 * all binding, and unbind undoes it once by clearing the fields and removing the click listener.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class SelectPersonOrDeviceActivity_ViewBinding implements Unbinder {
    private SelectPersonOrDeviceActivity target;

    private View clickListenerView;

    @UiThread
    public SelectPersonOrDeviceActivity_ViewBinding(SelectPersonOrDeviceActivity target) {
        // Uses the window's decor view as the root, so ids are found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPersonOrDeviceActivity_ViewBinding(final SelectPersonOrDeviceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mTopBarTitleTv'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        // Kept so unbind can detach the listener it installs here.
        clickListenerView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so quick double taps call
        // onViewClicked once.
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
        SelectPersonOrDeviceActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarTitleTv = null;
        target.mList = null;

        clickListenerView.setOnClickListener(null);
        clickListenerView = null;
    }
}
