/*
 * Room entity holding one location fix: coordinates, region names and code, address details, a
 * timestamp, a location type and a fence id. Every property has a non-null default. The
 * constructors fill different subsets: one copies from an AMapLocInfoEntity, one normalizes
 * nullable inputs, and one sets only the type.
 */
package com.elrolix.peoplesafety.javabean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 高德定位信息
 */
@Entity
class AMapLocTypeEntity {

    @PrimaryKey
    var keyId: Int = 0//主键ID

    var latitude: Double = 0.0

    var longitude: Double = 0.0

    //省
    var province: String = ""

    //市
    var city: String = ""

    //区
    var district: String = ""

    //编码
    var adCode: String = ""

    //地址信息
    var address: String = ""

    //国家信息
    var country: String = ""

    //兴趣点名称
    var poiName: String = ""

    //街道名称
    var street: String = ""

    //时间戳
    var time: Long = 0

    //定位类型
    var locType: Int = 0

    //围栏编号
    var fenceId: String = ""

    //无参构造函数
    constructor() {
    }

    /**
     * Sets locType to 1 and copies only the region and coordinate fields; address, country,
     * poiName, street, time and fenceId keep their defaults.
     */
    constructor(locInfoEntity: AMapLocInfoEntity) {
        locType = 1
        province = locInfoEntity.province
        city = locInfoEntity.city
        district = locInfoEntity.district
        adCode = locInfoEntity.adCode
        latitude = locInfoEntity.latitude
        longitude = locInfoEntity.longitude
    }

    /**
     * Null and empty strings both become "", and null coordinates become 0.0. For example, a null
     * province and city "X" store province "" and city "X".
     */
    constructor(
        locType: Int, province: String?, city: String?,
        district: String?, adCode: String?, fenceId: String?,
        latitude: Double?, longitude: Double?
    ) {
        this.locType = locType
        this.province = if (province == null || province.isEmpty()) {
            ""
        } else {
            province
        }
        this.city = if (city == null || city.isEmpty()) {
            ""
        } else {
            city
        }
        this.district = if (district == null || district.isEmpty()) {
            ""
        } else {
            district

        }
        this.adCode = if (adCode == null || adCode.isEmpty()) {
            ""
        } else {
            adCode
        }
        this.fenceId = if (fenceId == null || fenceId.isEmpty()) {
            ""
        } else {
            fenceId
        }

        this.latitude = latitude ?: 0.0
        this.longitude = longitude ?: 0.0
    }

    /**
     * Every field except locType gets the same value its property initializer already set.
     */
    constructor(locType: Int) {
        this.locType = locType
        province = ""
        city = ""
        district = ""
        adCode = ""
        fenceId = ""

        latitude = 0.0
        longitude = 0.0

    }

    /**
     * Lists every stored property, with string values wrapped in single quotes.
     */
    override fun toString(): String {
        return "AMapLocTypeEntity(" +
                "keyId=$keyId, latitude=$latitude, longitude=$longitude," +
                " province='$province', city='$city', district='$district', adCode='$adCode'," +
                " address='$address', country='$country', poiName='$poiName', street='$street'," +
                " time=$time, locType=$locType, fenceId='$fenceId')"
    }


}
