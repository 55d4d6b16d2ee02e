/*
 * Shows the institutions collected so far and refreshes them from PoliceCollectionPresenter each
 * time the screen resumes. The add button opens PoliceCollectionNewActivity once the presenter's
 * verify call answers. Replies arrive through separate callbacks: unitCollectionSearch for the
 * list, unitCollectionVerifySuccess for a fresh form, and unitCollectionVerifyIng with an existing
 * record to pass along. Errors arrive through responseError.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.adapter.PoliceCollectionAdapter;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;
import com.elrolix.peoplesafety.presenter.PoliceCollectionPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 机构采集: the police-service institutions collected so far (api/unitCollection/search); a row
 * opens its detail and audit, the add button asks whether this person may collect
 * (api/unitCollection/verify) and opens the collection form, with the unfinished record if any.
 */
public class PoliceCollectionActivity extends BaseActivity implements PoliceCollectionPresenter.PoliceCollectionView {

    private PoliceCollectionPresenter presenter;
    /**
     * Shared with the adapter, so it is only changed in place and never replaced.
     */
    private final ArrayList<HashMap<String, Object>> institutions = new ArrayList<>();
    private PoliceCollectionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_police_collection;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.my_txt_title_1)).setText("机构采集");
        findViewById(R.id.my_index_menu_1).setOnClickListener(v -> finish());
        findViewById(R.id.my_index_menu_2).setOnClickListener(v -> {
            // The loading dialog opens here, and the verify answer comes back through one of the
            // verify callbacks below.
            showLoadingDialog();
            presenter.getUnitCollectionVerify();
        });
        RecyclerView list = findViewById(R.id.police_collection_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PoliceCollectionAdapter(this, institutions);
        // The adapter reports the position as a string, which is parsed back to an index. That
        // row's collectionId is turned into text for the detail screen.
        adapter.setOnItemClickListener(position -> PoliceCollectionDetailActivity.launch(this,
                String.valueOf(institutions.get(Integer.parseInt(position)).get("collectionId"))));
        list.setAdapter(adapter);
        // Created after the click handlers are attached; the handlers read it only when tapped.
        presenter = new PoliceCollectionPresenter();
        presenter.setPoliceCollectionView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up records that were added or changed on screens opened
        // from here.
        presenter.toUnitCollectionSearch();
    }

    @Override
    public void unitCollectionSearch(ArrayList<HashMap<String, Object>> arrayList) {
        // Cleared and refilled in place so the adapter keeps the same list. An empty result
        // reveals the empty-state text.
        institutions.clear();
        institutions.addAll(arrayList);
        adapter.notifyDataSetChanged();
        findViewById(R.id.police_collection_empty_tv).setVisibility(institutions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unitCollectionVerifySuccess() {
        startActivity(new Intent(this, PoliceCollectionNewActivity.class));
    }

    @Override
    public void unitCollectionVerifyIng(UnitCollectionInfo collectionInfo) {
        startActivity(new Intent(this, PoliceCollectionNewActivity.class)
                .putExtra(PoliceCollectionNewActivity.extraKey, collectionInfo));
    }

    @Override
    public void responseError(int code, String msg) {
        // Errors with an empty or null message are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
