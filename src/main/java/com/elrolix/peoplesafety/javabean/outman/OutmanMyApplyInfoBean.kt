/*
 * Holds one applicant record as mutable properties, each starting as an empty string, zero or an
 * empty list. Implementing Serializable lets instances go through Java serialization, and toString
 * renders a chosen set of the properties as one line.
 */
package com.elrolix.peoplesafety.javabean.outman

import java.io.Serializable

class OutmanMyApplyInfoBean : Serializable {
    var advice = ""
    var areaCode = ""
     /**
      * certificate, workLicense and businessLicense default to an empty read-only list, so a
      * caller changes one by assigning a whole new list.
      */
     var certificate: List<String> =listOf()

    var certificateNo = ""
     var businessLicenseNo = ""
    var checkStatus = 0
     var checkStatusDesc = ""
    var counter = 0
     var createTime:Long = 0
     var createUser = ""
    var grades = 0.0
     var idCard = ""
    var isUse = 0
    var isWorking = 0
     var locksmithId = ""
     var name = ""
    var phone = ""
     var serviceAreaCode = ""
     var serviceAreaDesc = ""
     var serviceAreaName = ""
    var residenceCode = ""
    var residenceDesc = ""
    var residenceName = ""

     var serviceDesc = ""
     var settlementAccount = ""
    var settlementType = 0
    var status = 0
     var updateTime:Long = 0
     var updateUser = ""
     var workLicense: List<String> =listOf()
     var businessLicense: List<String> =listOf()
     /**
      * Each property is named by hand in this template, so a property added above shows up here
      * only if it is also added to this string.
      */
     override fun toString(): String {
         return "OutmanMyApplyInfoBean(advice='$advice', areaCode='$areaCode', certificate=$certificate, certificateNo='$certificateNo', checkStatus=$checkStatus, checkStatusDesc='$checkStatusDesc', counter=$counter, createTime=$createTime, createUser='$createUser', grades=$grades, idCard='$idCard', isUse=$isUse, isWorking=$isWorking, locksmithId='$locksmithId', name='$name', phone='$phone', serviceAreaCode='$serviceAreaCode', serviceAreaDesc='$serviceAreaDesc', serviceDesc='$serviceDesc', settlementAccount='$settlementAccount', settlementType=$settlementType, status=$status, updateTime=$updateTime, updateUser='$updateUser', workLicense=$workLicense, businessLicense=$businessLicense)"
     }


}
