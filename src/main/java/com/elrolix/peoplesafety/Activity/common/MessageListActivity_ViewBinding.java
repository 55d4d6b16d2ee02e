/*
 * Binds MessageListActivity's title, list, swipe layout and notice-banner views with ButterKnife.
 * It also connects the back menu view to the activity's no-argument onViewClicked through a
 * debouncing listener. unbind nulls those activity fields and detaches that listener, and it
 * throws if called again because target is cleared the first time.
 */
package com.elrolix.peoplesafety.Activity.common;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  /**
   * Held only so that unbind can remove its listener, because the activity has no field for this
   * view.
   */
  private View myIndexMenuView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this is
    // constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.messageListLv = Utils.findRequiredViewAsType(source, R.id.message_list_lv, "field 'messageListLv'", RecyclerView.class);
    target.messageListSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_list_swipe_refresh_layout, "field 'messageListSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mtvRedNum = Utils.findRequiredViewAsType(source, R.id.tv_red_num, "field 'mtvRedNum'", TextView.class);
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    // The description names only the method because this view is looked up for its click handler
    // and is not stored on the activity.
    View view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    myIndexMenuView = view;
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
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling the
    // fields a second time.
    this.target = null;

    target.myTxtTitle1 = null;
    target.messageListLv = null;
    target.messageListSwipeRefreshLayout = null;
    target.mTvTitle = null;
    target.mTvDetail = null;
    target.mtvRedNum = null;
    target.mLlNotice = null;

    myIndexMenuView.setOnClickListener(null);
    myIndexMenuView = null;
  }
}
