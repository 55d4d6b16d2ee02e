/*
 * Composes and sends an opinion report, or stores it as a local draft. Type buttons come from
 * PublicWillTypePresenter for the stored location's area code. Picking a type loads its questions
 * through PublicWillPresenter, which also fetches the unit tree that PublicWillSelectAreaActivity
 * returns a choice from. The typeId, typeName, unitId and questions fields carry this state
 * between steps, and both submit and saveDraft read them. A draft id in the intent loads that row
 * from the local database first; the loaded entity is updated on re-save or deleted after a
 * successful send.
 */
package com.elrolix.peoplesafety.Activity.publicwill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.AreaInfoEntity
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity
import com.elrolix.peoplesafety.javabean.publicwill.QuestionListBean
import com.elrolix.peoplesafety.javabean.publicwill.TypeBean
import com.elrolix.peoplesafety.presenter.publicwill.PublicWillPresenter
import com.elrolix.peoplesafety.presenter.publicwill.PublicWillTypePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 民意 (menu code "ballot"): reports an opinion. The types of the user's area come first; a picked
 * type brings its questions; the receiving unit is picked from the unit tree on
 * PublicWillSelectAreaActivity; the report goes to the ballot service, or stays on the phone as a
 * draft (public_will_report). Opened with DRAFT_ID, it fills in that draft and deletes it once sent.
 */
class PublicWillActivity : BaseActivity(), PublicWillPresenter.PublicWillView,
    PublicWillTypePresenter.PublicWillTypeView {

    companion object {
        /**
         * Intent key for the local id of a draft to reopen; 0 or absent means a new report.
         */
        const val DRAFT_ID = "draftId"
    }

    val presenter = PublicWillPresenter(this)
    val typePresenter = PublicWillTypePresenter(this)
    var types = mutableListOf<TypeBean>()
    var questions = mutableListOf<QuestionListBean>()
    var hasLocalImage = false
    var typeId = ""
    var typeName = ""
    var unitId = ""
    var unitName = ""
    /**
     * The draft being edited, if any. It decides between update and insert in saveDraft, and
     * whether a row is deleted after sending.
     */
    var draft: PublicWillReportEntity? = null

    override fun setViewId(): Int = R.layout.activity_public_will

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "民意"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        // Each radio button's view id is its index in types (set in getDataSuccess), so checkedId
        // maps straight back to the type. getOrNull skips any id outside the list.
        findViewById<RadioGroup>(R.id.public_will_type_rg).setOnCheckedChangeListener { _, checkedId ->
            val type = types.getOrNull(checkedId) ?: return@setOnCheckedChangeListener
            typeId = type.id
            typeName = type.name
            presenter.getQuestionList(typeId)
        }
        // The units are fetched again on every tap; the picker opens only when getUnitsSuccess
        // arrives.
        findViewById<TextView>(R.id.public_will_unit_tv).setOnClickListener { presenter.getUnits("") }
        findViewById<Button>(R.id.public_will_submit_btn).setOnClickListener { submit() }
        findViewById<Button>(R.id.public_will_draft_btn).setOnClickListener { saveDraft() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 0 is the default when no draft id was passed, so only a non-zero id triggers the
        // database read.
        val draftId = intent.getLongExtra(DRAFT_ID, 0)
        if (draftId != 0L) {
            AppDatabase.getInstance().publicWillReportDao().getPublicWillReport(draftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showDraft(it) }, { showToast("草稿不存在") })
        }
        typePresenter.getPublicWillType(SpHelper.getInstance().location.areacode ?: "")
    }

    private fun showDraft(entity: PublicWillReportEntity) {
        draft = entity
        typeId = entity.typeId
        typeName = entity.typeName
        unitId = entity.unitId
        findViewById<EditText>(R.id.public_will_content_et).setText(entity.content)
        findViewById<TextView>(R.id.public_will_type_tv).text = typeName
        // Questions are fetched again for the draft's type; a draft with no type skips the
        // request.
        if (typeId.isNotEmpty()) presenter.getQuestionList(typeId)
    }

    override fun getDataSuccess(data: MutableList<TypeBean>, hasLocalImage: Boolean) {
        types = data
        this.hasLocalImage = hasLocalImage
        val group = findViewById<RadioGroup>(R.id.public_will_type_rg)
        group.removeAllViews()
        data.forEachIndexed { i, type ->
            val button = RadioButton(this)
            // The index is used as the id, e.g. the third type gets id 2. The check listener
            // relies on this.
            button.id = i
            button.text = type.name
            group.addView(button)
        }
    }

    override fun getQuestionListSuccess(list: MutableList<QuestionListBean>) {
        questions = list
        findViewById<TextView>(R.id.public_will_type_tv).text = typeName
        val box = findViewById<LinearLayout>(R.id.public_will_question_ll)
        // Rebuilt from scratch so the checkbox children line up one to one, by index, with
        // questions. submit depends on this.
        box.removeAllViews()
        list.forEach {
            val check = CheckBox(this)
            check.text = it.content
            box.addView(check)
        }
    }

    override fun getUnitsSuccess(provinces: MutableList<AreaInfoEntity.Province>) {
        PublicWillSelectAreaActivity.startForResult(this, provinces)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the area picker that carries data changes the unit; a
        // cancelled pick keeps the previous choice.
        if (requestCode == PublicWillSelectAreaActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            unitId = data.getStringExtra(PublicWillSelectAreaActivity.ADCODE) ?: ""
            unitName = data.getStringExtra(PublicWillSelectAreaActivity.AREA) ?: ""
            findViewById<TextView>(R.id.public_will_unit_tv).text = unitName
        }
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.public_will_content_et).text.toString().trim()
        // The checks run in the order type, unit, content, and only the first missing one is
        // reported.
        if (typeId.isEmpty()) {
            showToast("请选择类型")
            return
        }
        if (unitId.isEmpty()) {
            showToast("请选择单位")
            return
        }
        if (content.isEmpty()) {
            showToast("请填写内容")
            return
        }
        val box = findViewById<LinearLayout>(R.id.public_will_question_ll)
        // Checkbox i is read for question i. For example, with three questions and boxes 0 and 2
        // ticked, the ids of questions 0 and 2 are sent.
        val questionIds = questions.filterIndexed { i, _ -> (box.getChildAt(i) as CheckBox).isChecked }.map { it.id }
        val location = SpHelper.getInstance().location
        // Null location fields become empty strings, because the map holds only non-null values.
        val report = mutableMapOf<String, Any>(
            "typeId" to typeId,
            "typeName" to typeName,
            "unitId" to unitId,
            "content" to content,
            "questionIds" to questionIds,
            "areaCode" to (location.areacode ?: ""),
            "createAddress" to (location.address ?: ""),
            "lat" to (location.lat ?: ""),
            "lng" to (location.lng ?: "")
        )
        presenter.reportPublicWill(report)
    }

    override fun reportPublicWillSuccess() {
        dismissLoadingDialog()
        // The draft row is deleted in the background; its success or failure is ignored.
        draft?.let {
            AppDatabase.getInstance().publicWillReportDao().deletePublicWillReport(it)
                .subscribeOn(Schedulers.io()).subscribe({}, {})
        }
        showToast("提交成功")
        startActivity(Intent(this, PublicWillListActivity::class.java))
        finish()
    }

    private fun saveDraft() {
        val location = SpHelper.getInstance().location
        // A new draft gets the current time in milliseconds as its id. A reopened draft keeps its
        // id, so the update hits the same row.
        val entity = draft ?: PublicWillReportEntity().also { it.id = System.currentTimeMillis() }
        entity.userId = SpHelper.getInstance().userId
        entity.content = findViewById<EditText>(R.id.public_will_content_et).text.toString()
        entity.typeId = typeId
        entity.typeName = typeName
        entity.unitId = unitId
        entity.hasLocalImage = hasLocalImage
        entity.areaCode = location.areacode ?: ""
        entity.createAddress = location.address ?: ""
        entity.lat = location.lat ?: ""
        entity.lng = location.lng ?: ""
        entity.time = System.currentTimeMillis().toString()
        // Insert for a new draft or update for a reopened one, chosen by whether draft was set.
        val dao = AppDatabase.getInstance().publicWillReportDao()
        (if (draft == null) dao.insertPublicWillReport(entity) else dao.updatePublicWillReport(entity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showToast("已存入草稿箱")
                finish()
            }, { showToast(it.message) })
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
