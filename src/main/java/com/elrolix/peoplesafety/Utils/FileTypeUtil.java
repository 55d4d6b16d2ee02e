package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileTypeUtil {

    private static final String TAG = "FileTypeUtil";
    /**
     * Used for toasts, FileProvider lookups and startActivity, so it must stay valid for as long
     * as this helper is used.
     */
    Context context;

    public FileTypeUtil(Context context) {
        this.context = context;
    }

    /**
     * 打开新的任务请注意：在智能手机上有各种各样的应用程序，查看文档时，可能会想要使用各种应用程序来查看应用程序，可根据需求添加
     *
     * @param param 文件路径
     */
    public void openFile(String param) {
        File file = new File(param);
        if (!file.exists()) {
            Toast.makeText(context, "打开失败，原因：文件已经被移动或者删除", Toast.LENGTH_SHORT).show();
            return;
        }
        //打开文件
        getDateType(file.getName());
        Intent intent = null;
        intent = getDateType(param) == FILE_TYPE_AUDIO ? generateVideoAudioIntent(param, DATA_TYPE_AUDIO)
                : getDateType(param) == FILE_TYPE_VIDEO ? generateVideoAudioIntent(param, DATA_TYPE_VIDEO)
                : getDateType(param) == FILE_TYPE_IMAGE ? generateCommonIntent(param, DATA_TYPE_IMAGE)
                : getDateType(param) == FILE_TYPE_APK ? generateCommonIntent(param, DATA_TYPE_APK)
                : getDateType(param) == FILE_TYPE_HTML ? generateHtmlFileIntent(param)
                : getDateType(param) == FILE_TYPE_PPT ? generateCommonIntent(param, DATA_TYPE_PPT)
                : getDateType(param) == FILE_TYPE_EXCEL ? generateCommonIntent(param, DATA_TYPE_EXCEL)
                : getDateType(param) == FILE_TYPE_WORD ? generateCommonIntent(param, DATA_TYPE_WORD)
                : getDateType(param) == FILE_TYPE_PDF ? generateCommonIntent(param, DATA_TYPE_PDF)
                : getDateType(param) == FILE_TYPE_CHM ? generateCommonIntent(param, DATA_TYPE_CHM)
                : getDateType(param) == FILE_TYPE_TXT ? generateCommonIntent(param, DATA_TYPE_TXT)
                : generateCommonIntent(param, DATA_TYPE_ALL);
        // startActivity throws when no installed app handles the intent. Any exception here is
        // logged and turned into a toast instead of crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Lg.e(TAG, e.toString());
            Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT).show();
        }
    }

    private static final String DATA_TYPE_ALL = "*/*";    //未指定明确的文件类型，不能使用精确类型的工具打开，需要用户选择
    private static final String DATA_TYPE_APK = "application/vnd.android.package-archive";
    private static final String DATA_TYPE_VIDEO = "video/*";
    private static final String DATA_TYPE_AUDIO = "audio/*";
    private static final String DATA_TYPE_HTML = "text/html";
    private static final String DATA_TYPE_IMAGE = "image/*";
    private static final String DATA_TYPE_PPT = "application/vnd.ms-powerpoint";
    private static final String DATA_TYPE_EXCEL = "application/vnd.ms-excel";
    private static final String DATA_TYPE_WORD = "application/msword";
    private static final String DATA_TYPE_CHM = "application/x-chm";
    private static final String DATA_TYPE_TXT = "text/plain";
    private static final String DATA_TYPE_PDF = "application/pdf";

    /**
     * Codes returned by getDateType; 0 (FILE_TYPE_ALL) is the result for any extension not matched
     * below.
     */
    public static final int FILE_TYPE_ALL = 0;
    public static final int FILE_TYPE_APK = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_AUDIO = 3;
    public static final int FILE_TYPE_HTML = 4;
    public static final int FILE_TYPE_IMAGE = 5;
    public static final int FILE_TYPE_PPT = 6;
    public static final int FILE_TYPE_EXCEL = 7;
    public static final int FILE_TYPE_WORD = 8;
    public static final int FILE_TYPE_CHM = 9;
    public static final int FILE_TYPE_TXT = 10;
    public static final int FILE_TYPE_PDF = 11;

    /**
     * 根据扩展名获取文件类型
     */
    public int getDateType(String param) {
        int type = FILE_TYPE_ALL;
        //获取扩展名
        String end = param.substring(param.lastIndexOf(".") + 1, param.length()).toLowerCase(Locale.getDefault());
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = FILE_TYPE_AUDIO;
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = FILE_TYPE_VIDEO;
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = FILE_TYPE_IMAGE;
        } else if (end.equals("apk")) {
            type = FILE_TYPE_APK;
        } else if (end.equals("html") || end.equals("htm")) {
            type = FILE_TYPE_HTML;
        } else if (end.equals("ppt") || end.equals("pptx")) {
            type = FILE_TYPE_PPT;
        } else if (end.equals("xls") || end.equals("xlsx")) {
            type = FILE_TYPE_EXCEL;
        } else if (end.equals("doc") || end.equals("docx")) {
            type = FILE_TYPE_WORD;
        } else if (end.equals("pdf")) {
            type = FILE_TYPE_PDF;
        } else if (end.equals("chm")) {
            type = FILE_TYPE_CHM;
        } else if (end.equals("txt")) {
            type = FILE_TYPE_TXT;
        }
        return type;
    }

    /**
     * 适配安卓7.0，改用FileProvider工具类
     */
    private Uri getUri(Intent intent, String param) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".FileProvider",
                    new File(param));
            // Lets the receiving app read the content URI. This is why getUri needs the intent
            // that will actually be sent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(param));
        }
        return uri;
    }

    /**
     * 视频/音频通用
     */
    private Intent generateVideoAudioIntent(String param, String dataType) {
        // The action string is the same as Intent.ACTION_VIEW. Unlike generateCommonIntent, this
        // intent sets CLEAR_TOP rather than NEW_TASK.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = getUri(intent, param);
        intent.setDataAndType(uri, dataType);
        return intent;
    }

    private static Intent generateHtmlFileIntent(String param) {
        Uri uri = Uri.parse(param);
        uri = uri.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(param).build();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, DATA_TYPE_HTML);
        return intent;
    }

    private Intent generateCommonIntent(String param, String dataType) {
        //Intent要以新任务条件打开，设置Intent标志
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = getUri(intent, param);
        intent.setDataAndType(uri, dataType);
        return intent;
    }
}
