/*
 * Holds one guide page's settings behind chained setters: the layout resource laid over the
 * screen, an optional callback run once that layout is inflated, and the views to highlight, each
 * paired with a shape.
 */
package com.elrolix.peoplesafety.Tools.guide.model;

import android.view.View;

import com.elrolix.peoplesafety.Tools.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a newbie guide: the layout laid over the screen and the views it points at.
 */
public class GuidePage {

    /**
     * 0 while unset, which Controller reads as "no layout".
     */
    private int layoutRes;
    private OnLayoutInflatedListener onLayoutInflatedListener;
    /**
     * highLights and shapes are parallel lists: entry i of shapes belongs to view i. Both grow
     * together, only through addHighLight.
     */
    private final List<View> highLights = new ArrayList<>();
    private final List<HighLight.Shape> shapes = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    /**
     * The default shape is RECTANGLE.
     */
    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        highLights.add(view);
        shapes.add(shape);
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    /**
     * Returns the page's own list, not a copy, so a caller's changes reach the page.
     */
    public List<View> getHighLights() {
        return highLights;
    }
}
