/*
 * onCreateView reads its arguments: type 1 takes a PublishInfoBean under "CALL_LIST", and any
 * other type takes a ClueCollectionEntity under "CLUE_LIST". Both feed show, which fills five text
 * views. With no arguments or no object, the inflated layout is returned as it is.
 */
package com.elrolix.peoplesafety.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.model.clue.InformerDetailModel

/**
 * The head of an informant detail page: a police notice ("CALL_LIST", type 1) or an informant's
 * own report ("CLUE_LIST", type 2) with its title, officer, time, place and text.
 */
class CallDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_call_detail, container, false)
        val args = arguments ?: return view
        // getInt gives 0 when "type" is absent, so such arguments take the clue branch.
        if (args.getInt("type") == 1) {
            // `as T?` lets null through to `?: return`; an object of another class under the key
            // throws ClassCastException.
            val notice = args.getSerializable("CALL_LIST") as InformerDetailModel.PublishInfoBean? ?: return view
            // A notice has no address, so its address row gets an empty text.
            show(view, notice.title, notice.policeName, notice.createTime, "", notice.content)
        } else {
            val clue = args.getSerializable("CLUE_LIST") as InformerDetailModel.ClueCollectionEntity? ?: return view
            show(view, clue.publishTitle, clue.policeName, clue.createTime, clue.address, clue.content)
        }
        return view
    }

    private fun show(view: View, title: String?, police: String?, time: String?, address: String?, content: String?) {
        // Each null field becomes an empty text.
        view.findViewById<TextView>(R.id.call_detail_title_tv).text = title ?: ""
        view.findViewById<TextView>(R.id.call_detail_police_tv).text = police ?: ""
        view.findViewById<TextView>(R.id.call_detail_time_tv).text = time ?: ""
        view.findViewById<TextView>(R.id.call_detail_address_tv).text = address ?: ""
        view.findViewById<TextView>(R.id.call_detail_content_tv).text = content ?: ""
    }
}
