package com.elrolix.peoplesafety.javabean.clue

import com.elrolix.peoplesafety.javabean.ClueFiles

/**
 * A clue as the Yangtze clue map, its bulletin list and its public detail show it: type, time,
 * place (address, lat/lng as text), status text, description and files.
 */
data class ClueMapBean(
    var clueId: String = "",
    var type: String? = null,
    var createTime: String? = null,
    var address: String? = null,
    var content: String? = null,
    var status: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    val files: MutableList<ClueFiles>? = null
)
