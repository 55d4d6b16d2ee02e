/*
 * Shows a dialog that collects a watcher's nickname and mobile number, checks them, and hands them
 * to the activity that opened it. The constructor inflates the layout, wires the buttons and shows
 * the dialog itself. The activity must implement AddWatcherListener, because the constructor casts
 * it. The contacts button only calls back to the activity, which can then write a chosen contact
 * into the fields through fillWatcher before the user confirms.
 */
package com.elrolix.peoplesafety.dialog;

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
    private EditText nameEditText;
    private EditText phoneEditText;
    private String nickname;
    private String phone;
    private Context context;
    private AddWatcherListener listener;
    private View contentView;

    public AddWatcherDialog(Activity context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_add_watcher, null);
        // The cast throws ClassCastException at construction if the passed activity does not
        // implement AddWatcherListener.
        listener = (AddWatcherListener) context;

        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the inflated layout's own drawing
        // is visible around the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(contentView);

        nameEditText = contentView.findViewById(R.id.add_watcher_name_et);
        phoneEditText = contentView.findViewById(R.id.add_watcher_phone_et);
        Button cancelButton = contentView.findViewById(R.id.add_watcher_cancel_btn);
        Button okButton = contentView.findViewById(R.id.add_watcher_ok_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = nameEditText.getText().toString().trim();
                phone = phoneEditText.getText().toString().trim();
                // Checks run in order: non-empty trimmed nickname, then Tools.checkMobileNumber on
                // the trimmed phone, then rejecting the user's own number stored in SpHelper. The
                // first failure shows a toast and returns, leaving the dialog open with its input
                // intact.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(AddWatcherDialog.this.context, "请填入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Tools.checkMobileNumber(phone)) {
                    Toast.makeText(AddWatcherDialog.this.context, "请填入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (phone.equals(SpHelper.getInstance().getPhone())) {
                    Toast.makeText(AddWatcherDialog.this.context, "禁止添加自己为亲友守护人", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only input that passed all three checks reaches the listener, and the dialog is
                // already dismissed when onAddWatcher runs.
                dismiss();
                listener.onAddWatcher(nickname, phone);
            }
        });

        contentView.findViewById(R.id.add_watcher_from_contacts_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This path does not dismiss, so the dialog is still showing when the
                        // activity later calls fillWatcher with the picked contact.
                        listener.onAddFromContacts();
                    }
                });

        // The dialog is visible as soon as the constructor returns, so callers do not need to call
        // show.
        show();
    }

    /**
     * Overwrites both fields. The values are not validated here; they are checked only when OK is
     * pressed, after any edits by the user.
     */
    public void fillWatcher(String nickname, String tel) {
        this.nickname = nickname;
        this.phone = tel;

        nameEditText.setText(this.nickname);
        phoneEditText.setText(this.phone);
    }

    public interface AddWatcherListener {
        void onAddWatcher(String nickname, String tel);

        void onAddFromContacts();
    }
}
