/*
 * Vertical list of category rows, each showing a title, a small side marker and an inner
 * four-column grid filled by AllModelDownItemAdapter. Positions first cover mAllModelInfos, then
 * mUnlockServiceBeans, then one trailing footer sized from the screen height. Selection changes
 * arrive as payloaded updates: that path reuses the row's existing inner adapter and only
 * recolors, while a full bind builds a new layout manager and inner adapter.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.AllModelInfo;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;

import java.util.List;

public class AllModelDownAdapter extends BaseRecyAdapter {

    private static final String TAG = "AllModelDownAdapter";
    /**
     * View type returned for the single footer position.
     */
    private static final int TYPE_ONE = 1;//脚部
    private List<UnlockServiceBean> mUnlockServiceBeans;//左边的modem
    private List<AllModelInfo> mAllModelInfos;//右边的model
    private View mFooterView;

    public AllModelDownAdapter(Context context, int layoutId, List<UnlockServiceBean> unlockServiceBeans,List<AllModelInfo> modelInfos) {
        super(context, layoutId);
        mUnlockServiceBeans = unlockServiceBeans;
        mAllModelInfos = modelInfos;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        // The footer sits at the index equal to the combined data count, e.g. 3 infos plus 2 beans
        // put it at position 5, and it holds no data to bind.
        if (position == mUnlockServiceBeans.size() + mAllModelInfos.size()) {//最后一行加高，不能使用字段，无效
            return;
        }
        RecyclerView recycler = (RecyclerView) holder.getView(R.id.rv_services);
        //布局
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);//设置了表格排列
        recycler.setLayoutManager(manager);
        //适配器
        AllModelDownItemAdapter downItemAdapter = new AllModelDownItemAdapter(mContext, R.layout.item_service_all_model);
        // Positions below mAllModelInfos.size() are model rows; later ones subtract that size, so
        // with 3 infos, position 4 reads mUnlockServiceBeans index 1.
        if (mAllModelInfos.size() >= position + 1) {
            AllModelInfo info = mAllModelInfos.get(position);
            holder.setText(R.id.text, info.getName());
            downItemAdapter.setAllModelInfo(info);
            setLeftSideColor(holder, info.isSelecting());
        } else {
            UnlockServiceBean unlockServiceBean = mUnlockServiceBeans.get(position - mAllModelInfos.size());
            holder.setText(R.id.text, unlockServiceBean.getName());
            downItemAdapter.setServiceBean(unlockServiceBean);
            setLeftSideColor(holder, unlockServiceBean.isSelecting());
        }

        recycler.setAdapter(downItemAdapter);
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position, List<Object> payloads) {
        // The tag is refreshed on every bind, payload or not, so it always carries the holder's
        // current position.
        holder.itemView.setTag(position);
        // Any non-empty payload is treated as a selection-only refresh; its contents are not
        // inspected.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            boolean isSet;
            if (mAllModelInfos.size() >= position + 1) {
                AllModelInfo info = mAllModelInfos.get(position);
                isSet = info.isSelecting();
            } else {
                UnlockServiceBean serviceBean = mUnlockServiceBeans.get(position - mAllModelInfos.size());
                isSet = serviceBean.isSelecting();
            }

            RecyclerView recycler = (RecyclerView) holder.getView(R.id.rv_services);
            // Relies on a full bind having already attached an AllModelDownItemAdapter to this
            // row's grid.
            AllModelDownItemAdapter downItemAdapter = (AllModelDownItemAdapter) recycler.getAdapter();
            downItemAdapter.setSelect(isSet);
            downItemAdapter.upDataTextColor();

            setLeftSideColor(holder, isSet);
        }
    }

    /**
     * Selected rows get blue text and the blue marker background; unselected rows get gray for
     * both.
     */
    private void setLeftSideColor(MYViewholder holder, boolean isSelect) {
        TextView title = (TextView) holder.getView(R.id.text);
        View v = holder.getView(R.id.v_small);
        if (isSelect) {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.text_blue));
            v.setBackgroundResource(R.drawable.back_blue_home_down);
        } else {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
            v.setBackgroundResource(R.drawable.back_blue_home_down_gray);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so empty lists still give a count of 1, the footer alone.
        return mUnlockServiceBeans.size()+mAllModelInfos.size() + 1;//两组数据加一个脚部
    }

    @Override
    public boolean setRecyclable() {
        return true;
    }

    //添加脚部
    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public MYViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE) {
            // Keeps the latest footer view, which getFooterView returns; it is null until the
            // footer row is first created.
            mFooterView = onBaseCreateViewHolder(parent, mContext, R.layout.item_service_alls_modek);
            int height = PhoneUtil.getDisplayHeight(mContext);
            int childViewHeight = 0;
            View childAt = parent.getChildAt(mUnlockServiceBeans.size()+mAllModelInfos.size());
            if (childAt != null) {
                childViewHeight = childAt.getHeight();
                Log.i(TAG, "onCreateViewHolderSSS 这儿看看是否获取到最后一个view: "+childViewHeight);
            }
            Log.i(TAG, "onCreateViewHolderSSS: "+childViewHeight);
            ViewGroup.LayoutParams layoutParams = mFooterView.getLayoutParams();
            // Footer height is the display height minus the value PhoneUtil.dipTopx returns for
            // 190; e.g. a 1920 px display with a result of 570 gives 1350.
            layoutParams.height = height - PhoneUtil.dipTopx(mContext, 190);
            Log.i(TAG, "onCreateViewHolder: " + layoutParams.height);
            return new BaseRecyAdapter.MYViewholder(mFooterView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same footer index as in onBindViewHolder and one less than getItemCount; all three must
        // change together.
        if (position == mAllModelInfos.size()+mUnlockServiceBeans.size()) {
            return TYPE_ONE;
        }
        return super.getItemViewType(position);
    }

}
