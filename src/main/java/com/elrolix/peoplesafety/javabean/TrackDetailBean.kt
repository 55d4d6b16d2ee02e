package com.elrolix.peoplesafety.javabean

import java.io.Serializable

/** One fix of a student's track: where, when, and from the phone (locType 1) or the watch (2). */
class TrackDetailBean : Serializable {
    var lat: String = ""
    var lng: String = ""
    var address: String = ""
    var createTime: String = ""
    var locType: Int = 0
}
