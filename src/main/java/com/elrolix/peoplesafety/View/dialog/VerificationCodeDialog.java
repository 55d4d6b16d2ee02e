package com.elrolix.peoplesafety.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

/**
 * The picture-code dialog of registration and password reset: it shows the server's picture code,
 * a tap on the picture asks for a new one, and OK hands on the code the user typed.
 */
public class VerificationCodeDialog extends Dialog {
    private ImageView codeImage;
    private EditText codeInput;
    private Bitmap pendingBitmap;
    private OnOkClickListener okClickListener;
    private OnImageClickListener imageClickListener;

    public interface OnOkClickListener {
        void onOkClickListener();
    }

    public interface OnImageClickListener {
        void onImageClickListener();
    }

    public VerificationCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verification_code);
        codeImage = findViewById(R.id.iv_verification_code);
        codeInput = findViewById(R.id.et_verification_code);
        Button ok = findViewById(R.id.btn_verification_ok);
        codeImage.setOnClickListener(v -> {
            if (imageClickListener != null) {
                imageClickListener.onImageClickListener();
            }
        });
        ok.setOnClickListener(v -> {
            if (okClickListener != null) {
                okClickListener.onOkClickListener();
            }
        });
        if (pendingBitmap != null) {
            codeImage.setImageBitmap(pendingBitmap);
        }
    }

    public void setOkClickListener(OnOkClickListener listener) {
        this.okClickListener = listener;
    }

    public void setImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * The code the user typed.
     */
    public String getImage() {
        return codeInput == null ? "" : codeInput.getText().toString().trim();
    }

    /**
     * Shows a picture code given as Base64 (a data URI prefix is allowed).
     */
    public void setBitmap(String picB64) {
        pendingBitmap = PublicUtils.base64ToBitmap(picB64);
        if (codeImage != null) {
            codeImage.setImageBitmap(pendingBitmap);
            codeInput.setText("");
        }
    }
}
