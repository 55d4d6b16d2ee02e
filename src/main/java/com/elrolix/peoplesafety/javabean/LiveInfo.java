package com.elrolix.peoplesafety.javabean;

import com.ixtevo.webrtclibrary.MediaInfoBean;

/**
 * Whether a trip's video is live now, and the media room to watch it in.
 */
public class LiveInfo {
    private Boolean live;
    private MediaInfoBean media;

    public Boolean getLive() {
        return live;
    }

    public MediaInfoBean getMedia() {
        return media;
    }
}
