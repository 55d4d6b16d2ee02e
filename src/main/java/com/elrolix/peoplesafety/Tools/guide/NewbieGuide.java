/*
 * Collects a guide's settings and pages in a chained builder and hands them to a Controller, which
 * does the showing. label, alwaysShow and the listener are read only when show() runs, so setting
 * them later does nothing for that guide. Pages are shown in the order addGuidePage was called.
 */
package com.elrolix.peoplesafety.Tools.guide;

import android.app.Activity;

import com.elrolix.peoplesafety.Tools.guide.core.Controller;
import com.elrolix.peoplesafety.Tools.guide.listener.OnGuideChangedListener;
import com.elrolix.peoplesafety.Tools.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the newbie guide: NewbieGuide.with(activity) builds the pages, show() lays them over
 * the screen one after another.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The guidePages list goes to the Controller as the same object, not a copy, so the builder
     * and the controller share it.
     */
    public static class Builder {
        final Activity activity;
        String label;
        boolean alwaysShow;
        OnGuideChangedListener onGuideChangedListener;
        final List<GuidePage> guidePages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The guide's name; a guide is shown once per label unless alwaysShow. */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            guidePages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.onGuideChangedListener = listener;
            return this;
        }

        /**
         * Builds the Controller and starts it at once. The returned controller can end the overlay
         * early with remove() or be asked isShowing().
         */
        public Controller show() {
            Controller controller = new Controller(activity, label, alwaysShow, guidePages, onGuideChangedListener);
            controller.show();
            return controller;
        }
    }
}
