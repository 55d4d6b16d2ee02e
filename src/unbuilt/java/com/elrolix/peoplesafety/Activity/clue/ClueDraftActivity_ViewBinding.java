/*
 * Looks up ClueDraftActivity's ten header, list and edit-controller views inside a source view and
 * stores each in the matching activity field, failing if any view is missing or of the wrong type.
 * No click listeners are set here, because the activity wires its own clicks with lambdas. unbind
 * clears all ten fields once and throws on a second call.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ClueDraftActivity_ViewBinding implements Unbinder {
  private ClueDraftActivity target;

  @UiThread
  public ClueDraftActivity_ViewBinding(ClueDraftActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueDraftActivity_ViewBinding(ClueDraftActivity target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.clue_draft_lv = Utils.findRequiredViewAsType(source, R.id.clue_draft_lv, "field 'clue_draft_lv'", ListView.class);
    target.mLlController = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'mLlController'", LinearLayout.class);
    target.mIvAllSelect = Utils.findRequiredViewAsType(source, R.id.iv_all_select, "field 'mIvAllSelect'", ImageView.class);
    target.mTvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'mTvAllSelect'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueDraftActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call fails at the check
    // above.
    this.target = null;

    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mIvRight = null;
    target.clue_draft_lv = null;
    target.mLlController = null;
    target.mIvAllSelect = null;
    target.mTvAllSelect = null;
    target.mBtnDelete = null;
  }
}
