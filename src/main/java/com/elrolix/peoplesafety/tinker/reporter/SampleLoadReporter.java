/*
 * Receives Tinker's callbacks from loading an installed patch and reports them in two ways. Each
 * override first runs the DefaultLoadReporter handling through super, then passes the event to
 * TinkerReportStats. The failure callbacks also post a LoadReporterException to Bugly, with a
 * message that ReportMessages.buildMessage builds from the tag "loadReporter", the callback name
 * and a detail string. onLoadResult adds an idle-time step that asks UpgradePatchRetry whether a
 * patch retry is pending and counts it if so. onLoadPatchVersionChanged only delegates to super.
 */
package com.elrolix.peoplesafety.tinker.reporter;

import android.content.Context;
import android.os.Looper;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.tinker.util.ReportMessages;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

public class SampleLoadReporter extends DefaultLoadReporter {

    /**
     * Log tag, used only for the message about a non-zero load result.
     */
    private static final String TAG = "Tinker.SampleLoadReporter";

    public SampleLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        TinkerReportStats.onLoadPatchListenerReceiveFail(errorCode);
        // The exception is wrapped and posted as a caught one, so the report goes out without
        // anything being thrown; its detail joins the patch path and the error code.
        CrashReport.postCatchedException(new LoadReporterException(
                ReportMessages.buildMessage("loadReporter", "onLoadPatchListenerReceiveFail", "patchFile:" + patchFile.getPath() + "---errorCode:" + errorCode)));

    }

    @Override
    public void onLoadResult(File patchFile, int loadCode, long cost) {
        super.onLoadResult(patchFile, loadCode, cost);
        // A load code of 0 counts as success, and only then is the cost passed to stats; any other
        // code is just logged, e.g. loadCode 3 logs "3------------onLoadResult".
        if (loadCode != 0) {
            Lg.i(TAG, loadCode + "------------onLoadResult");
        }
        else {
            TinkerReportStats.onLoaded(cost);
        }
        Looper.getMainLooper();
        // Check for a pending patch retry once the thread is idle; the handler runs only once
        Looper.myQueue().addIdleHandler(() -> retryPatchLoad());
    }

    private boolean retryPatchLoad() {
        // Stats get a retry event only when onPatchRetryLoad returns true; a false result reports
        // nothing.
        if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
            TinkerReportStats.onReportRetryPatch();
        }
        return false;
    }

    @Override
    public void onLoadException(Throwable e, int errCode) {
        super.onLoadException(e, errCode);
        TinkerReportStats.onLoadException(e, errCode);
        // The detail is the error code followed by the full stack trace text of the throwable.
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadException", errCode + "---" + ReportMessages.stackTraceOf(e))));
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        TinkerReportStats.onLoadFileMd5Mismatch(fileType);
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadFileMd5Mismatch", fileType + "   filePath:" + file.getPath())));

    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        TinkerReportStats.onLoadFileNotFound(fileType);
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadFileNotFound", fileType + "   filePath:" + file.getPath() + "   isDirectory:" + isDirectory)));

    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        TinkerReportStats.onLoadPackageCheckFail(errorCode);
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadPackageCheckFail", "" + errorCode)));

    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        TinkerReportStats.onLoadInfoCorrupted();
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadPatchInfoCorrupted", "309")));

    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        TinkerReportStats.onLoadInterpretReport(type, e);
        CrashReport.postCatchedException(new LoadReporterException(ReportMessages.buildMessage("loadReporter", "onLoadInterpret", type + "---" + ReportMessages.stackTraceOf(e))));


    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }
}
