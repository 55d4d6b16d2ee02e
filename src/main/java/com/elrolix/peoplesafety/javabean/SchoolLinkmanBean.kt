package com.elrolix.peoplesafety.javabean

/**
 * A row of the campus chat list (平安校园 语音微聊): chatType 0 a parent's app account
 * (patriarchUserId, null while the parent is not verified), 1 a student's app account (rofId),
 * 2 the family group of a student's watch (roomId, with its last message).
 */
class SchoolLinkmanBean {
    var chatType: Int = 0
    var name: String = ""
    var groupName: String = ""
    var userId: String? = null
    var patriarchUserId: String? = null
    var rofId: String? = null
    var roomId: String? = null
    /** The last message: a LastMsg object from the server for a family group, else its text. */
    var lastMsg: Any? = null
    var unreadCount: Int = 0
    var createTime: Long = 0
}
