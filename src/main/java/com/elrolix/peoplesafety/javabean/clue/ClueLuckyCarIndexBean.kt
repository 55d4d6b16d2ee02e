package com.elrolix.peoplesafety.javabean.clue

/**
 * The lucky-car clue index: a header picture (base64) and the photo-clue types.
 */
data class ClueLuckyCarIndexBean(
    var imgId: String? = null,
    var types: MutableList<TypesBean> = mutableListOf()
) {
    data class TypesBean(
        var typeId: String? = null,
        var typeName: String? = null,
        var iconId: String? = null,
        var pageType: String? = null,
        var webUrl: String? = null
    )
}
