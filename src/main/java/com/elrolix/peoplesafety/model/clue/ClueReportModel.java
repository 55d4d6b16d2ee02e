/*
 * Submits clue reports and loads the report settings. It picks clueSecondaryService when secondary
 * is true and clueService otherwise. Each call carries SpHelper's token, goes into the inherited
 * mCall and is enqueued.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;

import retrofit2.Callback;

public class ClueReportModel extends CancellableCall {

    public ClueReportModel(Context context) {
        super(context);
    }


    public void reportClue(ClueReportUpload upload, boolean secondary, Callback<BaseJson> callback) {
        if (secondary)
            mCall = ApiClient.clueSecondaryService.reportClue(SpHelper.getInstance().getToken(), upload);
        else
            mCall = ApiClient.clueService.reportClue(SpHelper.getInstance().getToken(), upload);
        mCall.enqueue(callback);
    }

    public void loadReportConfig(boolean secondary, Callback<BaseJson> callback) {
        // The secondary branch sends a fixed code string. The other branch sends the area code of
        // the location SpHelper holds, so that branch needs a stored location.
        if (secondary)
            mCall = ApiClient.clueSecondaryService.getReportConfig(SpHelper.getInstance().getToken(), "900100");
        else
            mCall = ApiClient.clueService.getReportConfig(SpHelper.getInstance().getToken(), SpHelper.getInstance().getLocation().getAreacode());
        mCall.enqueue(callback);
    }
}
