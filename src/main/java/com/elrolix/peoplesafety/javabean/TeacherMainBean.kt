package com.elrolix.peoplesafety.javabean

/** The teacher's home: school, class, its students with their locations, and the school's fences. */
class TeacherMainBean {
    var groupName: String = ""
    var grade: String = ""
    var rank: String = ""
    var studentNumber: Int = 0
    var students: MutableList<StudentBean> = mutableListOf()
    var schoolAreaFences: MutableList<SchoolAreaFenceBean> = mutableListOf()
}
