/*
 * Adapter that shows each ImageInfo's image from its path and shows a selected marker when that
 * image is selected.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.ImageInfo;

import java.util.List;

public class AlbumAdapter extends BaseRecyAdapter {

    private static final String TAG = "AlbumAdapter";
    private List<ImageInfo> images;

    public AlbumAdapter(Context context, int layoutId, List<ImageInfo> images) {
        super(context, layoutId);
        this.images = images;
    }

    @Override
    public void onBindViewHolder(MYViewholder viewholder, int position) {
        // Loads the image at this item's path into R.id.image, then shows or hides the iv_seleted
        // marker from the same item's isSelect flag.
        viewholder.GlideImage(R.id.image,images.get(position).getPath());
        viewholder.setVisible(R.id.iv_seleted,images.get(position).isSelect());
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is read directly, so changes to it show up here and
        // in onBindViewHolder.
        return images.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
