/*
 * Binds views of the home screen layout to fields of a HomeFirstsFragment and sends clicks on five
 * of those views to its onViewClicked method. The constructor looks up each view by id in the
 * inflated source view, casts it to the expected widget type and stores it in the fragment's
 * field. For each clickable view it also keeps its own reference, so that unbind can later detach
 * the listener. Construct it once for an inflated layout and call unbind once; a second unbind
 * throws IllegalStateException.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.MMBannerView;

public class HomeFirstsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private HomeFirstsFragment target;

  /**
   * Clickable views are held here as well as in the fragment's fields, because unbind clears the
   * fragment fields first and still needs these views to remove their listeners.
   */
  private View viewIvPeople;

  private View viewLlUnClosedPolice;

  private View viewIvUnClosedPolice;

  private View viewIvQRCode;

  private View viewIvNews;

  @UiThread
  public HomeFirstsFragment_ViewBinding(final HomeFirstsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent or the view has another
    // type; the quoted text names the field in that error.
    target.mNsvMain = Utils.findRequiredViewAsType(source, R.id.nsv_main, "field 'mNsvMain'", NestedScrollView.class);
    target.mTvRedPaint = Utils.findRequiredViewAsType(source, R.id.red_paint_tv, "field 'mTvRedPaint'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MMBannerView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then cast,
    // so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_people, "field 'mIvPeople' and method 'onViewClicked'");
    target.mIvPeople = Utils.castView(view, R.id.iv_people, "field 'mIvPeople'", ImageView.class);
    viewIvPeople = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which has to tell the views apart from the view
        // it is given.
        target.onViewClicked(p0);
      }
    });
    target.mRecyServer = Utils.findRequiredViewAsType(source, R.id.recy_server, "field 'mRecyServer'", RecyclerView.class);
    target.mArticleRv = Utils.findRequiredViewAsType(source, R.id.article_rv, "field 'mArticleRv'", RecyclerView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLlDemo = Utils.findRequiredViewAsType(source, R.id.ll_demo, "field 'mLlDemo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_unclosed_police, "field 'mLlUnClosedPolice' and method 'onViewClicked'");
    target.mLlUnClosedPolice = Utils.castView(view, R.id.ll_unclosed_police, "field 'mLlUnClosedPolice'", LinearLayout.class);
    viewLlUnClosedPolice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUnClosedPolice = Utils.findRequiredViewAsType(source, R.id.tv_unclosed_tv, "field 'mTvUnClosedPolice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_unclosed_police, "field 'mIvUnClosedPolice' and method 'onViewClicked'");
    target.mIvUnClosedPolice = Utils.castView(view, R.id.iv_unclosed_police, "field 'mIvUnClosedPolice'", ImageView.class);
    viewIvUnClosedPolice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQRCode' and method 'onViewClicked'");
    target.mIvQRCode = Utils.castView(view, R.id.iv_qr_code, "field 'mIvQRCode'", ImageView.class);
    viewIvQRCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWorkModeTipTv = Utils.findRequiredViewAsType(source, R.id.work_mode_tip_tv, "field 'mWorkModeTipTv'", TextView.class);
    target.mBigServiceIv = Utils.findRequiredViewAsType(source, R.id.big_service_iv, "field 'mBigServiceIv'", ImageView.class);
    target.mTrafficListLl = Utils.findRequiredViewAsType(source, R.id.home_alart_progress_ll, "field 'mTrafficListLl'", LinearLayout.class);
    // The news icon is bound only for clicks and has no fragment field, so viewIvNews is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.iv_news, "method 'onViewClicked'");
    viewIvNews = view;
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
    // The target is copied into a local variable before the field is cleared, so the rest of the
    // method can still reach the fragment.
    HomeFirstsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the views.
    target.mNsvMain = null;
    target.mTvRedPaint = null;
    target.mSwipeRefresh = null;
    target.mMZBanner = null;
    target.mIvPeople = null;
    target.mRecyServer = null;
    target.mArticleRv = null;
    target.mTvArea = null;
    target.mLlDemo = null;
    target.mLlUnClosedPolice = null;
    target.mTvUnClosedPolice = null;
    target.mIvUnClosedPolice = null;
    target.mIvQRCode = null;
    target.mWorkModeTipTv = null;
    target.mBigServiceIv = null;
    target.mTrafficListLl = null;

    // Removing each listener matters because the anonymous listeners capture target, and they
    // would otherwise keep the fragment reachable from its views.
    viewIvPeople.setOnClickListener(null);
    viewIvPeople = null;
    viewLlUnClosedPolice.setOnClickListener(null);
    viewLlUnClosedPolice = null;
    viewIvUnClosedPolice.setOnClickListener(null);
    viewIvUnClosedPolice = null;
    viewIvQRCode.setOnClickListener(null);
    viewIvQRCode = null;
    viewIvNews.setOnClickListener(null);
    viewIvNews = null;
  }
}
