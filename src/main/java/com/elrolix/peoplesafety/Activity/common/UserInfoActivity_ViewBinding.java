/*
 * Connects UserInfoActivity to its layout, and unbind undoes all of it. The constructor looks up
 * each required view under a root view, stores it into the activity's fields and attaches click
 * listeners that call the activity's handlers. Seven listeners route to onViewClicked, which
 * switches on the clicked view's id, and one routes to my_index_menu_1. The view fields here exist
 * so unbind can later remove those listeners, and unbind may run only once per binding.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private UserInfoActivity target;

    /**
     * Views that carry listeners, kept so unbind can detach them.
     */
    private View viewSubmitInvitationCode;
    private View viewMenu;
    private View viewHead;
    private View viewName;
    private View viewSex;
    private View viewBirth;
    private View viewAddr;
    private View viewRealname;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Binds against the window's decor view, so the activity's content must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws an IllegalStateException naming the quoted field if the id
        // is missing. The typed variant also fails if the view is not of the stated class.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
        target.tvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tvRealname'", TextView.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.myInvitationCodeTv = Utils.findRequiredViewAsType(source, R.id.my_invitation_code_tv, "field 'myInvitationCodeTv'", TextView.class);
        target.myInvitationCodeRl = Utils.findRequiredViewAsType(source, R.id.my_invitation_code_rl, "field 'myInvitationCodeRl'", RelativeLayout.class);
        target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
        // This row is both a field and a click target, so it is found once, cast into the field,
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.submit_invitation_code_rl, "field 'submitInvitationCodeRl' and method 'onViewClicked'");
        target.submitInvitationCodeRl = Utils.castView(view, R.id.submit_invitation_code_rl, "field 'submitInvitationCodeRl'", RelativeLayout.class);
        viewSubmitInvitationCode = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
        // click, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The menu view has no field in the activity; it is looked up only to attach the close
        // handler.
        view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'my_index_menu_1'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.my_index_menu_1();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
        viewHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
        viewName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onViewClicked'");
        viewSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_birth, "method 'onViewClicked'");
        viewBirth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_addr, "method 'onViewClicked'");
        viewAddr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_realname, "method 'onViewClicked'");
        viewRealname = view;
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
        UserInfoActivity target = this.target;
        // A second call throws here, because the first call already nulled target and the stored
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvAddr = null;
        target.tvRealname = null;
        target.tvBirth = null;
        target.myInvitationCodeTv = null;
        target.myInvitationCodeRl = null;
        target.myTxtTitle1 = null;
        target.submitInvitationCodeRl = null;

        // Each listener holds the activity through target, so removing them lets the activity be
        // released even if the views outlive it.
        viewSubmitInvitationCode.setOnClickListener(null);
        viewSubmitInvitationCode = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewHead.setOnClickListener(null);
        viewHead = null;
        viewName.setOnClickListener(null);
        viewName = null;
        viewSex.setOnClickListener(null);
        viewSex = null;
        viewBirth.setOnClickListener(null);
        viewBirth = null;
        viewAddr.setOnClickListener(null);
        viewAddr = null;
        viewRealname.setOnClickListener(null);
        viewRealname = null;
    }
}
