/*
 * Declares the callbacks that deliver local and remote media streams, report a remote stream's
 * removal by name, switch a user's video on or off, supply a screen-capture intent, and signal
 * success, detach and local mute changes.
 */
package com.ixtevo.webrtclibrary;

import android.content.Intent;

import org.webrtc.MediaStream;

public interface IKurentoMediaCallbacks {
    /**
     * 本地流回调
     *
     * @param localStream
     */
    void onLocalStream(MediaStream localStream);

    /**
     * 新加入会议
     *
     * @param remoteStream
     */
    void onRemoteStream(MediaStream remoteStream, String id);

    /**
     * 流断开（加入会议主动变）
     *
     * @param remoteStreamName
     */
    void onRemoveRemoteStream(String remoteStreamName);

    void enableVideo(String userid);

    void disableVideo(String userid);

    /**
     * 获取屏幕录屏的 intent
     *
     * @return
     */
    Intent getScreenIntent();


    void success(KurentoPeerManager peerConnection);

    void onDetached();

    void muteLocal();

    void unmuteLocal();
}
