/*
 * Binds a FriendDetailActivity to its views: the constructor finds ten views by id, stores them in
 * the activity's fields, and attaches debounced click listeners to four of them, the back image,
 * delete button, default icon and rename row, each forwarding to onViewClicked. The chat button is
 * bound here but gets its listener from the activity itself. unbind clears the ten fields, removes
 * the four listeners, and throws if called again once the target has been cleared.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to refuse a second call.
   */
  private FriendDetailActivity target;

  /**
   * These four view references exist only so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View topBarBackView;

  private View btnDeleteView;

  private View ivDefaultView;

  private View llChangeNameView;

  @UiThread
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // The decor view is the root of the whole window, so ids are searched across all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes findRequiredView or castView throw with the quoted
    // field text, so layout ids and field types must stay in step.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mTopBarBackIv' and method 'onViewClicked'");
    target.mTopBarBackIv = Utils.castView(view, R.id.iv_left, "field 'mTopBarBackIv'", ImageView.class);
    topBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTopBarTitleTv'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // btn_chat is only bound here, with no listener; initView attaches its own.
    target.btn_chat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btn_chat'", Button.class);
    target.mTvPhotoNum = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'mTvPhotoNum'", TextView.class);
    target.mRecyRecord = Utils.findRequiredViewAsType(source, R.id.recy_record, "field 'mRecyRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_default, "field 'mivDefault' and method 'onViewClicked'");
    target.mivDefault = Utils.castView(view, R.id.iv_default, "field 'mivDefault'", ImageView.class);
    ivDefaultView = view;
    // Debouncing drops a second tap that comes before the first is handled, so one quick double
    // tap sends one set or cancel request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTripRecord = Utils.findRequiredViewAsType(source, R.id.tv_trip_record, "field 'mTvTripRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_name, "field 'mLlChangeName' and method 'onViewClicked'");
    target.mLlChangeName = Utils.castView(view, R.id.ll_change_name, "field 'mLlChangeName'", LinearLayout.class);
    llChangeNameView = view;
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
    FriendDetailActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarBackIv = null;
    target.mTopBarTitleTv = null;
    target.mTvName = null;
    target.btn_chat = null;
    target.mTvPhotoNum = null;
    target.mRecyRecord = null;
    target.mBtnDelete = null;
    target.mivDefault = null;
    target.mTvTripRecord = null;
    target.mLlChangeName = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    topBarBackView.setOnClickListener(null);
    topBarBackView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ivDefaultView.setOnClickListener(null);
    ivDefaultView = null;
    llChangeNameView.setOnClickListener(null);
    llChangeNameView = null;
  }
}
