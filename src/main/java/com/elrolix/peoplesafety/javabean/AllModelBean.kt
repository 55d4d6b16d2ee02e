package com.elrolix.peoplesafety.javabean

/**
 * One menu group of "all services" (api/menu/group): its name, code and the services in it.
 */
data class AllModelBean(
    var name: String = "",
    var code: String = "",
    var services: MutableList<AllMenuBean> = mutableListOf(),
    /** whether the all-services tab shows this group as the current one */
    var selecting: Boolean = false
)
