package com.elrolix.peoplesafety.javabean.publicwill

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A public-will (民意) report kept on the phone as a draft (public_will_report): what is reported,
 * its type, where, by whom and for which area and unit. Its files are PublicWillReportFile rows
 * pointing at id.
 */
@Entity(tableName = "public_will_report")
class PublicWillReportEntity {

    //草稿编号，由调用方给出
    @PrimaryKey
    var id: Long = 0

    @ColumnInfo(name = "area_code")
    var areaCode: String = ""

    var content: String = ""

    @ColumnInfo(name = "create_address")
    var createAddress: String = ""

    var lat: String = ""

    var lng: String = ""

    @ColumnInfo(name = "type_id")
    var typeId: String = ""

    @ColumnInfo(name = "type_name")
    var typeName: String = ""

    var time: String = ""

    @ColumnInfo(name = "user_id")
    var userId: String = ""

    @ColumnInfo(name = "has_local_image")
    var hasLocalImage: Boolean = false

    @ColumnInfo(name = "create_unit_level")
    var createUnitLevel: Int = 0

    @ColumnInfo(name = "unit_id")
    var unitId: String = ""

    var city: String = ""

    var area: String = ""
}
