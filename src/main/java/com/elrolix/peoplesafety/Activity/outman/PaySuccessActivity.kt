/*
 * Shows the payment result and picks the follow-up by the type extra: type 1 loads order details
 * and its button opens AskerGradeActivity for rating, while type 2 shows a settlement notice and
 * its button only closes the screen.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * 支付成功界面
 */
class PaySuccessActivity : BaseActivity() {

    var type = 0
    var orderId = ""
    var orderCode = ""
    var locksmith = ""
    var content = ""

    override fun setViewId(): Int = R.layout.activity_pay_success

    override fun initView() {
        iv_left.setOnClickListener {
            finish()
        }
        tv_center.text = "支付成功"
        type = intent.getIntExtra("type", 0)
        // Types other than 1 and 2 keep the layout's default texts, and the button then does
        // nothing.
        when (type) {
            1 -> {
                pay_success_btn.text = "立即评价"
                orderId = intent.getStringExtra("id")
                orderCode = intent.getStringExtra("orderCode")
                locksmith = intent.getStringExtra("locksmith")
                content = intent.getStringExtra("content")
            }
            2 -> pay_success_tv.text = "系统结算完成后会将本次服务费转入您的账号～"
        }

        pay_success_btn.setOnClickListener {
            when (type) {
                1 -> {
                    AskerGradeActivity.toGrade(this, orderId, orderCode, locksmith, content)
                    // Finishing after starting the rating screen takes this screen off the back
                    // stack.
                    finish()
                }
                2 -> finish()
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * For type 1 the vararg must hold four strings in order: id, order code, locksmith,
         * content; other types read none of them.
         */
        fun toPaySuccessActivity(context: Context, type: Int, vararg orderId: String) {
            val intent = Intent(context, PaySuccessActivity::class.java)
            intent.putExtra("type", type)
            if (type == 1) {
                intent.putExtra("id", orderId[0])
                intent.putExtra("orderCode", orderId[1])
                intent.putExtra("locksmith", orderId[2])
                intent.putExtra("content", orderId[3])
            }

            context.startActivity(intent)
        }
    }

}
