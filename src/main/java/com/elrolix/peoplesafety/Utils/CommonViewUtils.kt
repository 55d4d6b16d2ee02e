/*
 * Builds one popup row in code and returns it for the caller to add to a popup. The row is a
 * full-width LinearLayout, 40dp tall and vertically centred. Its text is white, 13sp, with 10dp
 * left padding. One overload puts a 20dp icon before the text. All dp sizes go through
 * AppUtils.dip2px, so they scale with screen density.
 */
package com.elrolix.peoplesafety.Utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.R

class CommonViewUtils {
    companion object {

        /**
         * 自定义弹窗
         */
        fun getItemPopup(context: Context, content: String, res: Int): View {
            val linearLayout = LinearLayout(context)
            // The height is fixed, so text longer than one line is clipped at 40dp.
            linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 40f))
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            val imageView = ImageView(context)
            val textView = TextView(context)
            // setTextSize with a bare float is in sp, so 13 follows the user's font scale.
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            textView.textSize = 13f
            textView.setPadding(AppUtils.dip2px(context, 10f), 0, 0, 0)
            textView.text = content
            // The icon is 20x20dp and is added first, so it sits left of the text because
            // LinearLayout defaults to horizontal.
            imageView.layoutParams =
                ViewGroup.LayoutParams(AppUtils.dip2px(context, 20f), AppUtils.dip2px(context, 20f))
            imageView.setImageResource(res)
            linearLayout.addView(imageView)
            linearLayout.addView(textView)
            return linearLayout
        }

        /**
         * 自定义弹窗
         */
        fun getItemPopup(context: Context, content: String): View {
            val linearLayout = LinearLayout(context)
            linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(context, 40f))
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            val textView = TextView(context)
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            textView.textSize = 13f
            textView.setPadding(AppUtils.dip2px(context, 10f), 0, 0, 0)
            textView.text = content
            linearLayout.addView(textView)
            return linearLayout
        }
    }
}
