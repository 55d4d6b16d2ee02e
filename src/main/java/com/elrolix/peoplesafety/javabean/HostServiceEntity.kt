package com.elrolix.peoplesafety.javabean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The hub's reply to the home menu search (host_service): the server addresses for one area (API
 * base url, push server, XMPP host and system user) and the home menus. Only the row at keyId 0
 * is read back. The menus are not columns; they are saved to service_menu separately.
 */
@Entity(tableName = "host_service")
data class HostServiceEntity(
    @PrimaryKey
    var keyId: Int = 0,

    @ColumnInfo(name = "area_code")
    var areaCode: String = "",

    var time: Long = 0,

    var url: String = "",

    @ColumnInfo(name = "push_server")
    var pushServer: String = "",

    @ColumnInfo(name = "im_server_host")
    var imServerHost: String = "",

    @ColumnInfo(name = "im_server_user")
    var imServerUser: String = ""
) {
    //首页大菜单
    @Ignore
    var bigServices: MutableList<ServicesBean>? = null

    //首页菜单
    @Ignore
    var services: MutableList<ServicesBean>? = null
}
