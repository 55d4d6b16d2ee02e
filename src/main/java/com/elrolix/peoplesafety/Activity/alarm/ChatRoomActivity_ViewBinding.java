/*
 * Connects a chat-room activity's fields to views from its layout, and sends taps on nine views to
 * the activity's single onViewClicked(View) handler. The constructor looks up each id under a
 * source view, casts it to the field's type and stores it on the target. The nine clickable views
 * are also kept here so that unbind can detach their listeners. Binding must happen after the
 * layout is set, because every lookup is required and throws if its id is missing, with the
 * description string naming the field or method. unbind is a one-shot call that releases every
 * reference taken at construction.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.elrolix.peoplesafety.R;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  private ChatRoomActivity target;

  /**
   * Each clickable view has its own field, separate from the activity's field, because three of
   * them (more, location, music) have no activity field at all and unbind still needs a handle to
   * remove each listener.
   */
  private View chatRoomSendClickView;

  private View chatRoomVideoClickView;

  private View mLlChatAlbumClickView;

  private View mLlChatAudioClickView;

  private View mLlChatCameraClickView;

  private View mLlChatVideoClickView;

  private View moreClickView;

  private View locationClickView;

  private View musicClickView;

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;

    target.chatRoomMap = Utils.findRequiredViewAsType(source, R.id.chat_room_map, "field 'chatRoomMap'", TextureMapView.class);
    target.chatRoomImputEt = Utils.findRequiredViewAsType(source, R.id.chat_room_imput_et, "field 'chatRoomImputEt'", EditText.class);
    // One lookup serves both the field and the click binding; castView then checks the type, and
    // the description names both uses so a missing view reports what needed it.
    View view = Utils.findRequiredView(source, R.id.chat_room_send_iv, "field 'chatRoomSendIv' and method 'onViewClicked'");
    target.chatRoomSendIv = Utils.castView(view, R.id.chat_room_send_iv, "field 'chatRoomSendIv'", ImageView.class);
    chatRoomSendClickView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous one has
    // finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the tapped view on, so onViewClicked has to
        // tell the nine sources apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_room_imput_video_iv, "field 'chatRoomImputVideoIv' and method 'onViewClicked'");
    target.chatRoomImputVideoIv = Utils.castView(view, R.id.chat_room_imput_video_iv, "field 'chatRoomImputVideoIv'", ImageView.class);
    chatRoomVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatRoomLv = Utils.findRequiredViewAsType(source, R.id.chat_room_lv, "field 'chatRoomLv'", EasyRecyclerView.class);
    // motionNullView and addNullView are bound as plain View with no cast, so any widget type
    // under those ids is accepted.
    target.motionNullView = Utils.findRequiredView(source, R.id.motion_null_view, "field 'motionNullView'");
    target.addNullView = Utils.findRequiredView(source, R.id.add_null_view, "field 'addNullView'");
    target.chatRoomVoiceIv = Utils.findRequiredViewAsType(source, R.id.chat_room_voice_iv, "field 'chatRoomVoiceIv'", ImageView.class);
    target.chatRoomVoiceTv = Utils.findRequiredViewAsType(source, R.id.chat_room_voice_tv, "field 'chatRoomVoiceTv'", TextView.class);
    target.mLlFunction = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'mLlFunction'", LinearLayout.class);
    target.mRlToobar = Utils.findRequiredViewAsType(source, R.id.rl_toobar, "field 'mRlToobar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_chat_album, "field 'mLlChatAlbum' and method 'onViewClicked'");
    target.mLlChatAlbum = Utils.castView(view, R.id.ll_chat_album, "field 'mLlChatAlbum'", LinearLayout.class);
    mLlChatAlbumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_audio, "field 'mLlChatAudio' and method 'onViewClicked'");
    target.mLlChatAudio = Utils.castView(view, R.id.ll_chat_audio, "field 'mLlChatAudio'", LinearLayout.class);
    mLlChatAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_camera, "field 'mLlChatCamera' and method 'onViewClicked'");
    target.mLlChatCamera = Utils.castView(view, R.id.ll_chat_camera, "field 'mLlChatCamera'", LinearLayout.class);
    mLlChatCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_video, "field 'mLlChatVideo' and method 'onViewClicked'");
    target.mLlChatVideo = Utils.castView(view, R.id.ll_chat_video, "field 'mLlChatVideo'", LinearLayout.class);
    mLlChatVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvpoliceName = Utils.findRequiredViewAsType(source, R.id.tv_police_name, "field 'mTvpoliceName'", TextView.class);
    target.mTvPoliceHomeName = Utils.findRequiredViewAsType(source, R.id.tv_police_home_name, "field 'mTvPoliceHomeName'", TextView.class);
    target.mViewMusic = Utils.findRequiredViewAsType(source, R.id.view_music, "field 'mViewMusic'", LinearLayout.class);
    // This view is bound only for clicks and has no activity field, so the lookup result goes
    // straight into the holder field and its listener.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_chat_music, "method 'onViewClicked'");
    musicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomActivity target = this.target;
    // The first call nulls target, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it holding views after unbind; activity code that runs
    // later sees null in each of these.
    target.chatRoomMap = null;
    target.chatRoomImputEt = null;
    target.chatRoomSendIv = null;
    target.chatRoomImputVideoIv = null;
    target.chatRoomLv = null;
    target.motionNullView = null;
    target.addNullView = null;
    target.chatRoomVoiceIv = null;
    target.chatRoomVoiceTv = null;
    target.mLlFunction = null;
    target.mRlToobar = null;
    target.mLlChatAlbum = null;
    target.mLlChatAudio = null;
    target.mLlChatCamera = null;
    target.mLlChatVideo = null;
    target.mTvpoliceName = null;
    target.mTvPoliceHomeName = null;
    target.mViewMusic = null;

    // Each anonymous listener captures the activity, so the listeners are cleared to keep the
    // views from holding it.
    chatRoomSendClickView.setOnClickListener(null);
    chatRoomSendClickView = null;
    chatRoomVideoClickView.setOnClickListener(null);
    chatRoomVideoClickView = null;
    mLlChatAlbumClickView.setOnClickListener(null);
    mLlChatAlbumClickView = null;
    mLlChatAudioClickView.setOnClickListener(null);
    mLlChatAudioClickView = null;
    mLlChatCameraClickView.setOnClickListener(null);
    mLlChatCameraClickView = null;
    mLlChatVideoClickView.setOnClickListener(null);
    mLlChatVideoClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    musicClickView.setOnClickListener(null);
    musicClickView = null;
  }
}
