/*
 * Binds InformerMainActivity to its layout. It looks up the title, the second menu icon, two radio
 * buttons, a radio group, a list, a custom swipe refresh layout and a right-hand image, and writes
 * each into the activity's field of that name. Four views, the two menu views and both radio
 * buttons, send clicks to the single onViewClicked(View), which must tell them apart by the view
 * it receives. The clickable views are kept here so unbind can detach their listeners after
 * nulling the activity's fields. Construction runs on the UI thread, and unbind works only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class InformerMainActivity_ViewBinding implements Unbinder {
    private InformerMainActivity target;

    /**
     * Held only so unbind can remove the listeners set on these four views.
     */
    private View myIndexMenu2View;
    private View informerAllInformRbView;
    private View informerMyInformRbView;
    private View myIndexMenu1View;

    @UiThread
    public InformerMainActivity_ViewBinding(InformerMainActivity target) {
        // Searches from the window's decor view, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformerMainActivity_ViewBinding(final InformerMainActivity target, View source) {
        this.target = target;


        target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
        // Found once and used twice: as the typed myIndexMenu2 field and as a click source.
        View view = Utils.findRequiredView(source, R.id.my_index_menu_2, "field 'myIndexMenu2' and method 'onViewClicked'");
        target.myIndexMenu2 = Utils.castView(view, R.id.my_index_menu_2, "field 'myIndexMenu2'", ImageView.class);
        myIndexMenu2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each radio button gets its own click listener, while informerRg below is only looked up,
        // with no listener attached.
        view = Utils.findRequiredView(source, R.id.informer_all_inform_rb, "field 'informerAllInformRb' and method 'onViewClicked'");
        target.informerAllInformRb = Utils.castView(view, R.id.informer_all_inform_rb, "field 'informerAllInformRb'", RadioButton.class);
        informerAllInformRbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.informer_my_inform_rb, "field 'informerMyInformRb' and method 'onViewClicked'");
        target.informerMyInformRb = Utils.castView(view, R.id.informer_my_inform_rb, "field 'informerMyInformRb'", RadioButton.class);
        informerMyInformRbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.informerRg = Utils.findRequiredViewAsType(source, R.id.informer_rg, "field 'informerRg'", RadioGroup.class);
        target.informerLv = Utils.findRequiredViewAsType(source, R.id.informer_lv, "field 'informerLv'", ListView.class);
        // Uses the app's own SwipeRefreshLayout class, so the layout must declare that type or the
        // typed lookup fails.
        target.swipeRefreshLayoutOfInformer = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_of_informer, "field 'swipeRefreshLayoutOfInformer'", SwipeRefreshLayout.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        // Only a listener is bound for the first menu view; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        myIndexMenu1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InformerMainActivity target = this.target;
        // A second unbind throws instead of running against fields already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.myTxtTitle1 = null;
        target.myIndexMenu2 = null;
        target.informerAllInformRb = null;
        target.informerMyInformRb = null;
        target.informerRg = null;
        target.informerLv = null;
        target.swipeRefreshLayoutOfInformer = null;
        target.mIvRight = null;

        // Each listener is removed before its reference is dropped, so none of the four views
        // still points at the activity.
        myIndexMenu2View.setOnClickListener(null);
        myIndexMenu2View = null;
        informerAllInformRbView.setOnClickListener(null);
        informerAllInformRbView = null;
        informerMyInformRbView.setOnClickListener(null);
        informerMyInformRbView = null;
        myIndexMenu1View.setOnClickListener(null);
        myIndexMenu1View = null;
    }
}
