/*
 * Wires InspectionTasksActivity to its layout. It fills the title, list and second-menu fields and
 * attaches click listeners to both menu views, and unbind clears those fields and listeners. The
 * second menu view is both stored as myIndexMenu2 and routed to onViewClicked(View). The first
 * menu view's listener calls onViewClicked() and then onViewClicked(View), in that order, because
 * both methods are registered for that id.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class InspectionTasksActivity_ViewBinding implements Unbinder {
    private InspectionTasksActivity target;

    private View myIndexMenu2View;
    private View myIndexMenu1View;

    @UiThread
    public InspectionTasksActivity_ViewBinding(InspectionTasksActivity target) {
        // The decor view is the search root, so views anywhere in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InspectionTasksActivity_ViewBinding(final InspectionTasksActivity target, View source) {
        this.target = target;


        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.inspectionList = Utils.findRequiredViewAsType(source, R.id.inspection_list, "field 'inspectionList'", ListView.class);
        // The description names both the field and the method, so an error for a missing view
        // points to each use.
        View view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before assigning it to the field.
        target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
        myIndexMenu2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked' and method 'onViewClicked'");
        myIndexMenu1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The no-argument handler runs first, then the View overload, which switches on
                // the id.
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectionTasksActivity target = this.target;
        // A repeated unbind throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.topBarTitleTv = null;
        target.inspectionList = null;
        target.myIndexMenu2 = null;

        // Removing both listeners frees the anonymous listeners' references to the activity.
        myIndexMenu2View.setOnClickListener(null);
        myIndexMenu2View = null;
        myIndexMenu1View.setOnClickListener(null);
        myIndexMenu1View = null;
    }
}
