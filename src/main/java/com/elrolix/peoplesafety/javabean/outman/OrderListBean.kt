package com.elrolix.peoplesafety.javabean.outman

/** An unlocking order as a row of a list: what, where, for whom, its state and price. */
data class OrderListBean(
    var orderId: String = "",
    var businessTypeName: String = "",
    var lockTypeName: String = "",
    var status: Int = 0,
    var createTime: Long = 0,
    var userName: String = "",
    var address: String = "",
    var addressRemark: String = "",
    var payment: Double = 0.0,
    var standardContent: String? = null,
    var lat: String = "",
    var lng: String = ""
)
