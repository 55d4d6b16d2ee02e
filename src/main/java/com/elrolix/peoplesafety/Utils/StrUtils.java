package com.elrolix.peoplesafety.Utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers.
 */
public class StrUtils {
    // GB2312 orders its first-level characters by pinyin: the first code of each initial (no
    // pinyin starts with I, U or V), and the end of the first level
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * Puts the cursor at the end of the text, e.g. after the input type changed.
     */
    public static void setEditSite(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * The capital initial of a character: its own letter for a Latin letter, the initial of its
     * pinyin for a common Chinese character, "#" for anything else.
     */
    public static String getFirstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
                for (int i = 0; i < GB_LETTERS.length; i++) {
                    if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                        return String.valueOf(GB_LETTERS[i]);
                    }
                }
            }
        } catch (RuntimeException e) {
            Lg.e("StrUtils", "---getFirstLetter===" + e);
        }
        return "#";
    }

    /**
     * The text in pinyin letters, upper case, for sorting; characters without pinyin count by
     * their initial.
     */
    public static String getSpells(String text) {
        if (text == null) {
            return "";
        }
        String latin = null;
        try {
            latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        } catch (RuntimeException e) {
            Lg.e("StrUtils", "---getSpells===" + e);
        }
        if (latin != null && !latin.isEmpty() && !isContainChinese(latin)) {
            return latin.replace(" ", "").toUpperCase();
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append(isContainChinese(String.valueOf(c)) ? getFirstLetter(c) : String.valueOf(c).toUpperCase());
        }
        return builder.toString();
    }

    /**
     * Half-width characters as full-width ones, so that a TextView wraps mixed text evenly.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static boolean isContainChinese(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FA5) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.matches("\\d+");
    }

    /**
     * Colours the characters start..end (and start2..end2 when not -1) of the TextView's text.
     */
    public static void setColorToPart(TextView textView, int start, int end, int start2, int end2, int colorRes) {
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        if (start >= 0 && end <= text.length() && start < end) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start2 >= 0 && end2 <= text.length() && start2 < end2) {
            spannable.setSpan(new ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * "13812345678" as "138****5678".
     */
    public static String setHideNum(String phone) {
        return AppUtils.coverPhoneNum(phone);
    }

    /**
     * The MD5 of the text's UTF-8 bytes, 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
