/*
 * A RecyclerView that, when built with an attribute set, lays its items out as one vertical list
 * with a RecycleViewDivider decoration and returns that list layout manager as a
 * LinearLayoutManager.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;

/**
 * 封装的 recyclerView
 */
public class MyRecyclerView extends RecyclerView {

    private LinearLayoutManager mLayoutManager;

    /**
     * Does no setup, so mLayoutManager stays null when this constructor is used.
     */
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, which LayoutInflater calls for XML views, creates the layout
        // manager and divider.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //纵向
        setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not resize the view itself, so it can skip
        // relayout of itself.
        setHasFixedSize(true);
        addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, Utils.dip2px(context, 4.0F), ContextCompat.getColor(context, R.color.gray_line)));
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

}
