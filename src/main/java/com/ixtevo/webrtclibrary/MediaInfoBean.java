package com.ixtevo.webrtclibrary;

/**
 * A media item of a video room; its fields come with the video screens.
 */
public class MediaInfoBean {
}
