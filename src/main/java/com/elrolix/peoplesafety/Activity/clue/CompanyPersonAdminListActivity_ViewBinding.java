/*
 * Connects CompanyPersonAdminListActivity to its layout. The constructor looks up each required
 * view under a root view, stores it in the activity's fields, and routes clicks on both menu views
 * to the activity's onViewClicked(View). unbind() reverses this work. The constructor must run
 * after the activity's content view is set, because a missing or mistyped view makes the lookup
 * throw, and unbind may be called only once.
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
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class CompanyPersonAdminListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that is how a second unbind is detected.
     */
    private CompanyPersonAdminListActivity target;

    /**
     * Click views are kept so that unbind can remove their listeners. Menu 1 has no field in the
     * activity, so this is its only reference.
     */
    private View viewMyIndexMenu2;
    private View viewMyIndexMenu1;

    @UiThread
    public CompanyPersonAdminListActivity_ViewBinding(CompanyPersonAdminListActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // hierarchy; the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyPersonAdminListActivity_ViewBinding(final CompanyPersonAdminListActivity target, View source) {
        this.target = target;

        View view;
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.companyPersonAdminLv = Utils.findRequiredViewAsType(source, R.id.company_person_admin_lv, "field 'companyPersonAdminLv'", ListView.class);
        target.companyPersonAdminSrf = Utils.findRequiredViewAsType(source, R.id.company_person_admin_srf, "field 'companyPersonAdminSrf'", SwipeRefreshLayout.class);
        // Menu 2 is both a field and a click source. It is looked up once as a plain View and cast
        // to ImageView for the field, while the listener is attached to the same view.
        view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
        target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
        viewMyIndexMenu2 = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        viewMyIndexMenu1 = view;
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
        CompanyPersonAdminListActivity target = this.target;
        // The first unbind clears target, so this check makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.companyPersonAdminLv = null;
        target.companyPersonAdminSrf = null;
        target.myIndexMenu2 = null;

        // Removing the listeners drops the views' reference to the activity, which each anonymous
        // listener holds.
        viewMyIndexMenu2.setOnClickListener(null);
        viewMyIndexMenu2 = null;
        viewMyIndexMenu1.setOnClickListener(null);
        viewMyIndexMenu1 = null;
    }
}
