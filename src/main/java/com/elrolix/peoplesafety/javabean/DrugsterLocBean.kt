package com.elrolix.peoplesafety.javabean

/**
 * A supervised person's last position on the drug-control map (我的禁毒): who, where, and whether
 * the person is online now.
 */
class DrugsterLocBean {
    var userId: String = ""
    var name: String = ""
    var lat: String = "0"
    var lng: String = "0"
    var address: String = ""
    var online: Boolean = false
}
