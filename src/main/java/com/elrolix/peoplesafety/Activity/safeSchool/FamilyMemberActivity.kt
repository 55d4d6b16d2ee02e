/*
 * Shows the family members of the record whose id arrives as the "id" intent extra. initView sets
 * up the list and asks the presenter for members; getFamilyMemberSuccess copies the result into
 * memberList, which the adapter shares, then tells the adapter to redraw.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.FamilyMemberBean
import com.elrolix.peoplesafety.presenter.FamilyMemberPresenter
import kotlinx.android.synthetic.main.activity_family_member.*

class FamilyMemberActivity : BaseActivity(), FamilyMemberPresenter.FamilyMemberView {
    val presenter = FamilyMemberPresenter(this)
    // The adapter holds this same list instance, so it must be changed in place rather than
    // reassigned for updates to show.
    val memberList: MutableList<FamilyMemberBean> = mutableListOf()
    val adapter = FamilyMemberAdapter(R.layout.item_family_member, memberList)

    override fun setViewId(): Int = R.layout.activity_family_member

    override fun initView() {
        tv_center.text = "家庭成员"
        iv_left.setOnClickListener { finish() }

        family_member_rv.layoutManager = LinearLayoutManager(this@FamilyMemberActivity)
        family_member_rv.adapter = adapter

        presenter.getFamilyMember(intent.getStringExtra("id"))
    }

    override fun getFamilyMemberSuccess(data: MutableList<FamilyMemberBean>) {
        // Clearing first means each successful load replaces the rows instead of appending to
        // them.
        memberList.clear()
        memberList.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    class FamilyMemberAdapter(layoutResId: Int, data: MutableList<FamilyMemberBean>) :
            BaseQuickAdapter<FamilyMemberBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: FamilyMemberBean) {
            // A missing or empty relation shows the bare name; otherwise name A with relation B
            // appears as "A-B".
            if (item.relation.isNullOrEmpty()) {
                helper.setText(R.id.item_family_member_name, item.name)
            } else {
                helper.setText(R.id.item_family_member_name, item.name + "-" + item.relation)
            }
            helper.setText(R.id.item_family_member_phone, item.phone)
        }
    }
}
