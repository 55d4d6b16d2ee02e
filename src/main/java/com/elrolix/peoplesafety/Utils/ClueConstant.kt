/*
 * Holds clue constants and turns a clue status code into its display label.
 */
package com.elrolix.peoplesafety.Utils

class ClueConstant {
    companion object {
        const val CH_CLUE_CODE = "900100"
        val SELECT_SITE_FOR_CLUE = arrayOf("公安部", "省厅", "市", "区县", "派出所")
        /**
         * "0", "9" and "10" get fixed labels, and any other string, including an empty one, falls
         * to the in-progress label.
         */
        fun getClueStatus(status: String): String {
            var statusString = ""
            when (status) {
                "0" -> statusString = "已接收"
                "9" -> statusString = "已完成"
                "10" -> statusString = "已奖励"
                else -> statusString = "处理中"
            }
            return statusString
        }
    }
}
