/*
 * Lists the track items of a share for the host ShareInfoActivity's safeId, loaded through
 * SafelyPresenter.loadTrackList. initView must set activity and list before initData builds the
 * adapter and sends the request. Each showTrackList replaces the list's contents, sorts them with
 * ShareCom, reports the count to the host and refreshes the adapter.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.ShareInfoActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.common.ShareCom;
import com.elrolix.peoplesafety.adapter.ShareImgLeftAdapter;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareImgLeftFragment extends BaseFragment implements SafelyPresenter.TrackView {
    
    /**
     * Errors are not shown, and the list keeps its previous contents.
     */
    @Override
    public void responseError(int code, String msg) {
    
    }
    
    @Override
    public void requestFailure(Throwable t) {
    
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_info_img;
    }
    
    private RecyclerView recycler;
    private List<ShareInfo> list;
    private ShareImgLeftAdapter adapter;
    
    /**
     * Set in initView; initData reads its safeId.
     */
    public ShareInfoActivity activity;
    
    @Override
    protected void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(getActContext()));
        // The adapter shares this list instance, so the in-place sort and replacement below are
        // what it displays.
        adapter = new ShareImgLeftAdapter(getActContext(), R.layout.item_share_info_img, list);
        recycler.setAdapter(adapter);
        presenter = new SafelyPresenter();
        presenter.setTrackView(this);
        presenter.loadTrackList(activity.safeId);
    }
    
    private SafelyPresenter presenter;
    
    @Override
    protected void initView(View view) {
        activity = (ShareInfoActivity) getActivity();
        list = new ArrayList<>();
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
    }
    
    @Override
    public void showTrackList(List<ShareInfo> lists) {
          // Each result replaces the previous one instead of being appended.
          list.clear();
        this.list.addAll(lists);
        ShareCom shareCom = new ShareCom();
        // Sorts in place in the order defined by the ShareCom comparator.
        Collections.sort(list, shareCom);
        // After the clear, the incoming size equals the list size.
        activity.setUploadCount("" + lists.size());
        adapter.notifyDataSetChanged();
    }
    
}
