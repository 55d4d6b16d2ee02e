package com.elrolix.peoplesafety.javabean.publicwill

/**
 * One submitted opinion (民意) of the user's list: its type, status, time and place.
 */
class PublicWillListBean {
    var id: String = ""
    var typeName: String = ""
    var status: Int = 0
    var statusName: String = ""
    var createTime: String = ""
    var createAddress: String = ""
}
