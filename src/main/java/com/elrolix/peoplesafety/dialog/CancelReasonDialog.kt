package com.elrolix.peoplesafety.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Asks the requester why they cancel an unlocking order: a reason is picked from the list, and
 * only a picked reason cancels. [accepted] tells an order a locksmith has already taken, whose
 * reasons differ from those of an order still waiting.
 */
class CancelReasonDialog(val context: Context, val accepted: Boolean, val listener: ContentListener) {

    interface ContentListener {
        fun onContent(contant: String)
    }

    private val reasons = if (accepted)
        arrayOf("师傅迟迟未到", "已自行解决", "地址或信息填写错误", "其他原因")
    else
        arrayOf("等待时间过长", "已自行解决", "地址或信息填写错误", "其他原因")

    private var picked = -1

    fun show() {
        AlertDialog.Builder(context)
            .setTitle("请选择取消原因")
            .setSingleChoiceItems(reasons, -1) { _, which -> picked = which }
            .setPositiveButton("确定取消") { dialog, _ ->
                if (picked >= 0) {
                    listener.onContent(reasons[picked])
                }
                dialog.dismiss()
            }
            .setNegativeButton("暂不取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
