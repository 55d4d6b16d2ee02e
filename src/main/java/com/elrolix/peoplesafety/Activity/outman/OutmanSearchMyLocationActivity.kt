/*
 * Lets the user type a place keyword, runs an asynchronous POI search limited to the city of the
 * stored current location, lists the matches and hands the tapped one back to the caller. Each
 * edit of the search field calls queryPoi, which builds a fresh PoiSearch with this activity as
 * its listener. Replies arrive in onPoiSearched and replace the adapter's whole list. The chosen
 * PoiItem goes onto the launching intent under "data" with RESULT_OK before the activity finishes,
 * so the caller must start it for a result to receive it.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation

class OutmanSearchMyLocationActivity : BaseActivity(),PoiSearch.OnPoiSearchListener{
    val TAG = this.javaClass.simpleName;

    /**
     * Created when the activity is constructed; each row binds a PoiItem's title and snippet.
     */
    val mAdapter = SearchPoiAdapter(R.layout.item_outman_search_poi);

    override fun setViewId(): Int = R.layout.activity_outman_search_my_location

    override fun initView() {
        findViewById<ImageView>(R.id.outman_search_back_iv).setOnClickListener { onBackPressed() }
        // Setting empty text fires afterTextChanged, so queryPoi runs with "" and the list is
        // cleared.
        findViewById<ImageView>(R.id.outman_search_del_iv).setOnClickListener { findViewById<EditText>(R.id.outman_search_et).setText(null) }
        findViewById<TextView>(R.id.outman_search_cancel_tv).setOnClickListener { onBackPressed() }

        findViewById<EditText>(R.id.outman_search_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so typing "park" starts four searches; replies for stale
                // keywords are dropped in onPoiSearched.
                queryPoi(s.toString());
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<RecyclerView>(R.id.outman_search_result_rv).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        findViewById<RecyclerView>(R.id.outman_search_result_rv).adapter = mAdapter;
        findViewById<RecyclerView>(R.id.outman_search_result_rv).addItemDecoration(DividerDecoration(R.color.gray_line,1));

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val location = adapter.getItem(position) as PoiItem;
            Lg.i(TAG, "---onItemClick===" + location);
            // The intent that started this activity is reused as the result intent.
            intent.putExtra("data", location);
            setResult(Activity.RESULT_OK, intent);
            finish();
        };

    }
    /**
     * 根据keyword进行Poi模糊搜索
     * 城市范围: 当前定位城市
     * */
    fun queryPoi(keyword : String){
        Lg.i(TAG, "---queryPoi===" + keyword);
        // An empty keyword clears the list and starts no search.
        if(keyword.length == 0){
            mAdapter.setNewData(null);
            return;
        }
        // The search city follows whatever location the application last stored.
        val location: PeoPlesafefLocation = PeopleSafetyApplication.getLocation();
        val city = location.city;
        val searchQuery = PoiSearch.Query(keyword,"120000", city);
        // Only the first page of up to 30 matches is requested; later pages are never fetched.
        searchQuery.pageSize = 30;
        searchQuery.pageNum = 1;
        // Each keyword gets its own PoiSearch, and earlier searches are not cancelled.
        val poiSearch = PoiSearch(this, searchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }
    inner class SearchPoiAdapter(layoutResId: Int) : BaseQuickAdapter<PoiItem, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: PoiItem) {
            helper?.getView<TextView>(R.id.item_outman_search_title_tv)?.setText(item.title);
            helper?.getView<TextView>(R.id.item_outman_search_address_tv)?.setText(item.snippet);
        }
    }

    /**
     * Nothing here starts a single-item lookup, so this callback only logs.
     */
    override fun onPoiItemSearched(poi: PoiItem?, i: Int) {
        Lg.i(TAG, "---onPoiItemSearched===" + poi);
    }

    override fun onPoiSearched(result: PoiResult?, i: Int) {
        // A reply for a keyword other than the one now in the field is ignored.
        if(result != null && result.query?.queryString != findViewById<EditText>(R.id.outman_search_et).text.toString()){
            return;
        }
        // A null result skips the keyword check, so its null list reaches setNewData just as in
        // the empty-keyword case.
        mAdapter.setNewData(result?.pois);
        if(result != null && result?.pois != null){
            result?.pois!!.forEach {
                Lg.i(TAG, "---onPoiSearched===" + it.toString());
            }
        }
    }

}
