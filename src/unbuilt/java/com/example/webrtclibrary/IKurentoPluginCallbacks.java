/*
 * Callbacks reporting a ready peer manager, local and remote media streams, detachment and per-id
 * video changes.
 */
package com.example.webrtclibrary;

import org.webrtc.MediaStream;

public interface IKurentoPluginCallbacks {

    void success(KurentoPeerManager peerManager);

    void onLocalStream(MediaStream stream);

    void onRemoteStream(MediaStream stream, String id);

    void onRemoveRemoteStream(String id);

    void onDetached();

    void enableVideo(String id);

    void disableVideo(String id);

}
