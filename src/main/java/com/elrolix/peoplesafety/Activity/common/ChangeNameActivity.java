/*
 * Shows a nickname screen with a text field and a title; the back menu and the submit button both
 * close it.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;

/**
 * 修改名称
 */
public class ChangeNameActivity extends BaseActivity {
  private static final String TAG = "ChangeNameActivity";
  @BindView(R.id.et_name)
  EditText etName;

  @BindView(R.id.my_txt_title_1)
  TextView myTxtTitle1;

  @OnClick(R.id.my_index_menu_1)
  void my_index_menu_1() {
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Only calls the base class; setup happens in initView and initData.
    super.onCreate(savedInstanceState);

  }

  @Override
  protected int setViewId() {
    return R.layout.activity_change_name;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void initView() {
    myTxtTitle1.setText("修改昵称");

  }

  @Override
  public void responseError(int flag, String errorMsg) {

  }

  @Override
  public void requestFailure(Throwable t) {
    super.requestFailure(t);
    // Logs the failure after the base class has handled it.
    Lg.i(TAG, "---requestFailure===" + t.toString());
  }


  /**
   * Closes the screen; the text in etName is not read here.
   */
  @OnClick(R.id.bt_submit)
  public void onViewClicked() {
    finish();
  }

}
