package com.elrolix.peoplesafety.javabean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One item of the "all functions" menu (all_menu), flattened from the hub's menu groups: each item
 * carries the name and code of its group.
 */
@Entity(tableName = "all_menu")
data class AllMenuBean(
    @PrimaryKey(autoGenerate = true)
    var key_id: Int = 0,

    var name: String = "",

    var type: String = "",

    var url: String = "",

    var phone: String = "",

    var id: String = "",

    var icon: String = "",

    var hubIcon: String = "",

    var moduleId: String = "",

    var sort: Int = 0,

    var groupId: String = "",

    var serviceId: String = "",

    var groupType: String = "",

    var groupName: String = "",

    var groupCode: String = "",

    var isSelected: Boolean = false
)
