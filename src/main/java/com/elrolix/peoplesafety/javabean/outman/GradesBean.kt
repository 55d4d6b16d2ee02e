package com.elrolix.peoplesafety.javabean.outman

/** One requester's rating of a locksmith's unlocking order. */
data class GradesBean(
    var userName: String = "",
    var gradesTime: String = "",
    var gradesRemark: String = "",
    var grades: Double = 0.0
)
