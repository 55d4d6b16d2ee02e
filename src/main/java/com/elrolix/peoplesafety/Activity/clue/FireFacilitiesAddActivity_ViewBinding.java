/*
 * Wires FireFacilitiesAddActivity to its layout. The constructor looks up seven field views under
 * a root view and stores them in the activity. It gives the back menu, the type row and the submit
 * button debounced click listeners that all call onViewClicked(View), which tells them apart by
 * id. unbind() nulls those fields, detaches the three listeners and throws on a second call. Every
 * view must be present with its declared type, or the constructor throws.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FireFacilitiesAddActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and a second unbind then fails the check.
     */
    private FireFacilitiesAddActivity target;

    /**
     * The three click views are kept so that unbind can detach them, since none has a field in the
     * activity.
     */
    private View viewMyIndexMenu1;
    private View viewTypeLl;
    private View viewSubmitBtn;

    @UiThread
    public FireFacilitiesAddActivity_ViewBinding(FireFacilitiesAddActivity target) {
        // The decor view is the root, so the lookups cover the whole window; setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FireFacilitiesAddActivity_ViewBinding(final FireFacilitiesAddActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field it was for.
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.fireFacilitiesNameEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_name_et, "field 'fireFacilitiesNameEt'", EditText.class);
        target.fireFacilitiesAddressEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_address_et, "field 'fireFacilitiesAddressEt'", EditText.class);
        target.fireFacilitiesDescriptionEt = Utils.findRequiredViewAsType(source, R.id.fire_facilities_description_et, "field 'fireFacilitiesDescriptionEt'", EditText.class);
        target.fireFacilitiesRv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_rv, "field 'fireFacilitiesRv'", RecyclerView.class);
        target.fireFacilitiesImageTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_image_tv, "field 'fireFacilitiesImageTv'", TextView.class);
        target.fireFacilitiesTypeTv = Utils.findRequiredViewAsType(source, R.id.fire_facilities_type_tv, "field 'fireFacilitiesTypeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        viewMyIndexMenu1 = view;
        // All three listeners share one handler and pass on the clicked view, whose id picks the
        // branch in onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fire_facilities_type_ll, "method 'onViewClicked'");
        viewTypeLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fire_facilities_submit_btn, "method 'onViewClicked'");
        viewSubmitBtn = view;
        // Debouncing drops a second tap that follows too quickly. This sits on top of the
        // activity's own fast-click check before an upload.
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
        FireFacilitiesAddActivity target = this.target;
        // The first unbind clears target, so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.fireFacilitiesNameEt = null;
        target.fireFacilitiesAddressEt = null;
        target.fireFacilitiesDescriptionEt = null;
        target.fireFacilitiesRv = null;
        target.fireFacilitiesImageTv = null;
        target.fireFacilitiesTypeTv = null;

        // Detaching the listeners drops the views' reference to the activity, which each anonymous
        // listener holds.
        viewMyIndexMenu1.setOnClickListener(null);
        viewMyIndexMenu1 = null;
        viewTypeLl.setOnClickListener(null);
        viewTypeLl = null;
        viewSubmitBtn.setOnClickListener(null);
        viewSubmitBtn = null;
    }
}
