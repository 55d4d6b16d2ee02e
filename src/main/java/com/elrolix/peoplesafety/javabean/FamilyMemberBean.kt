package com.elrolix.peoplesafety.javabean

/** A verified family member (parent) of a student, as the watch's family list shows it. */
class FamilyMemberBean {
    var name: String = ""
    var relation: String? = null
    var phone: String = ""
}
