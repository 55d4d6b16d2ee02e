/*
 * Wires CompanyPersonListActivity to its layout. The constructor fills the activity's title and
 * list fields from the view tree under a root view and sends debounced clicks on menu view 1 to
 * the no-argument onViewClicked(), which finishes the activity. unbind() clears those fields and
 * the listener, and it throws if called a second time.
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

public class CompanyPersonListActivity_ViewBinding implements Unbinder {
    private CompanyPersonListActivity target;

    /**
     * Kept only so that unbind can remove its listener; the activity has no field for this view.
     */
    private View viewMyIndexMenu1;

    @UiThread
    public CompanyPersonListActivity_ViewBinding(CompanyPersonListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyPersonListActivity_ViewBinding(final CompanyPersonListActivity target, View source) {
        this.target = target;

        View view;
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.companyPersonLv = Utils.findRequiredViewAsType(source, R.id.company_person_lv, "field 'companyPersonLv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        viewMyIndexMenu1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument handler, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyPersonListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw.
        this.target = null;

        target.topBarTitleTv = null;
        target.companyPersonLv = null;

        viewMyIndexMenu1.setOnClickListener(null);
        viewMyIndexMenu1 = null;
    }
}
