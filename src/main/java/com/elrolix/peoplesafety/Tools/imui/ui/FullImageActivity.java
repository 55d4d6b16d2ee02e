/*
 * Opens a full-screen view of one picture. A caller uses a showFullImage overload, which posts a
 * FullImageInfo as a sticky EventBus event and then starts this activity. onCreate registers with
 * EventBus, which hands over the sticky event on the main thread, and onEvent loads its image URL
 * into the view with Glide. onClick finishes the activity, and onDestroy unregisters it from
 * EventBus.
 */
package com.elrolix.peoplesafety.Tools.imui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one picture full screen; a tap closes it. The picture comes as a FullImageInfo posted
 * sticky on the EventBus before the screen starts (showFullImage does both).
 */
public class FullImageActivity extends AppCompatActivity {
    // bound by FullImageActivity_ViewBinding
    ImageView fullImage;
    LinearLayout fullLay;

    /**
     * Shows the picture at url, opened from the thumbnail view.
     */
    public static void showFullImage(Context context, View view, String url) {
        // Records the thumbnail's position on screen and its size along with the URL, so the event
        // carries where the picture came from.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        FullImageInfo info = new FullImageInfo();
        info.setLocationX(location[0]);
        info.setLocationY(location[1]);
        info.setWidth(view.getWidth());
        info.setHeight(view.getHeight());
        info.setImageUrl(url);
        showFullImage(context, info);
    }

    public static void showFullImage(Context context, FullImageInfo info) {
        // The event is posted before the activity exists; sticky delivery keeps it until the new
        // activity registers.
        EventBus.getDefault().postSticky(info);
        Intent intent = new Intent(context, FullImageActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FullImageInfo info) {
        // Removing the sticky event stops a later registration from being handed this same picture
        // again.
        EventBus.getDefault().removeStickyEvent(info);
        Glide.with(this).load(info.getImageUrl()).into(fullImage);
    }

    void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
