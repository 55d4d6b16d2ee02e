package com.ixtevo.webrtclibrary;

import android.content.Context;

import java.util.List;

/**
 * What a video room reports to the screen that holds it, and how it sends its signals out (the
 * screen owns the signalling line).
 */
public interface IVideoRoomListener {
    void videoError(String error);

    void setVideoDuration(long millisUntilFinished, String videoDuration, boolean isFreshAdapter);

    void leaveRoom();

    void newArrivedRoom(KurentoSignallingBean kurentoSign);

    void videoRoomDisconnect();

    void playIsOver();

    void videoOnStart(String roomId);

    void videoConnectionState(String state);

    void remoteVideoIsEnable(String uid);

    void setVideoPosition(long millisUntilFinished);

    void isEnableAudioInput();

    void isDisableAudioInput();

    void currentPublisherList(List<KurentoSignallingBean.DataBean> publisherList);

    void sendLocalSign(KurentoSignallingBean kurentoSignallingBean);

    Context getContext();
}
