package com.elrolix.peoplesafety.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.api.ApiConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The screens' common helpers: pictures from the servers, dp sizes, times as the screens show
 * them, the sound and microphone of the alarm and trip screens, the network, the fields of an
 * AMap location's text and the phone's contacts.
 */
public class Tools {
    private static final String TAG = "Tools";
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long FAST_CLICK_GAP = 1000;
    private static long lastClickTime;

    /**
     * Shows the picture at url in the image view.
     */
    public static void showUrlImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the picture at url, the placeholder while it loads or when it fails.
     */
    public static void showUrlImage(Context context, String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Shows a picture whose url is complete (an icon of the home menu).
     */
    public static void showAllUrl(Context context, String url, ImageView imageView, int placeholder) {
        showUrlImage(context, url, imageView, placeholder);
    }

    /**
     * Shows the first frame of the video at path.
     */
    public static void loadVideoScreenshot(Context context, String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(path).apply(RequestOptions.frameOf(0)).into(imageView);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return AppUtils.dip2px(context, (float) dp);
    }

    /**
     * True when the click may go on: more than a second since the last one let through.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= FAST_CLICK_GAP) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Gives a ListView inside a ScrollView the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(Math.max(0, listView.getWidth()),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * A time (milliseconds, or their text) as "yyyy-MM-dd HH:mm:ss"; other text as it is.
     */
    public static String timeToDate(String time) {
        return TimeUtils.getAllTime(time);
    }

    public static String timeToDate(long millis) {
        return TimeUtils.getAllTime(millis);
    }

    /**
     * The time of the day ("HH:mm") of a message's time.
     */
    public static String dateToTime(String time) {
        return TimeUtils.getDownTime(time);
    }

    public static String formatDisplayTime(long millis) {
        return formatDisplayTime(String.valueOf(millis));
    }

    /**
     * A time as a person says it: 刚刚, n分钟前, n小时前, 昨天 HH:mm, or the date.
     */
    public static String formatDisplayTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            String text = time.trim();
            date = text.matches("\\d+") ? new Date(Long.parseLong(text))
                    : new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 3600 * 1000) {
            return diff / 60000 + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (sameDay(today, then)) {
            return diff >= 0 ? diff / 3600000 + "小时前" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(today, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A number of minutes as "n天n小时n分钟", the empty parts left out.
     */
    public static String formatMinute(String minutes) {
        long total;
        try {
            total = Long.parseLong(minutes.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return minutes;
        }
        long days = total / (24 * 60);
        long hours = total % (24 * 60) / 60;
        long mins = total % 60;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (mins > 0 || builder.length() == 0) {
            builder.append(mins).append("分钟");
        }
        return builder.toString();
    }

    /**
     * A span of milliseconds as "HH:mm:ss".
     */
    public static String getStampToTime(long elapsed) {
        long seconds = Math.max(0, elapsed) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The download address of a file the chat sent, by its id.
     */
    public static String getIdToDownloadUrl(String id) {
        return ApiConstants.getWebFileUrl() + id;
    }

    /**
     * Reads a chat text's media tag: "[img]id[/img]" gives (id, 1), "[video]id[/video]" (id, 2),
     * "[voice]id[/voice]" or "[file]id[/file]" (id, 3); plain text gives (text, 0).
     */
    public static com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity.ReceiveMessageEntity getReceiveMsgInfo(String text) {
        String[] tags = {"img", "video", "voice", "file"};
        int[] types = {1, 2, 3, 3};
        for (int i = 0; i < tags.length; i++) {
            if (text != null && text.contains("[/" + tags[i] + "]")) {
                String id = text.replace("[" + tags[i] + "]", "").replace("[/" + tags[i] + "]", "");
                return new com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity.ReceiveMessageEntity(id, types[i]);
            }
        }
        return new com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity.ReceiveMessageEntity(text, 0);
    }

    public static void startActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * True while the phone shows its dark theme.
     */
    public static boolean isDarkMode() {
        Context context = PeopleSafetyApplication.getAppContext();
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean checkMobileNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 0 without a network, 1 on Wi-Fi, 2 on a mobile network, 3 on another one.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * True when the phone is connected again (after a lost connection).
     */
    public static boolean pingNetConnectionState() {
        return getNetworkType(PeopleSafetyApplication.getAppContext()) != 0;
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sends the call's sound to the loudspeaker.
     */
    public static void openSpeaker(Context context) {
        AudioManager manager = audio(context);
        manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        manager.setSpeakerphoneOn(true);
    }

    /**
     * Sends the call's sound back to the earpiece.
     */
    public static void closeSpeaker(Context context) {
        AudioManager manager = audio(context);
        manager.setSpeakerphoneOn(false);
    }

    /**
     * Turns the microphone on.
     */
    public static void openListener(Context context) {
        audio(context).setMicrophoneMute(false);
    }

    /**
     * Turns the microphone off.
     */
    public static void closeListener(Context context) {
        audio(context).setMicrophoneMute(true);
    }

    /**
     * Silences (sound false) or gives back (sound true) the ring, notification and system sounds,
     * so that a silent alarm makes no noise.
     */
    public static void closeAllSound(Context context, boolean sound) {
        AudioManager manager = audio(context);
        int direction = sound ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE;
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM};
        for (int stream : streams) {
            try {
                manager.adjustStreamVolume(stream, direction, 0);
            } catch (SecurityException e) {
                Lg.e(TAG, "---closeAllSound===" + e);
            }
        }
    }

    /**
     * The type a file is uploaded as, by its extension: 14 a video, 28 a recording, 15 a picture.
     */
    public static int checkFileType(String path) {
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".mov")) {
            return 14;
        }
        if (name.endsWith(".aac") || name.endsWith(".amr") || name.endsWith(".mp3") || name.endsWith(".m4a")
                || name.endsWith(".wav")) {
            return 28;
        }
        return 15;
    }

    /**
     * "lat,lng" as a LatLng; (0, 0) when the text is no position.
     */
    public static LatLng getLatLngFromString(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(0, 0);
        }
    }

    /**
     * The content view of the screen, to show a popup window over.
     */
    public static View getContentView(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * The name and number of the contact the phone's contact picker returned.
     */
    public static String[] getPhoneContacts(Activity activity, Uri contactData) {
        String[] contact = {"", ""};
        if (contactData == null) {
            return contact;
        }
        try (Cursor cursor = activity.getContentResolver().query(contactData, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return contact;
            }
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            if (nameIndex >= 0) {
                contact[0] = String.valueOf(cursor.getString(nameIndex));
            }
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (numberIndex >= 0 && cursor.getString(numberIndex) != null) {
                contact[1] = cursor.getString(numberIndex);
                return contact;
            }
            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            if (idIndex < 0) {
                return contact;
            }
            try (Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{cursor.getString(idIndex)}, null)) {
                if (phones != null && phones.moveToFirst() && phones.getString(0) != null) {
                    contact[1] = phones.getString(0);
                }
            }
        } catch (SecurityException e) {
            Lg.e(TAG, "---getPhoneContacts===" + e);
        }
        return contact;
    }

    public static String getLocationAddress(String location) {
        return locationField(location, "address");
    }

    public static String getLocationProvince(String location) {
        return locationField(location, "province");
    }

    public static String getLocationCity(String location) {
        return locationField(location, "city");
    }

    public static String getLocationDistrict(String location) {
        return locationField(location, "district");
    }

    public static String getLocationAdcode(String location) {
        return locationField(location, "adCode");
    }

    /**
     * A field of an AMapLocation's text ("latitude=..#province=..#address=.."); "" when missing.
     */
    private static String locationField(String location, String key) {
        if (location == null) {
            return "";
        }
        for (String part : location.split("#")) {
            int equals = part.indexOf('=');
            if (equals > 0 && part.substring(0, equals).trim().equals(key)) {
                String value = part.substring(equals + 1);
                return "null".equals(value) ? "" : value;
            }
        }
        return "";
    }
}
