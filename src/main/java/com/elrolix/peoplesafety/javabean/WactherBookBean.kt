package com.elrolix.peoplesafety.javabean

/** One number of a watch's phone book. */
class WactherBookBean {
    var deviceId: String = ""
    var phoneId: String = ""
    var name: String = ""
    var phone: String = ""
}
