/*
 * Shows a dialog with one list: the first row is built from the location stored in SpHelper, and
 * the rest are the beans the caller passes in. Tapping a row reports the choice to a listener and
 * closes the dialog. setListAndListener fills mList and sets the listener. The inner adapter reads
 * mList directly, so the two share that list. If setListAndListener runs before onCreateView, the
 * adapter is still null, but the adapter built later reads the list that is already filled.
 */
package com.elrolix.peoplesafety.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.NearbyPoliceCenterBean

class NearbyPoliceCenterFragment : DialogFragment() {
    private val TAG = NearbyPoliceCenterFragment::class.java.simpleName
    var mList: MutableList<NearbyPoliceCenterBean> = ArrayList()
    lateinit var mListView: ListView
    var mAdapter: NearbyAdapter? = null
    private var mListener: OnListFragmentInteractionListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_list, container)
        mListView = view.findViewById(R.id.listview)
        mAdapter = NearbyAdapter()
        mListView.setAdapter(mAdapter)
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view1, position, id ->
            Lg.i(TAG, "---position===$position")
            // Position 0 is the current-location entry
            if (position > 0) {
                // The adapter's count is mList.size, so list positions match mList indices one to
                // one: position 1 is the first bean the caller passed.
                mListener?.onListFragmentInteraction(mList[position])
            } else {
                mListener?.onListFragmentInteraction(null)
            }
            // Runs for every tap, whichever branch reported, so one selection always closes the
            // dialog.
            dismiss()
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Once the reference is dropped, a click after detach calls nobody instead of the old
        // listener.
        mListener = null
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: NearbyPoliceCenterBean?)
    }

    fun setListAndListener(list: List<NearbyPoliceCenterBean>, listener: OnListFragmentInteractionListener) {
        Lg.i(TAG, "---setListAndListener===")
        // Clearing first makes each call replace the rows rather than append to them: calling
        // twice with 3 beans leaves 4 rows, not 8.
        mList.clear()
        val bean = NearbyPoliceCenterBean()
        bean.province = SpHelper.getInstance().getLocation().province
        bean.city = SpHelper.getInstance().getLocation().city
        bean.district = SpHelper.getInstance().getLocation().area + "(当前位置)"
        mList.add(bean)
        mList.addAll(list)
        mListener = listener
        // The safe call skips the refresh when the view has not been created yet.
        mAdapter?.notifyDataSetChanged()
    }

    inner class NearbyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return mList.size
        }

        override fun getItem(position: Int): Any {
            return getBean(position)
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_select_area, parent, false)
            val textview: TextView = view.findViewById(R.id.name)
            textview.text = getBean(position).province + getBean(position).city + getBean(position).district
            return view
        }

        fun getBean(position: Int): NearbyPoliceCenterBean {
            return mList[position]
        }
    }

}
