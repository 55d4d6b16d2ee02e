/*
 * Read-only record of a police collection entry; each field starts at 0 or an empty string and has
 * no setter.
 */
package com.elrolix.peoplesafety.javabean.clue

class CluePoliceCollectionEntity {
    val delFlag: Int = 0
    val policeId: String? = ""
    val policeName: String? = ""
    val userId: String? = ""
    val userName: String? = ""
    val tel: String? = ""
    val facePic: String? = ""
    val unitId: String? = ""
    val unitName: String? = ""
    val createTime: String? = ""
}
