/*
 * Binds a notice attachment row: the file name as text and an icon chosen from the integer code
 * that FileTypeUtil returns for that name.
 */
package com.elrolix.peoplesafety.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.FileTypeUtil
import com.elrolix.peoplesafety.javabean.File

class DrugNoticeFileAdapter(lay: Int, data: MutableList<File>) :
    BaseQuickAdapter<File, BaseViewHolder>(lay, data) {
    override fun convert(helper: BaseViewHolder, item: File) {
        helper.setText(R.id.drug_notice_file_name, item.fileName)
        // A new FileTypeUtil is built on every bind, using the adapter's context.
        val fileTypeUtil = FileTypeUtil(mContext)
        // Only codes 11, 10, 7, 8 and 5 map to an icon. Any other code clears the image view, so
        // the row shows no icon.
        when (fileTypeUtil.getDateType(item.fileName)) {
            11 -> helper.setImageResource(R.id.drug_notice_file_iv, R.mipmap.announcement_icon_pdf)
            10 -> helper.setImageResource(R.id.drug_notice_file_iv, R.mipmap.announcement_icon_txt)
            7 -> helper.setImageResource(R.id.drug_notice_file_iv, R.mipmap.announcement_icon_excel)
            8 -> helper.setImageResource(R.id.drug_notice_file_iv, R.mipmap.announcement_icon_word)
            5 -> helper.setImageResource(R.id.drug_notice_file_iv, R.mipmap.announcement_icon_picture)
            else -> {
                // The image is cleared here because the view holder is reused. Without this, a row
                // with an unmatched code would keep the icon of the file it showed before.
                helper.getView<ImageView>(R.id.drug_notice_file_iv).setImageDrawable(null)
            }
        }
    }
}
