/*
 * Manages the app's folder tree on external storage, measures how much disk space its caches use,
 * and clears those caches while sparing files still referenced by saved drafts. The path getters
 * build each subfolder under getRootPath(), creating missing folders on every call.
 * getAppCacheSize and clearCache cover the same places: the app root, the chat audio path, the
 * internal cache dir and the external cache dir. Both skip the ACache folder inside the internal
 * cache. Draft files are found through the "ClueReportUploadList" ACache entry and
 * PublicWillReportHelper's file list.
 */
package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Tools.AppDatabase.PublicWillReportHelper;
import com.elrolix.peoplesafety.Tools.imui.util.AudioRecoderUtils;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; returned paths have no trailing separator, so callers must add "/"
 * before a file name.
 */
public class SdCard {

    //跟目录
    private static final String folder = "/peoplesafety";
    //图片目录
    private static final String img = "/img";
    //视频目录
    private static final String video = "/video";
    //音频目录
    private static final String audio = "/audio";
    //我的线索目录
    private static final String clue = "/clue";
    //草稿目录
    private static final String tmp = "/tmp";
    //下载目录
    private static final String download = "/download";
    //log目录
    private static final String log = "/log";
    //头像目录
    private static final String headfile = "/download/headfile";

    private static final String TAG = "SdCard";


    /**
     * 获取文件目录
     */
    public static String getRootPath() {
        // The folder is created on demand, so callers can write into the returned path without
        // checking it first; a failed mkdirs is ignored and the path is still returned.
        File file = new File(Environment.getExternalStorageDirectory().toString() + folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStorageDirectory().toString() + folder;
    }

    /**
     * 获取图片目录
     */
    public static String getImg() {
        // Calls getRootPath() twice, so the root is also created if missing before the subfolder
        // is made; the other getters below follow the same pattern.
        File file = new File(getRootPath() + img);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + img;
    }

    /**
     * 获取视频目录
     */
    public static String getVideo() {
        File file = new File(getRootPath() + video);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + video;
    }


    /**
     * 获取音频目录
     */
    public static String getAudio() {
        File file = new File(getRootPath() + audio);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + audio;
    }

    /**
     * 获取线索目录
     */
    public static String getClue() {
        File file = new File(getRootPath() + clue);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + clue;
    }

    /**
     * 获取草稿目录
     */
    public static String getTmp() {
        File file = new File(getRootPath() + tmp);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + tmp;
    }

    /**
     * 获取下载目录
     */
    public static String getDownload() {
        File file = new File(getRootPath() + download);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + download;
    }

    /**
     * 获取LOG目录
     */
    public static String getLog() {
        File file = new File(getRootPath() + log);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + log;
    }

    /**
     * 获取头像目录
     */
    public static String getHeadFile() {
        // mkdirs creates both download and download/headfile in one call if neither exists.
        File file = new File(getRootPath() + headfile);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootPath() + headfile;
    }


    /**
     * 在sd卡上创建所需文件夹
     */
    public static void mkdirs() {
        // Only ensures the root exists; subfolders are created lazily by their getters.
        File file = new File(getRootPath());
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path, and the resulting
            // exception is caught, so such input yields 0 rather than an error.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Recurses into subfolders, so nested files count: a folder with a.jpg of 100
                // bytes and sub/b.mp4 of 300 bytes gives 400.
                size = size + (fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static long getCurrentFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Unlike getFolderSize, subfolders are skipped entirely; for the same example this
                // returns only 100.
                if ((fileList[i].isDirectory())) {
                    continue;
                }
                size = size + fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }



    /**
     * 删除指定目录下文件及目录
     * @param filePath 要删除的路径
     * @param deleteThisPath 是否同时删除该路径本身
     */
    public static boolean deleteFolderFile(String filePath , boolean deleteThisPath) {
        // A null or empty path returns false without touching the disk.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    // Children are always deleted with deleteThisPath true, so the whole subtree
                    // is removed bottom-up before the parent is considered.
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A directory is removed only once it is empty, so if any child failed to
                        // delete, the directory stays.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Returns true even if individual delete() calls failed, because their results are not
            // checked; false means only an empty path or a thrown exception.
            return true;
        }
        return false;
    }

    /**
     * 获取app内缓存大小
     */
    public static String getAppCacheSize(Context context) {
        File peoplesafety = new File(getRootPath());
        File audioFile = new File(AudioRecoderUtils.CHAT_AUDIO_PATH);

        Lg.i(TAG, "---peoplesafety===" + getFolderSize(peoplesafety));
        Lg.i(TAG, "---draftsFiles===" + getDraftsFiles(context));
        Lg.i(TAG, "---audioFile===" + getFolderSize(audioFile));

        File cacheDir = context.getCacheDir();
        long total = getFolderSize(cacheDir);
        Lg.i(TAG, "---CacheDir===" + total);
        // The ACache folder holds the draft list read by getDraftsFiles, so it is subtracted from
        // the cache total because clearCache never deletes it.
        File file = new File(cacheDir.getAbsolutePath() + "/ACache");
        long amapCache = getFolderSize(file);
        total = total - amapCache;

        Lg.i(TAG, "---(CacheDir-ACache)===" + total);

        // The external cache counts only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //SD卡挂载的时候
            File externalCacheDir = context.getExternalCacheDir();
            total += getFolderSize(externalCacheDir);
            Lg.i(TAG, "---(CacheDir+ExternalCacheDir)===" + total);
        }


        // Sums app root minus draft bytes, the adjusted cache total and chat audio, then converts
        // to megabytes in decimal units: 5,000,000 root, 1,000,000 drafts, 2,500,000 cache and
        // 500,000 audio give (4,000,000 + 2,500,000 + 500,000) / 1E06 = "7.00".
        return new DecimalFormat("0.00").format(((getFolderSize(peoplesafety) - getDraftsFiles(context)) + total +getFolderSize(audioFile)) / 1E06);
    }

    /**
     * 获取草稿箱中的文件大小
     */
    public static long getDraftsFiles(Context context) {
        ACache mCache = ACache.get(context);
        // ClueFiles.getName() holds a full file path, which is why it is passed straight to File
        // below.
        List<ClueReportUpload> list = (List<ClueReportUpload>) mCache.getAsObject("ClueReportUploadList");
        long totalsize = 0;
        File file;
        if (list != null) {
            for (ClueReportUpload clueReportUpload : list) {
                for (ClueFiles mfile : clueReportUpload.getFiles()) {
                   file = new File(mfile.getName());
                   totalsize += file.length();
                }

            }
        }
        // Files missing on disk add 0, because File.length() returns 0 for a nonexistent path.
        List<PublicWillReportFile> publicWillFileLists = PublicWillReportHelper.Companion.getInstance().getPublicWillFileLists();
        if(publicWillFileLists != null){
            for (PublicWillReportFile reportFile : publicWillFileLists) {
                file = new File(reportFile.getFilePath());
                totalsize += file.length();
            }
        }

        return totalsize;
    }

    /**
     * 清除cache下内容
     */
    public static void clearCache(Context context) {
        // Uses the Context overload so that draft files under the clue folder survive, and the
        // root folder itself is kept.
        deleteFolderFile(SdCard.getRootPath(), context);
        // false keeps the chat audio folder and removes only its contents.
        deleteFolderFile(AudioRecoderUtils.CHAT_AUDIO_PATH, false);
        File cacheDir = context.getCacheDir();
        // Clears the internal cache except ACache, so the draft list used to protect clue files
        // stays readable.
        deleteCacheFile(cacheDir.getAbsolutePath() , context);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //SD卡挂载的时候
            File externalCacheDir = context.getExternalCacheDir();
            // This reads the mounted state again rather than sharing the check in getAppCacheSize,
            // which runs as a separate call.
            deleteFolderFile(externalCacheDir.getAbsolutePath() , false);
        }

    }

    /**
     * 删除指定目录下文件及目录，保留草稿箱中仍在使用的线索文件
     * @param filePath 要删除的路径
     */
    public static boolean deleteFolderFile(String filePath , Context context) {
        ACache mCache = ACache.get(context);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // The draft lists are reloaded at each level of the recursion, so each folder is
                // checked against the latest saved drafts.
                List<ClueReportUpload> list = (List<ClueReportUpload>) mCache.getAsObject("ClueReportUploadList");
                List<ClueFiles> clueFiles = new ArrayList<>();
                List<PublicWillReportFile> publicWillFileLists = PublicWillReportHelper.Companion.getInstance().getPublicWillFileLists();
                if (publicWillFileLists == null) {
                    publicWillFileLists = new ArrayList<>();
                }
                if (list != null) {
                    for (ClueReportUpload clueReportUpload : list) {
                        for (ClueFiles cluefile : clueReportUpload.getFiles()) {
                            clueFiles.add(cluefile);
                        }
                    }
                }

                if (file.isDirectory()) {// 处理目录
                    // Only a folder named exactly "clue", at any depth, gets draft protection;
                    // files in other folders are deleted with no check.
                    if (file.getName().equals("clue")) {
                        File files[] = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            Lg.i(TAG, "clueItem:" + files[i].getAbsolutePath());
                            // When both draft lists are empty, every item in the clue folder is
                            // deleted without building lookup objects.
                            if (!clueFiles.isEmpty() || !publicWillFileLists.isEmpty()) {
                                ClueFiles cluefile = new ClueFiles();
                                cluefile.setName(files[i].getAbsolutePath());
                                PublicWillReportFile publicWillFile = new PublicWillReportFile();
                                publicWillFile.setFilePath(files[i].getAbsolutePath());
                                // contains relies on the equals methods of ClueFiles and
                                // PublicWillReportFile, so a file is kept only if a draft entry's
                                // path equals its absolute path exactly.
                                if(!clueFiles.contains(cluefile) && !publicWillFileLists.contains(publicWillFile)) {
                                    deleteFolderFile(files[i].getAbsolutePath(), true);
                                }
                            } else {
                                deleteFolderFile(files[i].getAbsolutePath(), true);
                            }
                        }
                    } else {
                        File files[] = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            // Recursing with the Context overload keeps clue protection in nested
                            // folders; folders reached this way are emptied but never deleted
                            // themselves.
                            deleteFolderFile(files[i].getAbsolutePath(), context);
                        }
                    }
                } else {
                    // A file passed directly as filePath is deleted, with no draft check.
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 删除指定目录下文件及目录，ACache目录除外
     * @param filePath 要清理的目录
     */
    public static boolean deleteCacheFile(String filePath, Context context) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // The full path is compared, not just the name, so only the top-level
                        // ACache folder of the internal cache is skipped; a nested folder with
                        // that name is still deleted.
                        if (!files[i].getAbsolutePath().equals(context.getCacheDir().getAbsolutePath() + "/ACache")) {
                            deleteFolderFile(files[i].getAbsolutePath(), true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

}
