package com.elrolix.peoplesafety.javabean.publicwill

/**
 * A question of an opinion type, which the report answers.
 */
class QuestionListBean {
    var id: String = ""
    var content: String = ""
}
