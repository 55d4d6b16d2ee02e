/*
 * Shows a dialog for entering a watcher's nickname and phone number and hands a validated pair to
 * the host Activity, which must implement AddWatcherDialogListener. The dialog displays itself
 * from the constructor. A contacts icon asks the host to pick a contact, and the host can then
 * fill the fields through setNameAndPhone.
 */
package com.elrolix.peoplesafety.popAndDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;

public class AddWatcherDialog extends Dialog {
    private Context mContext;
    private EditText mNameEt, mPhoneEt;
    private AddWatcherDialogListener mListener;
    private String mName, mPhone;
    private View mPopupView;

    public AddWatcherDialog(Activity context) {
        super(context);
        mContext = context;
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_watcher, null, false);
        // The cast throws ClassCastException if the Activity does not implement
        // AddWatcherDialogListener.
        mListener = (AddWatcherDialogListener) context;
        setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mPopupView);
        mNameEt = (EditText) mPopupView.findViewById(R.id.add_watcher_name_et);
        mPhoneEt = (EditText) mPopupView.findViewById(R.id.add_watcher_phone_et);
        Button cancelBtn = (Button) mPopupView.findViewById(R.id.add_watcher_cancel_btn);
        Button okBtn = (Button) mPopupView.findViewById(R.id.add_watcher_ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a toast: an empty
                // nickname, then a phone rejected by Tools.checkMobileNumber, then a phone equal
                // to the user's own stored phone.
                mName = mNameEt.getText().toString().trim();
                mPhone = mPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(mName)) {
                    Toast.makeText(mContext, "请填入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Tools.checkMobileNumber(mPhone)) {
                    Toast.makeText(mContext, "请填入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPhone.equals(SpHelper.getInstance().getPhone())) {
                    Toast.makeText(mContext, "禁止添加自己为亲友守护人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the listener is called, and only after every check has
                // passed.
                dismiss();
                mListener.getWatcherNameAndPhone(mName, mPhone);
            }
        });
        mPopupView.findViewById(R.id.add_watcher_from_contacts_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays open while the host picks a
                // contact.
                mListener.getWatcherFromContacts();
            }
        });
        show();
    }

    /**
     * Fills both fields, for example with a picked contact. The values are still validated only
     * when OK is pressed.
     */
    public void setNameAndPhone(String name, String phone) {
        mName = name;
        mPhone = phone;
        mNameEt.setText(mName);
        mPhoneEt.setText(mPhone);
    }

    public interface AddWatcherDialogListener {
        void getWatcherNameAndPhone(String name, String phone);

        void getWatcherFromContacts();
    }


}
