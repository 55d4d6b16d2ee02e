package com.elrolix.peoplesafety.javabean

/**
 * An anti-drug article of a category: title, picture, the approving unit, time; newsId opens its
 * web page.
 */
class DrugArticleBean {
    var newsId: String = ""
    var title: String = ""
    var approvalPic: String? = null
    var groupName: String = ""
    var createTime: String = ""
}
