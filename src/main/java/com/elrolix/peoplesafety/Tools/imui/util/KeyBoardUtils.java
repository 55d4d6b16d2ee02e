package com.elrolix.peoplesafety.Tools.imui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘相关工具类
 */
public class KeyBoardUtils {

    /**
     * 打开软键盘
     *
     * @param mEditText   输入框
     * @param mContext    上下文
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        // getSystemService may return null, so both calls are guarded.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A keyboard shown with SHOW_FORCED stays up until it is hidden explicitly, for example by
        // closeKeybord.
        if (imm != null){
            // 打开软键盘
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            // 切换键盘模式
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText   输入框
     * @param mContext    上下文
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Flags 0 hide the keyboard whatever way it was opened. If the EditText is detached its
        // window token is null and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 关闭软键盘
     *
     * @param activity    上下文
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 检查软键盘是否显示
     *
     * @param activity
     * @return
     */
    public static boolean checkKeyboardStatus(Activity activity) {
        // Decor height minus the bottom of the visible frame and, from API 23, minus the stable
        // bottom inset (navigation bar), for example 2000 − 1200 = 800, gives true. Any positive
        // gap counts, not only a keyboard-sized one. Before layout both values are 0, so the
        // result is false.
        int heightDiff = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        heightDiff -= rect.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                heightDiff -= insets.getStableInsetBottom();
            }
        }
        return heightDiff > 0;
    }
}
