package com.ixtevo.webrtclibrary;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared values of the room signalling: the result a successful answer carries, the ICE state
 * of a failed connection, and the server-given ICE servers as WebRTC's IceServer list.
 */
public class ConfigAndUtils {
    public static final String SUCCESS = "success";
    public static final String FAILED = "FAILED";

    public static List<PeerConnection.IceServer> getIceServer(List<KurentoSignallingBean.IceServersBean> dataBeans) {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        for (KurentoSignallingBean.IceServersBean bean : dataBeans) {
            PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(bean.getUrls());
            if (bean.getUsername() != null) builder.setUsername(bean.getUsername());
            if (bean.getCredential() != null) builder.setPassword(bean.getCredential());
            iceServers.add(builder.createIceServer());
        }
        return iceServers;
    }
}
