/*
 * Lets the user pick a school or a class from a searchable list and hands the choice back to the
 * launching activity as a result. The "intent_type" extra picks the mode: 1 queries schools, and 2
 * queries the classes of the group code passed in "school". The activity registers itself as the
 * presenter's view, and results come back through querySchoolListSuccess or queryClassListSuccess.
 * Those callbacks keep a full copy of the list, and each edit of the search box filters that copy
 * into the adapter. Tapping a row puts the bean into the result intent and finishes.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.ClassBean
import com.elrolix.peoplesafety.javabean.SchoolBean
import com.elrolix.peoplesafety.presenter.SchoolQueryListPresenter
import com.elrolix.peoplesafety.presenter.SchoolQueryListPresenter.SchoolQueryListView

class SchoolQueryListActivity : BaseActivity(), TextWatcher, SchoolQueryListView {

    val TAG = javaClass.simpleName;

    /**
     * Only the adapter for the current mType is created and the other stays null, so the refresh
     * methods use safe calls and do nothing for the unused mode.
     */
    var mSchoolAdapter: ArrayAdapter<SchoolBean>? = null;

    var mClassAdapter: ArrayAdapter<ClassBean>? = null;

    val mSchoolQueryListPresenter = SchoolQueryListPresenter();

    // 1: choose a school, 2: choose a class of the school passed in "school"
    var mType: Int = 0;

    /**
     * Holds the full, unfiltered result of the last successful query, and searches filter from
     * this copy so that clearing the box restores every item.
     */
    var mSchoolList = arrayListOf<SchoolBean>();

    var mClassList = arrayListOf<ClassBean>();

    override fun setViewId(): Int {
        return R.layout.activity_school_query_list;
    }

    override fun initView() {
        val ivLeft: ImageView = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(View.OnClickListener {
            onBackPressed();
        });

        // Any value other than 1 or 2, including the default 0 when the extra is absent, leaves
        // both adapters null, so the list stays empty and typing changes nothing.
        mType = getIntent().getIntExtra("intent_type", 0);

        // Gives the presenter this activity as its view, so query results can reach the success
        // callbacks below.
        mSchoolQueryListPresenter.setSchoolQueryListView(this);

        val searchInput: EditText = findViewById(R.id.school_query_search_et);
        searchInput.addTextChangedListener(this);

    }

    override fun initData(savedInstanceState: Bundle?) {


        when (mType) {
            1 -> {
                val centerText: TextView = findViewById(R.id.tv_center);

                centerText.setText("选择学校");

                mSchoolAdapter = SchoolAdapter(this, R.layout.item_query_school_class);

                val listView: ListView = findViewById(R.id.school_query_lv);

                listView.setAdapter(mSchoolAdapter);

                mSchoolQueryListPresenter.querySchoolList();
            }
            2 -> {

                val centerText: TextView = findViewById(R.id.tv_center);

                centerText.setText("选择班级");

                mClassAdapter = ClassAdapter(this, R.layout.item_query_school_class);

                val listView: ListView = findViewById(R.id.school_query_lv);

                listView.setAdapter(mClassAdapter)

                // This is the group code of the school whose classes are listed, and it may be
                // null if the caller did not pass the extra.
                val groupCode = getIntent().getStringExtra("school");

                mSchoolQueryListPresenter.queryClassList(groupCode);
            }
        }

    }

    override fun afterTextChanged(s: Editable?) {

        Lg.i(TAG, "---afterTextChanged===" + s?.toString());
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Lg.i(TAG, "---beforeTextChanged===" + s?.toString());
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Lg.i(TAG, "---onTextChanged===" + s?.toString());

        // All three TextWatcher methods fire on each edit, but only this one filters the list, and
        // the other two only log.
        when (mType) {
            1 -> searchSchoolInList(s?.toString());
            2 -> searchClassInList(s?.toString());
        }
    }

    /**
     * Keeps a school when its name or groupCode contains the typed text as a case-sensitive
     * substring, so typing "12" keeps a school whose group code is "A123". Null or empty input
     * shows the full stored list again.
     */
    fun searchSchoolInList(match: String?) {
        var schoolList = arrayListOf<SchoolBean>();

        if (TextUtils.isEmpty(match)) {
            Lg.i(TAG, "---TextUtils.isEmpty===" + match);

            refreshSchoolListData(mSchoolList);
        } else {
            mSchoolList.forEach {
                var needAdd = false;
                // Here match is non-empty because TextUtils.isEmpty returned false, so toString
                // yields the typed text.
                if (it.name.contains(match.toString())) {
                    needAdd = true;
                } else if (it.groupCode.contains(match.toString())) {
                    needAdd = true;
                }
                if (needAdd == true) {
                    schoolList.add(it);
                }
            }
            refreshSchoolListData(schoolList);
        }
    }

    /**
     * Class search looks only at rank, with the same case-sensitive substring test and the same
     * empty-input reset as the school search.
     */
    fun searchClassInList(match: String?) {
        Lg.i(TAG, "---searchClassInList===" + match);
        var classList = arrayListOf<ClassBean>();

        if (TextUtils.isEmpty(match)) {
            refreshClassListData(mClassList);
        } else {
            mClassList.forEach {
                var needAdd = false;
                if (it.rank.contains(match.toString())) {
                    needAdd = true;
                    Lg.i(TAG, "---!!!TextUtils.isEmpty===" + it);
                }

                if (needAdd == true) {
                    classList.add(it);
                }
            }
            refreshClassListData(classList);
        }
    }


    override fun querySchoolListSuccess(list: List<SchoolBean>) {
        Lg.i(TAG, "---querySchoolListSuccess===" + list.size);

        // The stored copy is refilled before the adapter because every later search replaces what
        // the adapter holds, and this copy is the only full list left.
        mSchoolList.clear();
        mSchoolList.addAll(list);

        refreshSchoolListData(list);
    }

    override fun queryClassListSuccess(list: List<ClassBean>) {
        mClassList.clear()
        mClassList.addAll(list);

        refreshClassListData(list);
    }

    /**
     * Clearing first and then adding replaces the visible rows instead of appending to them, and
     * ArrayAdapter.addAll copies the items into the adapter's own storage.
     */
    fun refreshSchoolListData(list: List<SchoolBean>) {
        mSchoolAdapter?.clear();
        mSchoolAdapter?.addAll(list);
        mSchoolAdapter?.notifyDataSetChanged();
    }

    fun refreshClassListData(list: List<ClassBean>) {
        mClassAdapter?.clear();
        mClassAdapter?.addAll(list);
        mClassAdapter?.notifyDataSetChanged();
    }

    inner class SchoolAdapter : ArrayAdapter<SchoolBean> {
        constructor(context: Context?, resource: Int) : super(context, resource) {
        }

        /**
         * A new row is inflated for each position without reusing convertView, and tapping the row
         * ends the activity with this school as the result.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            var itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_query_school_class, null);

            var ancTv: TextView = itemView.findViewById(R.id.item_query_school_tv);

            val school = getItem(position) as SchoolBean

            ancTv.setText(school.name);

            itemView.setOnClickListener {
                Lg.i(TAG, "---getView===" + school.toString());

                schoolChooseFinish(school);
            };

            return itemView

        }
    }

    inner class ClassAdapter : ArrayAdapter<ClassBean> {
        constructor(context: Context?, resource: Int) : super(context, resource) {

        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_query_school_class, null);

            var ancTv: TextView = itemView.findViewById(R.id.item_query_school_tv);

            val classBean = getItem(position) as ClassBean

            ancTv.setText(classBean.rank);

            itemView.setOnClickListener {
                Lg.i(TAG, "---getView===" + classBean.toString());

               classChooseFinish(classBean);
            };

            return itemView

        }
    }

    fun schoolChooseFinish(schoolBean: SchoolBean) {
        Lg.i(TAG, "---schoolChooseFinish===");

        var intentBack: Intent = Intent()
        // The extra key is the simple class name "SchoolBean", which the caller must use to read
        // the result, and putExtra with this bean requires SchoolBean to be Serializable or
        // Parcelable.
        intentBack.putExtra(SchoolBean::class.java.simpleName, schoolBean);

        // The result is set before finish so the launching activity receives RESULT_OK with this
        // intent. Leaving through the back arrow sets no result, so the caller gets the default
        // RESULT_CANCELED.
        setResult(RESULT_OK, intentBack);

        finish();
    }

    fun classChooseFinish(classBean: ClassBean) {
        Lg.i(TAG, "---schoolChooseFinish===");

        var intentBack: Intent = Intent()
        // This follows the school path, but the key is "ClassBean", so the caller reads the chosen
        // class under that name.
        intentBack.putExtra(ClassBean::class.java.simpleName, classBean);

        setResult(RESULT_OK, intentBack);

        finish();

    }

}
