package com.elrolix.peoplesafety.javabean.outman

/** A locksmith of the unlocking service: where they are, their score and profile. */
data class LockerInfoBean(
    var locksmithId: String = "",
    var name: String = "",
    var phone: String = "",
    var lat: String = "",
    var lng: String = "",
    var grades: Double = 0.0,
    var counter: Int = 0,
    var facePhoto: String? = null,
    var certificate: List<String> = arrayListOf(),
    var serviceDesc: String = ""
)
