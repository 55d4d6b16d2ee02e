/*
 * Asks the server whether a newer app package or a hot patch exists for the installed build, and
 * fetches and installs a patch on request. checkUpdate reads the installed versionCode and the
 * stored patch version and sends both. handleVersionJson then turns the reply into view callbacks
 * and, on a manual check, a toast. attachView must run first, since the view and the shared
 * context field both come from it. downloadPatch is called separately, by the view, after
 * onPatchAvailable.
 */
package com.elrolix.peoplesafety.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.VersionModel;
import com.elrolix.peoplesafety.tinker.util.PatchInstaller;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VersionPresenter extends BasePresenter {
    private static final String TAG = "HomePresenter";
    private HomeView view;

    @Override
    public void start2() {

    }

    public void attachView(HomeView v) {
        this.view = v;
        context = v.getActContext();
    }

    /**
     * Each reply leads to one of these three callbacks, except a manual check with nothing new,
     * where only a toast appears.
     */
    public interface HomeView extends LoadingView {
        void onNoUpdate();
        void onUpdateAvailable(String versionUrl, boolean isForceUpdate);
        void onPatchAvailable(String patchUrl);
    }


    private VersionModel versionModel;
    /**
     * Holds the versionCode read by the last checkUpdate; it keeps its previous value (0 at first)
     * if the package lookup fails, and handleVersionJson compares against it.
     */
    private int versionCode=0;

    public void checkVersion() {
        checkUpdate(false);
    }


    /**
     * 检查更新
     * @param showTips 是否显示Toast,
     */
    public void checkUpdate(final boolean showTips) {
        // The model is created once and reused on later checks.
        if (versionModel == null)   versionModel = new VersionModel(view.getActContext());
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int patchVersion = SpHelper.getInstance().getPatchVersion();
        // A negative stored patch version is sent as 0.
        if (patchVersion < 0) patchVersion = 0;
        // The reply is observed on the main thread, so handleVersionJson can touch the view and
        // show toasts directly.
        ApiClient.hubService.updateVersion("police110_android", versionCode, patchVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onSuccess(@NotNull BaseJson json) {
                        handleVersionJson(json, showTips);
                    }
                });
    }

    private void handleVersionJson(BaseJson json, boolean showTips) {
        JsonObject jsonObj = json.getObj().getAsJsonObject();
        final String installPkgUrl;
        final String patchUrl;
        // A missing versionPath or patchPath becomes an empty string; an empty patchUrl later
        // means there is no patch.
        if (jsonObj.has("versionPath")) {
            installPkgUrl = jsonObj.getAsJsonPrimitive("versionPath").getAsString();
        } else {
            installPkgUrl = "";
        }
        if (jsonObj.has("patchPath")) {
            patchUrl = jsonObj.getAsJsonPrimitive("patchPath").getAsString();
        } else
            patchUrl = "";
        int leastVersion;
        boolean isForceUpdate = true;
        // Stays -1 when appVersion is absent, so any installed versionCode of 0 or more falls
        // through to the patch branch.
        int latestVersion = -1;

        // leastVersion has no has() guard, so the reply must carry it; isForceUpdate is true when
        // the installed build is below it, e.g. versionCode 10 against leastVersion 12.
        leastVersion = jsonObj.getAsJsonPrimitive("leastVersion").getAsInt();
        isForceUpdate = versionCode < leastVersion;
        if (jsonObj.has("appVersion")) {
            latestVersion = jsonObj.getAsJsonPrimitive("appVersion").getAsInt();
        }

        // Example: installed 12 with appVersion 13 offers the new package; appVersion 12 with a
        // non-empty patchPath offers the patch instead.
        if (versionCode < latestVersion) {//如果服务器返回的服务器版本大于当前应用的版本号，说明可以安装新的apk
            view.onUpdateAvailable(installPkgUrl, !isForceUpdate);
        } else if (versionCode >= latestVersion) {//服务器返回的版本小于等于当前应用的版本号，检查是否有补丁
            if (!patchUrl.isEmpty()) { //存在补丁可以安装
                // On a manual check the toast and the patch callback both happen.
                if (showTips) {
                    Toast.makeText(view.getActContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                view.onPatchAvailable(patchUrl);
            } else {
                if (showTips) {//手动检查的时候才显示是否最新版本
                    Toast.makeText(view.getActContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    view.onNoUpdate();
                }
            }
        }
    }

    /**
     * Installs a patch kept at the external storage root, downloading it first only when no file
     * of that name is already there.
     */
    public void downloadPatch(final String patchUrl) {
        Lg.i(TAG, "---hasPatchVersion===" + patchUrl);
        // The file name is everything after the last '/': "a/b/patch_3.zip" gives "patch_3.zip". A
        // URL without '/' is used whole, since lastIndexOf returns -1 and -1 + 1 is 0.
        final String fileName = patchUrl.substring(patchUrl.lastIndexOf("/") + 1);
        final String patchPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
        Lg.i(TAG, "---patchPath===" + patchPath);
        if (FileUtils.isFileExists(patchPath)) {
            PatchInstaller.install(patchPath);
        } else {
            DownloadHelper.download(patchUrl, Environment.getExternalStorageDirectory().getAbsolutePath(), fileName, new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String patchFile) {
                    PatchInstaller.install(patchFile);
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    // Deletes whatever was written at the target path, so a later call does not
                    // find a partial file and install it.
                    FileUtils.deleteFile(patchPath);
                }
            });
        }

    }

    /**
     * A plain bean for a version record and its patch, read and written only through its
     * accessors.
     */
    public static class VersionInfo {
        private String name;
        private String url;
        private PatchInfo patch;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public PatchInfo getPatch() {
            return patch;
        }

        public void setPatch(PatchInfo patch) {
            this.patch = patch;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PatchInfo {
        private String path;
        private String md5;
        private String versionName;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }


    }
}
