/*
 * Reports video playback state and the end of playback.
 */
package com.ixtevo.webrtclibrary;

public interface IPlayRecordCallback {

    void setVideoInfo(boolean isOpen, long playType, long readyState, long readTotal, String error);

    void videoIsOver();
}
