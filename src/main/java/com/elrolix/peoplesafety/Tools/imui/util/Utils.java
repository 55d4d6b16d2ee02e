/*
 * Static helpers for the chat UI: dp-to-pixel conversion, time formatting, app folders under the
 * storage path from PhoneUtil, JSON-to-map parsing and blank checks. No state is kept between
 * calls except the directories left on disk. Each folder getter goes through getRootPath, which
 * creates the root first, so subfolders can be requested in any order.
 */
package com.elrolix.peoplesafety.Tools.imui.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
@SuppressWarnings("all")
public class Utils {
    /**
     * 将dp数值转换为px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // A new formatter per call keeps calls independent; the result is 14 digits, year down to
        // second, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * 毫秒转换为 mm:ss
     */
    public static String long2String(long ms) {
        // The cast applies to ms before the division; 125000 ms gives 125 s, then 2 min and 5 s.
        int totalSeconds = (int) ms / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        // Pads each part to two digits but does not cap minutes, so 125000 ms gives "02:05" and
        // 6000000 ms gives "100:00".
        if (minute < 10) {
            if (second < 10) {
                return "0" + minute + ":0" + second;
            }
            return "0" + minute + ":" + second;
        }
        if (second < 10) {
            return minute + ":0" + second;
        }
        return minute + ":" + second;
    }


    /**
     * Peels off days, hours, minutes and seconds by subtraction and appends only the positive
     * parts. 90061000 ms gives "1d1h1′1″" and 3600000 gives "1h". Under 1000 ms or negative input
     * gives "". A null ms throws on unboxing.
     */
    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "d");
        }
        if (hour > 0) {
            sb.append(hour + "h");
        }
        if (minute > 0) {
            sb.append(minute + "′");
        }
        if (second > 0) {
            sb.append(second + "″");
        }
        return sb.toString();
    }

    /**
     * headfile nests under download, so getHeadFile creates both levels in one mkdirs call.
     */
    public static class sdcard {
        private static final String folder = "/cj";
        private static final String video = "/video";
        private static final String audio = "/audio";
        private static final String img = "/img";
        private static final String tmp = "/tmp";
        private static final String download = "/download";
        private static final String log = "/log";
        private static final String headfile = download + "/headfile";

        public static String getRootPath() {
            // The path is returned whether or not mkdirs succeeds.
            File file = new File(PhoneUtil.getSdcardDirectory() + folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            return PhoneUtil.getSdcardDirectory() + folder;
        }

        public static String getImg() {
            // getRootPath runs twice, once for the check and once for the result, and each run
            // also makes sure the root exists.
            File file = new File(Utils.sdcard.getRootPath() + img);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + img;
        }

        public static String getVideo() {
            File file = new File(Utils.sdcard.getRootPath() + video);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + video;
        }

        public static String getAudio() {
            File file = new File(Utils.sdcard.getRootPath() + audio);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + audio;
        }

        public static String getTmp() {
            File file = new File(Utils.sdcard.getRootPath() + tmp);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + tmp;
        }

        public static String getDownload() {
            File file = new File(Utils.sdcard.getRootPath() + download);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + download;
        }

        public static String getLog() {
            File file = new File(Utils.sdcard.getRootPath() + log);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + log;
        }

        public static String getHeadFile() {
            File file = new File(Utils.sdcard.getRootPath() + headfile);
            if (!file.exists()) {
                file.mkdirs();
            }
            return Utils.sdcard.getRootPath() + headfile;
        }

        /**
         * Only ensures the root; subfolders are created by their own getters.
         */
        public static void mkdirs() {
            File file = new File(getRootPath());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Parses each element as an object. Non-object or null elements add an empty map. Text that is
     * not a JSON array gives an empty list.
     */
    public static ArrayList<HashMap<String, Object>> jsa2list(String jsarray) {
        JSONArray ja = null;
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            ja = new JSONArray(jsarray);
            for (int j = 0; j < ja.length(); j++) {
                String str = ja.get(j).toString();
                HashMap<String, Object> map = jso2map(str);
                data.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * JSON对象字符串转换为Map，值均为字符串
     */
    public static HashMap<String, Object> jso2map(String jsobject) {
        JSONObject jo = null;

        // Values are stored via toString(), so numbers become strings and nested JSON stays text:
        // {"a":1,"b":{"c":2}} gives a="1", b="{"c":2}".
        HashMap<String, Object> hm = new HashMap<String, Object>(16);

        // Null gives null, while malformed JSON gives an empty map.
        if (jsobject == null)
            return null;
        try {
            jo = new JSONObject(jsobject);
            Iterator<?> it = jo.keys();
            String k;
            while (it.hasNext()) {
                k = it.next().toString();
                String v = jo.get(k).toString();
                hm.put(k, v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hm;
    }

    /**
     * 判断是否为空
     *
     * @param value
     * @return
     */
    public static boolean isNull(Object value) {
        // Whitespace-only text counts as empty: "  " gives true, "0" gives false.
        return value == null || value.toString().trim().equals("");
    }

    /**
     * 判断与空判断相反
     *
     * @param value
     * @return
     */
    public static boolean isNotNull(Object value) {
        return !(value == null || value.toString().trim().equals(""));
    }


}
