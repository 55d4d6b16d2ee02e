package com.elrolix.peoplesafety.javabean.outman

/** An unlocking order in full: what is to be opened, where, its amounts, state and the times of its steps. */
data class OrderDetailBean(
    var orderId: String = "",
    var orderCode: String = "",
    var status: Int = 0,
    var businessTypeName: String = "",
    var lockTypeName: String = "",
    var payment: Double = 0.0,
    var paymentLocksmith: Double = 0.0,
    var lockImgs: List<String> = arrayListOf(),
    var remark: String = "",
    var address: String = "",
    var addressRemark: String = "",
    var createTime: Long = 0,
    var confirmTime: Long = 0,
    var completeTime: Long = 0,
    var paymentTime: Long = 0,
    var gradesTime: Long = 0,
    var settlementTime: Long = 0
)
