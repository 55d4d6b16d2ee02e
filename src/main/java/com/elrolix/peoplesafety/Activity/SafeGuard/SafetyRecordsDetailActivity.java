/*
 * Shows one safety record: a title, a map route with start and current-location markers, a
 * horizontal strip of photo and voice files tied to a seek bar, and a list of timed messages.
 * SafetyRecordsDetailPresenter is given this activity as its view, and the showItems, showFiles,
 * showPoints and showTime callbacks fill the lists and adapters the activity owns. Scrolling the
 * strip moves the map to the attached item's location and moves the seek bar, while dragging the
 * seek bar scrolls the strip; the isTracking flag keeps the two from feeding back. When the record
 * is in use, a timer reloads the files every 30 seconds until finish or onDestroy cancels it.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.model.ContactModel;
import com.elrolix.peoplesafety.presenter.SafetyRecordsDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全记录详情界面
 */

public class SafetyRecordsDetailActivity extends BaseActivity
        implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener,
        RecyclerView.OnChildAttachStateChangeListener, RecyclerArrayAdapter.OnItemClickListener,
        SafetyRecordsDetailPresenter.SecurityDetailView {
    private final static String TAG = "SafetyRecordsDetailActivity";
    /**
     * Intent extra keys read in initView; callers put them in the Bundle passed to start.
     */
    public final static String EXTRA_SECURITY_ID = "SECURITY_ID";
    public final static String EXTRA_USER_ID = "USER_ID";
    public final static String EXTRA_IS_USING = "IS_USING";
    public final static String EXTRA_NAME = "NAME";

    /**
     * Period of the refresh timer, 30 000 ms.
     */
    private final static int COUNTDOWN_MILLIS = 30 * 1000;

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.safety_detail_map_view)
    MapView safetyDetailMapView;
    @BindView(R.id.safety_detail_media_rv)
    RecyclerView safetyDetailMediaRv;
    @BindView(R.id.safety_detail_seekBar)
    SeekBar safetyDetailSeekBar;
    @BindView(R.id.safety_detail_message_lv)
    ListView safetyDetailMessageLv;
    @BindView(R.id.safety_detail_update_time_tv)
    TextView safetyDetailUpdateTimeTv;
    @BindView(R.id.safety_detail_none_message_tv)
    TextView safetyDetailNoneMessageTv;
    @BindView(R.id.safety_detail_none_media_tv)
    TextView safetyDetailNoneMediaTv;
    @BindView(R.id.safety_detail_media_fl)
    FrameLayout safetyDetailMediaFl;

    private SafetyRecordsDetailPresenter presenter;
    private AMap aMap;
    private PolylineOptions polylineOptions;
    private Polyline polyline;
    private MarkerOptions markerOptions;

    private String securityId;
    private String userId;
    /**
     * True between playVoice and stopVoice; updatePlayingIcon checks this before it looks at its
     * own flag argument.
     */
    private boolean isPlaying;
    /**
     * The refresh timer is started in initData only when this is true.
     */
    private boolean isUsing;
    private String userName;
    private ArrayAdapter<SafetyRecordsDetailPresenter.DetailItem> messageAdapter;
    private List<SafetyRecordsDetailPresenter.DetailItem> messages;
    private MediaAdapter mediaAdapter;
    /**
     * Kept so showCurrentMarker can redraw the route after aMap.clear() wipes the map.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private AnimationDrawable animationDrawable = null;
    /**
     * Adapter position of the last voice item tapped, or -1 before any; onItemClick compares
     * against it to decide whether to toggle a clip or switch to another.
     */
    private int playingPosition = -1;
    /**
     * Seek bar range in pixels, equal to the strip's scrollable width; recomputed only when the
     * item count grows.
     */
    private int seekBarMax;
    private int lastItemCount = 0;
    /**
     * Seek bar pixels per media item, seekBarMax divided by the item count; a value of 0 or less
     * turns off drag scrolling.
     */
    private int progressPerItem;
    /**
     * Last item the seek bar scrolled to, so a drag that stays within one item does not scroll
     * again.
     */
    private int lastScrollPosition = 0;
    /**
     * True while the user drags the seek bar.
     */
    private boolean isTracking;

    /**
     * Ticks are ignored. onFinish reloads the files and restarts the timer, so it repeats until
     * finish() or onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            presenter.loadSecurityFiles(securityId, userId);
            countDownTimer.start();
        }
    };

    /**
     * Opens this screen with the caller's Bundle as its extras, which should hold the EXTRA_ keys.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, SafetyRecordsDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_safety_records_detail;
    }

    @Override
    protected void initView() {
        securityId = getIntent().getStringExtra(EXTRA_SECURITY_ID);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        isUsing = getIntent().getBooleanExtra(EXTRA_IS_USING, false);
        userName = getIntent().getStringExtra(EXTRA_NAME);
        // With a name, the title is the name, then 的, then 安全记录; with a null or empty name, only
        // 安全记录 is shown.
        String name = TextUtils.isEmpty(userName) ? "" : userName + "的";
        myTxtTitle1.setText(name + "安全记录");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new SafetyRecordsDetailPresenter();
        presenter.setView(this);
        presenter.loadSecurityFiles(securityId, userId);
        initMap(savedInstanceState);
        // MessageAdapter reads this list directly, so it has to exist before the adapter is
        // attached.
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(SafetyRecordsDetailActivity.this, 0);
        safetyDetailMessageLv.setAdapter(messageAdapter);
        safetyDetailMediaRv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        safetyDetailMediaRv.setLayoutManager(manager);
        mediaAdapter = new MediaAdapter(this);
        mediaAdapter.setOnItemClickListener(this);
        safetyDetailMediaRv.setAdapter(mediaAdapter);
        mediaAdapter.notifyDataSetChanged();
        // Each media item attached while scrolling moves the map to that item's location, as
        // handled in onChildViewAttachedToWindow.
        safetyDetailMediaRv.addOnChildAttachStateChangeListener(this);
        safetyDetailSeekBar.setOnSeekBarChangeListener(this);
        safetyDetailMediaRv.addOnScrollListener(scrollListener);
        if (isUsing)
            countDownTimer.start();
    }

    private void initMap(@Nullable Bundle savedInstanceState) {
        // AMap's MapView needs its lifecycle forwarded; this onCreate pairs with the onResume,
        // onPause, onSaveInstanceState and onDestroy overrides below, and the saved bundle
        // restores the map's state.
        safetyDetailMapView.onCreate(savedInstanceState);
        aMap = safetyDetailMapView.getMap();
    }

    private void moveCamera(LatLng latLng) {
        // Camera target at zoom 20, with no tilt and a bearing of 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 20, 0, 0));
        aMap.animateCamera(cameraUpdate);
    }

    private void drawRoute(List<LatLng> points) {
        // A dotted 15-pixel polyline through the points in order; the start marker goes on the
        // first point only when the list is non-empty.
        polylineOptions = new PolylineOptions().addAll(points)
                .width(15) //线宽
                .color(Color.parseColor("#25c2f2"))
                .setDottedLine(true);
        polyline = aMap.addPolyline(polylineOptions);
        if (points.size() > 0)
            addStartMarker(points.get(0));
    }

    private void addStartMarker(LatLng latLng) {
        markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start));
        aMap.addMarker(markerOptions);
    }

    private void showCurrentMarker(LatLng latLng) {
        // Clearing first removes the old route and markers, so after redrawing from routePoints
        // only one current-location marker is on the map.
        aMap.clear();
        drawRoute(routePoints);
        moveCamera(latLng);
        markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        aMap.addMarker(markerOptions);

    }

    /**
     * Sets the voice icon of the item at position: animated when both the activity's isPlaying and
     * the argument are true, otherwise the still icon. It returns without change for position -1,
     * for a non-voice item (type other than 3), or for an item that has no laid-out view holder.
     */
    private void updatePlayingIcon(boolean isPlaying, int position) {
        if (position == -1) return;
        ContactModel.SecurityFileEntity fileEntity = mediaAdapter.getItem(position);
        if (fileEntity.getType() != 3) return;
        if (safetyDetailMediaRv.findViewHolderForAdapterPosition(position) == null) return;
        ViewGroup mediaView = (ViewGroup) safetyDetailMediaRv.findViewHolderForAdapterPosition(position).itemView;
        ImageView imageView = (ImageView) mediaView.getChildAt(0);
        if (!this.isPlaying) {
            imageView.setImageResource(R.mipmap.icon_voice_3);
        } else {
            if (isPlaying) {
                imageView.setImageResource(R.drawable.anim_play_records);
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            } else {
                imageView.setImageResource(R.mipmap.icon_voice_3);
            }
        }
    }

    private void playVoice(String url) {
        // Set before playback starts so updatePlayingIcon sees it; this activity is passed as the
        // completion listener, so onCompletion clears it again.
        isPlaying = true;
        MediaManager.playSound(this, url, this);
    }

    private void stopVoice() {
        isPlaying = false;
        MediaManager.pause();
    }

    /**
     * Syncs the seek bar with the strip's scroll offset. It does nothing when there are no items
     * or no child is laid out, because the width math reads the first child.
     */
    private void updateSeekBar() {
        if (mediaAdapter.getCount() == 0 || safetyDetailMediaRv.getChildAt(0) == null) return;
        // The max is computed on the first call and whenever more items have arrived; if the list
        // shrinks, the old max is kept.
        if (lastItemCount == 0 || mediaAdapter.getCount() > lastItemCount) {
            Lg.i(TAG, "---setSeekBarMax===");
            seekBarMax = computeSeekBarMax();
            lastItemCount = mediaAdapter.getCount();
        }
        safetyDetailSeekBar.setMax(seekBarMax);
        progressPerItem = seekBarMax / mediaAdapter.getCount();
        safetyDetailSeekBar.setProgress(computeSeekBarProgress());
    }

    /**
     * Returns the strip's scrollable width, assuming every item has the first child's width.
     * Example: 10 items, first visible item 0, item width 200, strip width 600, first child's
     * decorated right edge 200: 9*200 - 600 + 200 = 1400, which is the content width of 2000 minus
     * the 600 that are visible.
     */
    private int computeSeekBarMax() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) safetyDetailMediaRv.getLayoutManager();
        View view = safetyDetailMediaRv.getChildAt(0);
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();
        return (totalItems - firstItem - 1) * view.getWidth() - safetyDetailMediaRv.getWidth() + layoutManager.getDecoratedRight(view);
    }

    /**
     * Returns how far the strip has scrolled in pixels: the first visible item's index times the
     * item width, plus the part of that item hidden on the left. Example: first visible item 2,
     * width 200, decorated right edge 150: 3*200 - 150 = 450.
     */
    private int computeSeekBarProgress() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) safetyDetailMediaRv.getLayoutManager();
        View view = safetyDetailMediaRv.getChildAt(0);
        int firstItem = layoutManager.findFirstVisibleItemPosition();

        return (firstItem + 1) * view.getWidth() - layoutManager.getDecoratedRight(view);
    }


    /**
     * Switches between the message list and its empty placeholder.
     */
    private void setMessageEmpty(boolean isEmpty) {
        safetyDetailNoneMessageTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        safetyDetailMessageLv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * With no files, the media strip and the seek bar are hidden together and the placeholder is
     * shown.
     */
    private void setMediaEmpty(boolean isEmpty) {
        safetyDetailMediaFl.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        safetyDetailSeekBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        safetyDetailNoneMediaTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from reloading after the activity is gone.
        countDownTimer.cancel();
        safetyDetailMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        safetyDetailMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        safetyDetailMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        safetyDetailMapView.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // On leaving, audio is stopped and released and the refresh timer is cancelled, in
        // addition to the cancel in onDestroy.
        stopVoice();
        MediaManager.release();
        countDownTimer.cancel();
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }

    @Override
    public void showItems(List<SafetyRecordsDetailPresenter.DetailItem> items) {
        // An empty list only switches to the placeholder; the previous messages stay in the list
        // behind it.
        setMessageEmpty(items.size() == 0);
        if (items.size() > 0) {
            messages.clear();
            messages.addAll(items);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFiles(List<ContactModel.SecurityFileEntity> files) {
        setMediaEmpty(files.size() == 0);
        // The new files replace the old ones, so each timer reload shows the current set.
        mediaAdapter.clear();
        mediaAdapter.addAll(files);
        mediaAdapter.notifyDataSetChanged();
        safetyDetailMediaRv.addOnScrollListener(scrollListener);
    }

    @Override
    public void showPoints(List<LatLng> points) {
        // Stored for showCurrentMarker's redraws; the camera moves to the last point of the route.
        routePoints.clear();
        routePoints.addAll(points);
        if (points.size() > 0) {
            drawRoute(points);
            moveCamera(points.get(points.size() - 1));
        }
    }

    @Override
    public void showTime(String time) {
        safetyDetailUpdateTimeTv.setText("更新时间: " + time);
        safetyDetailUpdateTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 opens the image full screen, type 3 toggles voice playback, and other types do
     * nothing.
     */
    @Override
    public void onItemClick(int position) {
        System.currentTimeMillis();
        ContactModel.SecurityFileEntity item = mediaAdapter.getItem(position);
        ViewGroup rootView = (ViewGroup) safetyDetailMediaRv.findViewHolderForAdapterPosition(position).itemView;
        if (item.getType() == 1) {
            // The tapped item's screen position and size are posted as a sticky EventBus event, so
            // FullImageActivity can read them after it starts; the default window transition is
            // turned off.
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            fullImageInfo.setLocationX(location[0]);
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(rootView.getWidth());
            fullImageInfo.setHeight(rootView.getHeight());
            fullImageInfo.setImageUrl(item.getValue());
            EventBus.getDefault().postSticky(fullImageInfo);
            startActivity(new Intent(this, FullImageActivity.class));
            overridePendingTransition(0, 0);
        } else if (item.getType() == 3) {
            ImageView imageView = (ImageView) rootView.getChildAt(0);
            // The animated drawable is set before branching so that each path below can start or
            // stop it.
            imageView.setImageResource(R.drawable.anim_play_records);
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            // Tapping the clip already chosen toggles it: if playing, it stops and shows the still
            // icon; if not, it plays again from the item's URL.
            if (playingPosition == position) {
                if (isPlaying) {
                    animationDrawable.stop();
                    stopVoice();
                    imageView.setImageResource(R.mipmap.icon_voice_3);
                } else {
                    animationDrawable.start();
                    playVoice(item.getValue());
                }
            } else {
                // A different clip starts at once, and the previously chosen item, if any, is
                // reset to the still icon, since updatePlayingIcon sees isPlaying true and its
                // false argument.
                animationDrawable.start();
                playVoice(item.getValue());
                if (playingPosition > -1) {
                    updatePlayingIcon(false, playingPosition);
                }
            }
            // Recorded on every voice tap, so the next tap on the same item toggles it instead of
            // switching.
            playingPosition = position;
        }
    }

    private class MediaAdapter extends RecyclerArrayAdapter<ContactModel.SecurityFileEntity> {

        public MediaAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MediaViewHolder(parent);
        }
    }

    private class MediaViewHolder extends BaseViewHolder {
        ImageView mediaImage;

        @Override
        public void setData(Object data) {
            bindItem((ContactModel.SecurityFileEntity) data);
        }

        public MediaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_safety_records_media);
            mediaImage = itemView.findViewById(R.id.item_safety_records_media_iv);
        }

        /**
         * Type 1 loads the image from the item's value URL; type 3 shows the still voice icon,
         * which onItemClick later animates.
         */
        public void bindItem(ContactModel.SecurityFileEntity item) {
            if (item.getType() == 1) {
                Tools.showUrlImage(getContext(), item.getValue(), mediaImage);
            } else if (item.getType() == 3) {
                mediaImage.setImageResource(R.mipmap.icon_voice_3);
            }
        }
    }

    /**
     * Reads the activity's messages list instead of the ArrayAdapter's own storage, so callers
     * change messages and then call notifyDataSetChanged; the resource id 0 passed in is not used
     * by getView.
     */
    private class MessageAdapter extends ArrayAdapter {
        public MessageAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_safety_records_message, null);
            TextView timeTv = itemView.findViewById(R.id.item_safety_records_time_tv);
            TextView contentTv = itemView.findViewById(R.id.item_safety_records_message_tv);
            timeTv.setText(messages.get(position).getTime());
            contentTv.setText(messages.get(position).getContent());
            return itemView;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags scroll the strip; the setProgress calls in updateSeekBar are ignored
        // here, and so is any drag made before progressPerItem is positive.
        if (progressPerItem <= 0 || !fromUser) return;
        // Example: with progressPerItem 140, progress 450 gives item 3, so the strip scrolls to
        // item 3.
        int currentPosition = progress / progressPerItem;
        if (currentPosition != lastScrollPosition) {
            Lg.i(TAG, "---onProgressChanged===" + currentPosition);
            safetyDetailMediaRv.scrollToPosition(currentPosition);
            lastScrollPosition = currentPosition;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Lg.i(TAG, "---onStartTrackingTouch===" + seekBar.getProgress());
        // While this is true the scroll listener leaves the progress alone, so the scrolls caused
        // by this drag do not fight the thumb.
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Lg.i(TAG, "---onStopTrackingTouch===" + seekBar.getProgress());
        isTracking = false;
    }

    /**
     * Each attached item moves the map to that item's recorded location, then its voice icon is
     * refreshed once any clip has been chosen.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        int position = view.getId();
        ContactModel.SecurityFileEntity entity = mediaAdapter.getItem(position);
        LatLng latLng = Tools.getLatLngFromString(entity.getSafeLatLng());
        showCurrentMarker(latLng);
        if (playingPosition < 0) return;
        updatePlayingIcon(position == playingPosition, position);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skipped during a drag so the seek bar keeps following the user's finger.
            if (isTracking) return;
            updateSeekBar();
        }
    };


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The flag is reset first so that updatePlayingIcon shows the still icon on the finished
        // item.
        stopVoice();
        updatePlayingIcon(false, playingPosition);
    }
}
