/*
 * Lets the user rate an order's service with stars and optional text, then submits the rating
 * through AskerGradePresenter. toGrade packs the order id, number, craftsman name and service type
 * into the intent. initView displays those values and copies each rating change into grade.
 * Submitting passes grade, the text and orderId to the presenter, which answers through
 * setOrderGradesSuccess or responseError.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.outman.AskerGradePresenter

/**
 * 询价工具的匠人评分页面
 *
 */
class AskerGradeActivity : BaseActivity() , AskerGradePresenter.AskerGradeView {
    /**
     * Presenter callback after the grade is saved; it closes the page.
     */
    override fun setOrderGradesSuccess() {
        finish()
    }

    /**
     * Built at construction with this activity as its view.
     */
    var mPresenter : AskerGradePresenter = AskerGradePresenter(this)
    var orderId : String = ""
    /**
     * 0.0 means unrated, and the submit check relies on it. Only the rating listener changes this
     * value.
     */
    var grade : Float = 0.0F

    override fun setViewId(): Int  = R.layout.activity_asker_grade

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_center).text = "服务评价"
        // The cast throws if the "id" extra is absent.
        orderId =  intent.getStringExtra("id") as String
        //订单号
        findViewById<TextView>(R.id.asker_grade_order_id_tv).text = intent.getStringExtra("orderNo")
        //匠人名称
        findViewById<TextView>(R.id.asker_grade_locksmith_name_tv).text = intent.getStringExtra("locksmith")
        //服务类型
        findViewById<TextView>(R.id.asker_grade_type_tv).text = intent.getStringExtra("typeStr")
        //评分
        findViewById<RatingBar>(R.id.asker_grade_grade_rating).onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    grade = rating
                }
        //提交评论
        findViewById<Button>(R.id.asker_grade_commit_btn).setOnClickListener {
            // An untouched bar keeps grade at 0.0, so submitting only shows a toast asking for a
            // score.
            if(grade == 0.0F){
                showToast("请打分")
                return@setOnClickListener
            }
            val info = findViewById<EditText>(R.id.asker_grade_grade_info_et)
            // The comment text may be empty; only the rating is required.
            mPresenter.setOrderGrades( grade, info.text.toString(), orderId)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // Shows the presenter's message after the base handling runs.
        showToast(msg)
    }

    companion object {
        /**
         * The extra keys must match the ones initView reads.
         */
        fun toGrade(context: Context, orderId: String, orderNo: String, locksmith: String, typeStr: String) {
            val intent = Intent(context, AskerGradeActivity::class.java)
            intent.putExtra("id", orderId)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("locksmith", locksmith)
            intent.putExtra("typeStr", typeStr)
            context.startActivity(intent)
        }
    }
}
