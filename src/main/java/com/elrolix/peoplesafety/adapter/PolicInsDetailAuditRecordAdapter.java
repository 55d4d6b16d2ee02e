/*
 * Renders each audit record of a policing inspection as one row: the audit time, a line naming the
 * unit and user with their decision, and the written result.
 */
package com.elrolix.peoplesafety.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.DateUtil;
import com.elrolix.peoplesafety.javabean.PolicInsAuditBean;

import java.util.List;

public class PolicInsDetailAuditRecordAdapter extends BaseQuickAdapter<PolicInsAuditBean, BaseViewHolder> {

    public PolicInsDetailAuditRecordAdapter(@Nullable List<PolicInsAuditBean> data) {
        super(R.layout.item_polic_ins_audit_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicInsAuditBean item) {
        // The time string is parsed as a double and then truncated to long, so both
        // "1600000000000" and "1.6E12" yield the same value.
        String time = DateUtil.getDateToString2((long) Double.parseDouble(item.getTime()));
        helper.setText(R.id.item_clue_reward_audit_time, time);
        StringBuilder result = new StringBuilder();
        result.append(item.getUnitName());
        result.append(item.getUserName());
        // Operation 1 appends the approval word and 2 the refusal word; any other value leaves
        // only the unit and user names.
        if (item.getAuditOperation() == 1) {
            result.append("同意");
        } else if (item.getAuditOperation() == 2) {
            result.append("拒绝");
        }
        helper.setText(R.id.item_clue_reward_audit_result, result.toString());
        helper.setText(R.id.item_clue_reward_audit_suggest, item.getResult());
    }
}
