package com.elrolix.peoplesafety.Utils;

import android.widget.EditText;

/**
 * Text helpers.
 */
public class StrUtils {

    /**
     * Puts the cursor at the end of the text, e.g. after the input type changed.
     */
    public static void setEditSite(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
