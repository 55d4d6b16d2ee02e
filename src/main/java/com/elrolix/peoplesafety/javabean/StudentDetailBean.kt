package com.elrolix.peoplesafety.javabean

/** A student's record for the teacher: class, address, phone and the verified parents. */
class StudentDetailBean {
    var studentId: String = ""
    var name: String = ""
    var studentNumber: String = ""
    var groupName: String = ""
    var grade: String = ""
    var rank: String = ""
    var address: String = ""
    var phone: String? = null
    var studentPatriarch: MutableList<Patriarch> = mutableListOf()

    class Patriarch {
        var name: String = ""
        var relation: String = ""
        var phone: String = ""
    }
}
