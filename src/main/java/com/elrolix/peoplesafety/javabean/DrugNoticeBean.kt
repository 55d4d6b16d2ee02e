package com.elrolix.peoplesafety.javabean

/**
 * A drug-control notice: its title, the unit that issued it, when, its type and whether the
 * supervised person has read it (status), with its attached files.
 */
class DrugNoticeBean {
    var id: String = ""
    var title: String = ""
    var content: String = ""
    var createGroupName: String = ""
    var createTime: String = ""
    var type: Int = 0
    var status: Boolean = false
    var files: MutableList<File> = mutableListOf()
}
