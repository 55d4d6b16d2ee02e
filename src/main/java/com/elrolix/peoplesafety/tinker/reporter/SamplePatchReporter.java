/*
 * Receives Tinker's callbacks from applying a downloaded patch and reports them. Each override
 * first runs the DefaultPatchReporter handling through super, then records the event with
 * TinkerReportStats. The failure callbacks also post a PathReporterException to Bugly, with a
 * message that ReportMessages.buildMessage builds from the tag "patchReporter", the callback name
 * and a detail. onPatchServiceStart only records stats, and onPatchResult posts only when the
 * patch failed.
 */
package com.elrolix.peoplesafety.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.elrolix.peoplesafety.tinker.util.ReportMessages;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class SamplePatchReporter extends DefaultPatchReporter {

    private static final String TAG = "Tinker.SamplePatchReporter";

    public SamplePatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        // The start of the service is counted but not posted as an exception, because it is not a
        // failure.
        TinkerReportStats.onApplyPatchServiceStart();
    }


    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        TinkerReportStats.onApplyDexOptFail(t);
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchDexOptFail", ReportMessages.stackTraceOf(t))));
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        TinkerReportStats.onApplyCrash(e);
        // patchFile is joined by string concatenation, so its path text, or "null", comes before
        // the stack trace.
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchException", patchFile + "---" + ReportMessages.stackTraceOf(e))));
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        TinkerReportStats.onApplyInfoCorrupted();
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchInfoCorrupted", "124")));
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        TinkerReportStats.onApplyPackageCheckFail(errorCode);
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchPackageCheckFail", "" + errorCode)));
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // Every result, success or failure, reaches stats with its cost; e.g. success=false with
        // cost 1200 is recorded here and then also posted with the detail "--cost==1200".
        TinkerReportStats.onApplied(cost, success);

        if (!success) {
            CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchResult", "--cost==" + cost)));
        }
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        TinkerReportStats.onApplyExtractFail(fileType);
        // Only the file type goes into the report; the file name and the target directory are left
        // out.
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchTypeExtractFail", "" + fileType)));

    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchVersion);
        TinkerReportStats.onApplyVersionCheckFail();
        CrashReport.postCatchedException(new PathReporterException(ReportMessages.buildMessage("patchReporter", "onPatchVersionCheckFail", "180")));
    }
}
