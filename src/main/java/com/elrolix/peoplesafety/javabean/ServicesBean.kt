package com.elrolix.peoplesafety.javabean

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One home menu item (service_menu), as the hub sends it inside HostServiceEntity. properties
 * carries how the item opens (icon, phone, type, module id) and is stored in the pro_ columns.
 */
@Entity(tableName = "service_menu")
data class ServicesBean(
    @PrimaryKey(autoGenerate = true)
    var key_id: Int = 0,

    @ColumnInfo(name = "hub_icon")
    var hubIcon: String = "",

    @ColumnInfo(name = "service_id")
    var serviceId: String = "",

    @ColumnInfo(name = "service_type")
    var servicesType: String = "",

    var type: String = "",

    var url: String = "",

    var name: String = "",

    @ColumnInfo(name = "group_type")
    var groupType: String = "",

    @ColumnInfo(name = "area_code")
    var areaCode: String = "",

    //点击时间
    var time: Long = 0,

    @Embedded(prefix = "pro_")
    var properties: Propertiy? = null
)
