package com.elrolix.peoplesafety.javabean

/** A campus report in a list: who sent it, when, its text and whether the teacher read it (1). */
class SchoolReportListBean {
    var issueId: String = ""
    var userId: String = ""
    var userName: String = ""
    var content: String = ""
    var createTime: String = ""
    var status: Int = 0
}
