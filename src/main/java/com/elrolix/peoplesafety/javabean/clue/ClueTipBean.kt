package com.elrolix.peoplesafety.javabean.clue

/**
 * The picture tip of a lucky-car clue type: what to photograph and a sample picture (base64).
 */
data class ClueTipBean(
    var tipContent: String? = null,
    var imgId: String? = null
)
