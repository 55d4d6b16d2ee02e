package com.elrolix.peoplesafety.javabean.outman

/** Where the locksmith of an order is now. */
data class LockerLocBean(
    var lat: String = "",
    var lng: String = "",
    var userName: String = ""
)
