/*
 * Connects the ten views that ClueDraftActivity marks with @BindView to its fields by looking up
 * each id in a root view, and clears those fields in unbind. It attaches no click handlers,
 * because the activity sets its own listeners in initView.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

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
    // Without an explicit root, the lookups search the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClueDraftActivity_ViewBinding(ClueDraftActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or has another view
    // type, so every listed id has to exist in the layout.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.mIvLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.mTvCenter, "field 'mTvCenter'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.mTvRight, "field 'mTvRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.mIvRight, "field 'mIvRight'", ImageView.class);
    target.clue_draft_lv = Utils.findRequiredViewAsType(source, R.id.clue_draft_lv, "field 'clue_draft_lv'", ListView.class);
    target.mLlController = Utils.findRequiredViewAsType(source, R.id.mLlController, "field 'mLlController'", LinearLayout.class);
    target.mIvAllSelect = Utils.findRequiredViewAsType(source, R.id.mIvAllSelect, "field 'mIvAllSelect'", ImageView.class);
    target.mTvAllSelect = Utils.findRequiredViewAsType(source, R.id.mTvAllSelect, "field 'mTvAllSelect'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.mBtnDelete, "field 'mBtnDelete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClueDraftActivity target = this.target;
    // Throws on a second call, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
