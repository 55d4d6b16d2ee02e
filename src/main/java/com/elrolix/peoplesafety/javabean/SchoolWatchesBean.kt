package com.elrolix.peoplesafety.javabean

import java.io.Serializable

/**
 * A student's smart watch (平安校园) and its settings as the server keeps them: SOS numbers
 * ("a,b,c"), report interval in seconds, step counting, SMS alerts and the dial switch (1 on).
 */
class SchoolWatchesBean : Serializable {
    var deviceId: String = ""
    var deviceCode: String = ""
    var studentId: String = ""
    var studentName: String = ""
    var sosPhones: String = ""
    var interval: Int = 600
    var step: Int = 0
    var lowBat: Int = 0
    var sosSms: Int = 0
    var callStatus: Int = 1

    override fun toString(): String = "SchoolWatchesBean(deviceId='$deviceId', deviceCode='$deviceCode', studentId='$studentId')"
}
