package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.api.ClueApi;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * The Yangtze clue map's calls: the public bulletins, the clues on the map and a clue's public
 * detail. secondary (the Yangtze channel) selects clueSecondaryService, as in the other clue models.
 */
public class ClueMapModel extends CancellableCall {

    public ClueMapModel(Context context) {
        super(context);
    }

    private static ClueApi api(boolean secondary) {
        return secondary ? ApiClient.clueSecondaryService : ApiClient.clueService;
    }

    public void loadBulletins(boolean secondary, Callback<BaseJson> callback) {
        mCall = api(secondary).getBulletins(SpHelper.getInstance().getToken(), SpHelper.getInstance().getLocation().getAreacode());
        mCall.enqueue(callback);
    }

    public void loadMapClues(boolean secondary, Callback<BaseJson> callback) {
        mCall = api(secondary).getMapClues(SpHelper.getInstance().getToken(), SpHelper.getInstance().getLocation().getAreacode(), "");
        mCall.enqueue(callback);
    }

    public void loadClueDetail(String id, boolean secondary, Callback<BaseJson> callback) {
        mCall = api(secondary).getMapClueDetail(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }
}
