package com.elrolix.peoplesafety.javabean

/**
 * The last message of a watch's family group: type 3 voice, 4 text; createTime in milliseconds.
 */
class LastMsg {
    var type: Int = 0
    var content: String? = null
    var createTime: Long = 0
}
