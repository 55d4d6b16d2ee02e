/*
 * Gathers static helpers that the app's screens call directly. They cover Base64 encoding, checks
 * for an installed app and for overlay permission, dp and px conversion, opening the dialer, SMS
 * or settings screens, building loading dialogs, masking phone numbers and reading the address
 * book. setBaseView is the shared gate for server replies: it closes the caller's loading dialog,
 * then returns true only for code 0 and otherwise reports the error to the view. The contact
 * helpers strip spaces and hyphens from numbers, and getContactPhones with showPhoneDialog lets
 * one of a picked contact's numbers be chosen from a list.
 */
package com.elrolix.peoplesafety.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.dialog.LoadingDialog;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PhoneDto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * App-wide helpers.
 */
public class AppUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * This message is shown when the reply has no body at all, together with error code -1.
     */
    private static final String NO_BODY = "网络开小差了，请稍候再试";

    /**
     * The user id as the crash reports carry it: Base64 of its UTF-8 bytes.
     */
    public static String encode(String text) {
        // Null gives an empty string rather than throwing, and NO_WRAP keeps the result on one
        // line with no trailing newline.
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * True when WeChat is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // reaching the return means it was found.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for a successful reply (code 0); otherwise the view is told the server's error.
     */
    public static boolean setBaseView(BaseJson baseJson, LoadingView view) {
        // The loading dialog is closed first on every path, success or failure, so callers need
        // not dismiss it themselves.
        if (view != null) {
            view.dismissLoadingDialog();
        }
        // A missing reply counts as a failure with code -1 and the fixed no-reply message.
        if (baseJson == null) {
            if (view != null) {
                view.responseError(-1, NO_BODY);
            }
            return false;
        }
        // Any nonzero code is a server error, and its code and error text go to the view
        // unchanged.
        if (baseJson.getCode() != 0) {
            if (view != null) {
                view.responseError(baseJson.getCode(), baseJson.getError());
            }
            return false;
        }
        return true;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int px2dip(Context context, float px) {
        // This is the same rounding in reverse: 28px at density 2.75 is about 10.18, and adding
        // 0.5 then truncating gives 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system's own status bar dimension; getIdentifier returns 0 when that name
        // is absent, and the height then reads as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Opens the dialer with the number; nothing for an empty number.
     */
    public static void toCall(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // where starting an activity without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A call to a hotline (110, 122) from the home menu: the dialer with the number.
     */
    public static void toPhoto(Context context, String phone) {
        toCall(context, phone);
    }

    /**
     * Opens a text message to the number.
     */
    public static void toSms(Context context, String phone) {
        // The smsto: scheme opens a new message addressed to the number, and NEW_TASK serves the
        // same purpose as in toCall.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's installed version.
     */
    public static PackageInfo version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package cannot be found, a blank PackageInfo with an empty
            // versionName is returned, so callers reading versionName get an empty string rather
            // than null.
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    public static PackageInfo getAppVersionInfo() {
        return version(PeopleSafetyApplication.getAppContext());
    }

    /**
     * A new circling loading dialog, not shown yet.
     */
    public static LoadingDialog getCricleDialog(Context context) {
        // Neither the back key nor a touch outside cancels it, so the caller must dismiss it.
        return new LoadingDialog.LoadingDialogBuilder(context).setCancelable(false)
                .setCanceledOnTouchOutside(false).build();
    }

    /**
     * A circling loading dialog, shown.
     */
    public static LoadingDialog showCricleDialog(Context context) {
        LoadingDialog dialog = getCricleDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * A JSON body passed on as a string: the outer quotes and the escaping of the inner quotes go.
     */
    public static String disposeQuotes(String body) {
        if (body == null) {
            return null;
        }
        String text = body;
        // The outer quotes are removed only when both ends carry one: a quoted body "{\"a\":1}"
        // becomes {"a":1}.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        // Only escaped quotes are undone; any other backslash escapes stay as they are.
        return text.replace("\\\"", "\"");
    }

    public static int getIntRandom() {
        // The bound of nextInt is exclusive, so the result lies from 0 to Integer.MAX_VALUE - 1
        // and is never negative.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * "13812345678" as "138****5678".
     */
    public static String coverPhoneNum(String phone) {
        // Null and any string shorter than 11 characters come back unmasked.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on: 13812345678 gives 138,
        // then ****, then 5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static void playNewMsgSound(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        // getRingtone can give null when no default notification sound resolves, and the sound is
        // then skipped.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Opens the system settings screen of this app.
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the app may draw over other apps.
     */
    public static boolean checkFloatPermission(Context context) {
        // Before API 23 the check short-circuits to true, so Settings.canDrawOverlays, which
        // exists only from API 23, is never called there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * The contacts of the phone's address book.
     */
    public static List<PhoneDto> getPhone(Activity activity) {
        List<PhoneDto> phones = new ArrayList<>();
        // try-with-resources accepts a null cursor and skips closing it, and the loop's null check
        // then leaves the list empty.
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Null names and numbers become empty strings, and numbers lose their spaces and
                // hyphens: 138-1234 5678 becomes 13812345678.
                phones.add(new PhoneDto(name == null ? "" : name,
                        number == null ? "" : number.replace(" ", "").replace("-", "")));
            }
        } catch (SecurityException e) {
            // Reading contacts without permission throws SecurityException, which is logged, and
            // whatever was collected so far is returned.
            Lg.e("AppUtils", "---getPhone===" + e);
        }
        return phones;
    }

    /**
     * The picked contact (cursor on the contact row): its name first, then each of its numbers.
     */
    public static ArrayList<String> getContactPhones(Cursor cursor, Context context) {
        ArrayList<String> result = new ArrayList<>();
        // The cursor must sit on a Contacts row that has both _ID and DISPLAY_NAME columns.
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        // Index 0 of the result is always the name, so the numbers start at index 1.
        result.add(name == null ? "" : name);
        try (Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (phones != null && phones.moveToNext()) {
                String number = phones.getString(0);
                // Null numbers are skipped, so a contact with no numbers returns only its name.
                if (number != null) {
                    result.add(number.replace(" ", "").replace("-", ""));
                }
            }
        }
        return result;
    }

    /**
     * Lets the user pick one of the numbers.
     */
    public static void showPhoneDialog(Activity activity, List<String> phones, DialogInterface.OnClickListener listener) {
        // The listener's which argument is the index into phones, which lets the caller map it
        // back to the chosen entry.
        new AlertDialog.Builder(activity)
                .setItems(phones.toArray(new String[0]), listener)
                .show();
    }
}
