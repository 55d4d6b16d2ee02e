// Stand-in for AMap's search SDK (a web service, not reached here): place suggestions from the places it is given.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions without the web service: every request is answered, on the main thread after
 * the call returns, with the known places whose name holds the typed words (none unless a run
 * names some in PLACES) and code 1000 (success).
 */
public class Inputtips {

    private static final int CODE_SUCCESS = 1000;

    /** The places the search service knows, as a run names them (the real service's map data). */
    public static final List<Tip> PLACES = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    /** Hears the suggestions for a request. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> found = new ArrayList<>();
        for (Tip place : PLACES) {
            if (query != null && place.getName().contains(query.getKeyword())) found.add(place);
        }
        mainHandler.post(() -> {
            InputtipsListener current = listener;
            if (current != null) {
                current.onGetInputtips(found, CODE_SUCCESS);
            }
        });
    }
}
