package com.elrolix.peoplesafety.javabean.publicwill

/**
 * One submitted opinion in full: what was reported, of which type, to which unit, where and when,
 * and how far it has been handled.
 */
class PublicWillDetailBean {
    var id: String = ""
    var typeName: String = ""
    var content: String = ""
    var unitName: String = ""
    var createAddress: String = ""
    var createTime: String = ""
    var status: Int = 0
    var statusName: String = ""
    var reply: String = ""
}
