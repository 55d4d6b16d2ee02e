/*
 * Connects InspectionNoticeListActivity to its layout. It looks up the title TextView and the task
 * ListView and stores them in the activity's fields. Clicks on the back menu view go to
 * onViewClicked(), and unbind undoes all of this.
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

public class InspectionNoticeListActivity_ViewBinding implements Unbinder {
    private InspectionNoticeListActivity target;

    private View myIndexMenu1View;

    @UiThread
    public InspectionNoticeListActivity_ViewBinding(InspectionNoticeListActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole window
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InspectionNoticeListActivity_ViewBinding(final InspectionNoticeListActivity target, View source) {
        this.target = target;


        // The lookup throws an exception naming the field when the id is absent or the view has
        // another type.
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.inspectionList = Utils.findRequiredViewAsType(source, R.id.inspection_list, "field 'inspectionList'", ListView.class);
        View view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        myIndexMenu1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectionNoticeListActivity target = this.target;
        // A second call to unbind throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.topBarTitleTv = null;
        target.inspectionList = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        myIndexMenu1View.setOnClickListener(null);
        myIndexMenu1View = null;
    }
}
