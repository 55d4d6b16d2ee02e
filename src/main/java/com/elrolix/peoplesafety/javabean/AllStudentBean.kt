package com.elrolix.peoplesafety.javabean

/** The teacher's class: its name and students. */
class AllStudentBean {
    var rank: String = ""
    var studentNumber: Int = 0
    var students: MutableList<StudentBean> = mutableListOf()
}
