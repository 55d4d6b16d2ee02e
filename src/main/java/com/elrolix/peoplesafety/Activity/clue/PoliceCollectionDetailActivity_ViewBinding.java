/*
 * Binds PoliceCollectionDetailActivity's annotated fields to their views and routes clicks to its
 * onViewClicked. The constructor looks up each id under a root view, checks its type and assigns
 * it to the activity's field. The reject, pass, unit-image and empty-layout views also get a
 * debounced click listener that forwards to onViewClicked. unbind must be called once, after which
 * the fields and listeners are cleared.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class PoliceCollectionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private PoliceCollectionDetailActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners: reject, pass, unit image, then
   * empty layout.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  @UiThread
  public PoliceCollectionDetailActivity_ViewBinding(PoliceCollectionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceCollectionDetailActivity_ViewBinding(final PoliceCollectionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an ImageView; the message names the field.
    target.noInsDetailUnitIconLocation = Utils.findRequiredViewAsType(source, R.id.no_ins_detail_unit_icon_location, "field 'noInsDetailUnitIconLocation'", ImageView.class);
    // Found and cast in two steps because the same view also receives a click listener.
    view = Utils.findRequiredView(source, R.id.ins_detail_btn_reject, "field 'insDetailBtnReject' and method 'onViewClicked'");
    target.insDetailBtnReject = Utils.castView(view, R.id.ins_detail_btn_reject, "field 'insDetailBtnReject'", Button.class);
    viewSource = view;
    // A debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap does not send two audit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ins_detail_btn_pass, "field 'insDetailBtnPass' and method 'onViewClicked'");
    target.insDetailBtnPass = Utils.castView(view, R.id.ins_detail_btn_pass, "field 'insDetailBtnPass'", Button.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The amend and retry buttons and the retry layout are bound without click handling.
    target.insDetailBtnAmend = Utils.findRequiredViewAsType(source, R.id.ins_detail_btn_amend, "field 'insDetailBtnAmend'", Button.class);
    target.insDetailBtnRetry = Utils.findRequiredViewAsType(source, R.id.ins_detail_btn_retry, "field 'insDetailBtnRetry'", Button.class);
    target.layoutDetailRetryBtn = Utils.findRequiredViewAsType(source, R.id.layout_detail_retry_btn, "field 'layoutDetailRetryBtn'", LinearLayout.class);
    target.emptyTextview = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'emptyTextview'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ins_detail_basis_img, "field 'insDetailBasisImg' and method 'onViewClicked'");
    target.insDetailBasisImg = Utils.castView(view, R.id.ins_detail_basis_img, "field 'insDetailBasisImg'", ImageView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.insDetailBasisName = Utils.findRequiredViewAsType(source, R.id.ins_detail_basis_name, "field 'insDetailBasisName'", TextView.class);
    target.insDetailBasisLongId = Utils.findRequiredViewAsType(source, R.id.ins_detail_basis_long_id, "field 'insDetailBasisLongId'", TextView.class);
    target.insDetailBasisAddress = Utils.findRequiredViewAsType(source, R.id.ins_detail_basis_address, "field 'insDetailBasisAddress'", TextView.class);
    target.insDetailServiceTime = Utils.findRequiredViewAsType(source, R.id.ins_detail_service_time, "field 'insDetailServiceTime'", TextView.class);
    target.insDetailServiceObject = Utils.findRequiredViewAsType(source, R.id.ins_detail_service_object, "field 'insDetailServiceObject'", TextView.class);
    target.insDetailServiceContent = Utils.findRequiredViewAsType(source, R.id.ins_detail_service_content, "field 'insDetailServiceContent'", TextView.class);
    target.insDetailUnitContract = Utils.findRequiredViewAsType(source, R.id.ins_detail_unit_contract, "field 'insDetailUnitContract'", TextView.class);
    target.insDetailUnitContractPhone = Utils.findRequiredViewAsType(source, R.id.ins_detail_unit_contract_phone, "field 'insDetailUnitContractPhone'", TextView.class);
    target.insDetailUnitFixPhone = Utils.findRequiredViewAsType(source, R.id.ins_detail_unit_fix_phone, "field 'insDetailUnitFixPhone'", TextView.class);
    target.insDetailRecyclerAmbitus = Utils.findRequiredViewAsType(source, R.id.ins_detail_recycler_ambitus, "field 'insDetailRecyclerAmbitus'", RecyclerView.class);
    target.insDetailRecyclerFunction = Utils.findRequiredViewAsType(source, R.id.ins_detail_recycler_function, "field 'insDetailRecyclerFunction'", RecyclerView.class);
    target.insDetailGatherGathering = Utils.findRequiredViewAsType(source, R.id.ins_detail_gather_gathering, "field 'insDetailGatherGathering'", TextView.class);
    target.insDetailGatherTime = Utils.findRequiredViewAsType(source, R.id.ins_detail_gather_time, "field 'insDetailGatherTime'", TextView.class);
    target.insDetailAuditOpinion = Utils.findRequiredViewAsType(source, R.id.ins_detail_audit_opinion, "field 'insDetailAuditOpinion'", EditText.class);
    target.layoutDetailSc = Utils.findRequiredViewAsType(source, R.id.layout_detail_sc, "field 'layoutDetailSc'", ScrollView.class);
    target.layoutDetailBtn = Utils.findRequiredViewAsType(source, R.id.layout_detail_btn, "field 'layoutDetailBtn'", LinearLayout.class);
    // Tapping the empty layout forwards to onViewClicked, which reloads the detail.
    view = Utils.findRequiredView(source, R.id.empty_ll, "field 'emptyLl' and method 'onViewClicked'");
    target.emptyLl = Utils.castView(view, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.insDetailAuditRecycler = Utils.findRequiredViewAsType(source, R.id.ins_detail_audit_recycler, "field 'insDetailAuditRecycler'", RecyclerView.class);
    target.layoutDetailAudit = Utils.findRequiredViewAsType(source, R.id.layout_detail_audit, "field 'layoutDetailAudit'", LinearLayout.class);
    target.layoutDetailHistory = Utils.findRequiredViewAsType(source, R.id.layout_detail_audithistory, "field 'layoutDetailHistory'", LinearLayout.class);
    // The refresh layout is bound last; initView later sets this activity as its listener.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Must run only once; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PoliceCollectionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails at the check above even
    // though the fields were already nulled.
    this.target = null;

    // Every bound field is nulled so the activity no longer refers to its views.
    target.noInsDetailUnitIconLocation = null;
    target.insDetailBtnReject = null;
    target.insDetailBtnPass = null;
    target.insDetailBtnAmend = null;
    target.insDetailBtnRetry = null;
    target.layoutDetailRetryBtn = null;
    target.emptyTextview = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.insDetailBasisImg = null;
    target.insDetailBasisName = null;
    target.insDetailBasisLongId = null;
    target.insDetailBasisAddress = null;
    target.insDetailServiceTime = null;
    target.insDetailServiceObject = null;
    target.insDetailServiceContent = null;
    target.insDetailUnitContract = null;
    target.insDetailUnitContractPhone = null;
    target.insDetailUnitFixPhone = null;
    target.insDetailRecyclerAmbitus = null;
    target.insDetailRecyclerFunction = null;
    target.insDetailGatherGathering = null;
    target.insDetailGatherTime = null;
    target.insDetailAuditOpinion = null;
    target.layoutDetailSc = null;
    target.layoutDetailBtn = null;
    target.emptyLl = null;
    target.insDetailAuditRecycler = null;
    target.layoutDetailAudit = null;
    target.layoutDetailHistory = null;
    target.swipeRefreshLayout = null;

    // Click listeners are removed from the stored views so they no longer call back into the
    // activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
  }
}
