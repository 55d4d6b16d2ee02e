package com.elrolix.peoplesafety.javabean

/**
 * A recorded spot-check video: its session (which the player asks the room of) and when it was
 * taken.
 */
class DrugCheckVideoBean {
    var sessionId: String = ""
    var createTime: String = ""
}
