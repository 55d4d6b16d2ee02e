/*
 * Describes one highlighted area. Implementations supply its bounds for a given target view, its
 * shape, the corner size used for rounded rectangles, the radius used for circles, and optional
 * extra options, which may be null.
 */
package com.elrolix.peoplesafety.Tools.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 高亮显示区域的信息
 */
public interface HighLight {

    /*高亮的形状*/
    enum Shape {
        CIRCLE, /*圆形*/
        RECTANGLE, /*矩形*/
        OVAL, /*椭圆*/
        ROUND_RECTANGLE /*圆角矩形*/
    }

    /**
     * 获取目标区域的RectF
     */
    RectF getRectF(View target);

    /**
     * 获取目标区域的形状
     */
    Shape getShape();

    /**
     * 获取圆角矩形的圆角大小
     */
    int getRound();

    /**
     * 获取圆形的半径
     */
    float getRadius();

    /**
     * 获取高亮的附加选项
     */
    @Nullable
    HighlightOptions getOptions();
}
