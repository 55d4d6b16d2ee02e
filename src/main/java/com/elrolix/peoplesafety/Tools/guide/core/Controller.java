/*
 * Lays a full-screen FrameLayout over the activity's content view and fills it with one page's
 * inflated layout at a time. Each tap on that layer advances current by one, and a tap past the
 * last page removes the layer. Whether a label was already shown is kept as a boolean in the
 * NewbieGuide shared preferences. The listener hears onShowed after the first page is drawn and
 * onRemoved when the layer leaves.
 */
package com.elrolix.peoplesafety.Tools.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrolix.peoplesafety.Tools.guide.listener.OnGuideChangedListener;
import com.elrolix.peoplesafety.Tools.guide.listener.OnLayoutInflatedListener;
import com.elrolix.peoplesafety.Tools.guide.model.GuidePage;

import java.util.List;

/**
 * Shows a guide's pages over the activity's content, one a tap, and removes them after the last.
 */
public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener listener;
    private FrameLayout layer;
    private int current;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> guidePages,
                      OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.guidePages = guidePages;
        this.listener = listener;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        // Nothing is shown when the label is already marked and alwaysShow is off, or when there
        // are no pages. A null label is keyed as the string "null", so every unlabelled guide
        // shares one flag.
        if ((!alwaysShow && sp.getBoolean(String.valueOf(label), false)) || guidePages.isEmpty()) {
            return;
        }
        // The label is marked before anything is drawn, so the guide counts as shown even if it is
        // closed early. apply() writes in the background.
        sp.edit().putBoolean(String.valueOf(label), true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.parseColor("#b2000000"));
        // The layer is clickable so taps don't reach the views beneath it. Each tap asks for
        // current + 1: with 3 pages, on index 1 it moves to 2; on index 2 it asks for 3, which
        // removes the layer.
        layer.setClickable(true);
        layer.setOnClickListener(v -> showPage(current + 1));
        content.addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow the creation of the layer, because showPage writes into it.
        showPage(0);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        // An index past the end closes the guide instead of throwing.
        if (index >= guidePages.size()) {
            remove();
            return;
        }
        current = index;
        // Clears the previous page so only one page's views are on the layer.
        layer.removeAllViews();
        GuidePage page = guidePages.get(index);
        // A layoutRes of 0 means the page has no layout, and only the empty layer shows.
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layer, false);
            layer.addView(view);
            OnLayoutInflatedListener inflated = page.getOnLayoutInflatedListener();
            if (inflated != null) {
                // The callback gets this controller, so the page's own views can call remove().
                inflated.onLayoutInflated(view, this);
            }
        }
    }

    public boolean isShowing() {
        // True only while the layer exists and is still attached to a parent.
        return layer != null && layer.getParent() != null;
    }

    public void remove() {
        // Returns early before show() and on a second call, so onRemoved fires at most once per
        // layer.
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
