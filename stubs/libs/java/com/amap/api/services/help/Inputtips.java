// Stand-in for AMap's search SDK (a web service, not reached here): place suggestions, always none.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions without the web service: every request is answered, on the main thread after
 * the call returns, with an empty list and code 1000 (success).
 */
public class Inputtips {

    private static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    /** Hears the suggestions for a request. */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        mainHandler.post(() -> {
            InputtipsListener current = listener;
            if (current != null) {
                current.onGetInputtips(new ArrayList<Tip>(), CODE_SUCCESS);
            }
        });
    }
}
