package com.elrolix.peoplesafety.javabean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.amap.api.location.AMapLocation

/**
 * 高德定位结果: the last location fix, kept in the single row keyId 1.
 */
@Entity
class AMapLocInfoEntity {

    @PrimaryKey
    var keyId: Int = 0//主键ID

    var latitude: Double = 0.0

    var longitude: Double = 0.0

    //坐标系
    var coordType: String = ""

    //省
    var province: String = ""

    //市
    var city: String = ""

    //区
    var district: String = ""

    //城市编码
    var cityCode: String = ""

    //区域编码
    var adCode: String = ""

    //地址信息
    var address: String = ""

    //国家信息
    var country: String = ""

    //兴趣点名称
    var poiName: String = ""

    //街道名称
    var street: String = ""

    //门牌号
    var streetNum: String = ""

    //错误信息
    var errorInfo: String = ""

    //错误码
    var errorCode: Int = 0

    //时间戳
    var time: Long = 0

    //无参构造函数
    constructor() {
    }

    /**
     * Copies the fix into the keyId 1 row, the one the DAO reads; a missing text becomes "". time
     * is left for the caller to set.
     */
    constructor(aMapLocation: AMapLocation) {
        keyId = 1
        latitude = aMapLocation.latitude
        longitude = aMapLocation.longitude
        coordType = aMapLocation.coordType ?: ""
        province = aMapLocation.province ?: ""
        city = aMapLocation.city ?: ""
        district = aMapLocation.district ?: ""
        cityCode = aMapLocation.cityCode ?: ""
        adCode = aMapLocation.adCode ?: ""
        address = aMapLocation.address ?: ""
        country = aMapLocation.country ?: ""
        poiName = aMapLocation.poiName ?: ""
        street = aMapLocation.street ?: ""
        streetNum = aMapLocation.streetNum ?: ""
        errorInfo = aMapLocation.errorInfo ?: ""
        errorCode = aMapLocation.errorCode
    }

    override fun toString(): String {
        return "AMapLocInfoEntity(" +
                "keyId=$keyId, latitude=$latitude, longitude=$longitude, coordType='$coordType'," +
                " province='$province', city='$city', district='$district', cityCode='$cityCode'," +
                " adCode='$adCode', address='$address', country='$country', poiName='$poiName'," +
                " street='$street', streetNum='$streetNum', errorInfo='$errorInfo'," +
                " errorCode=$errorCode, time=$time)"
    }
}
