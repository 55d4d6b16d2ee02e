/*
 * Declares the callbacks a gateway uses to fetch media settings, the media callback handler, the
 * EglBase and the room listener, and to report disconnects, signalling errors and room changes.
 */
package com.ixtevo.webrtclibrary;

import org.webrtc.EglBase;

public interface IKurentoGatewayCallback {
    MediaInfoBean getMediaInfo();

    IKurentoMediaCallbacks getMediaHandleCallback();

    EglBase getEglBase();


    IVideoRoomListener getVideoRoomListener();

    void webSocketDisconnect();

    void signalingParamError(String error);

    void arrivedRoom(KurentoSignallingBean signBean);

    void leaveRoom(String userid);

    void showConnectionInfo(String msg);

    Boolean getVideoTrackEnable();
}
