package com.elrolix.peoplesafety.javabean

/**
 * One article of the home news list (api/app/articles): its title, picture, page and date.
 */
data class EssayInfo(
    var id: String = "",
    var title: String = "",
    var picUrl: String = "",
    var url: String = "",
    var type: String = "",
    var createTime: String = ""
)
