/*
 * Lists the user's clue reports with their type, status badge, creation time and address. Rows are
 * created from item_clue_history, and a click listener is attached at creation time only if one
 * has already been set. Clicks go to OnItemClickListener with the row's adapter position at the
 * moment of the click. Status codes are mapped to a background drawable and a label.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;

import java.util.List;

/**
 * 线索举报历史记录的Adapter
 */

public class ClueReportHistoryAdapter extends RecyclerView.Adapter{
    /**
     * Log tag used when the adapter is constructed.
     */
    private static String TAG = "ClueReportHistoryAdapter";

    Context context;
    List<CluesReportInfo> reports;



    public ClueReportHistoryAdapter(Context context,List<CluesReportInfo> reports){
        this.context = context;
        this.reports = reports;

        // Logs the report count, so reports must be non-null here.
        Lg.i(TAG,  reports.size()+"");
    }

    /**
     *条目点击监听
     */
    private OnItemClickListener itemClickListener;

    /**
     * 设置条目监听
     *
     * @param itemClickListener the item click listener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        // Must be called before rows are created, because inflateViewHolder checks the listener
        // only at creation and rows made earlier never get a click handler.
        this.itemClickListener = itemClickListener;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_history, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);

        if (itemClickListener != null) {
            // The lambda keeps the holder, so the position is read at click time and reflects any
            // moves since binding.
            holder.itemView.setOnClickListener(v -> notifyItemClick(holder,v));
        }

        return holder;
    }


    /**
     * 通知条目事件监听
     *
     * @param holder   当前Holder
     * @param itemView 当前View
     */
    private void notifyItemClick(HistoryViewHolder holder, View itemView) {

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed before
        // the click was handled.
        itemClickListener.onItemClick(holder.getAdapterPosition(), itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HistoryViewHolder) holder,position);
    }



    /**
     * Every text field falls back to an empty string when null, so a recycled row never shows the
     * previous report's values.
     */
    public void bindViewHolder(HistoryViewHolder holder,final int position){

        //设置线索类型
        if (reports.get(position).getTypeName()!=null){
            holder.typeText.setText(reports.get(position).getTypeName());
        }else {
            holder.typeText.setText("");
        }

        //设置线索状态
        if(reports.get(position).getStatus().equals("0")){
            holder.statusText.setBackgroundResource(R.drawable.clue_history_commit);
            holder.statusText.setText("已接收");
        }else if(reports.get(position).getStatus().equals("10")){
            holder.statusText.setBackgroundResource(R.drawable.clue_history_reward);
            holder.statusText.setText("已奖励");
        }else if(reports.get(position).getStatus().equals("9")){
            holder.statusText.setBackgroundResource(R.drawable.clue_history_finish);
            holder.statusText.setText("已完成");
        }else {
            holder.statusText.setBackgroundResource(R.drawable.clue_history_handle);
            holder.statusText.setText("处理中");
        }

        //设置线索时间
        if (reports.get(position).getCreateTime()!= null){
            holder.timeText.setText(reports.get(position).getCreateTime());
        }else {
            holder.timeText.setText("");
        }

        //设置线索地址
        if(reports.get(position).getCreateAddress()!= null){
            holder.locationText.setText(reports.get(position).getCreateAddress());
        }else {
            holder.locationText.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Holds the four text views of one row, looked up once when the row is created.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView typeText;//类型
        TextView statusText;//状态
        TextView timeText;//时间
        TextView locationText;//地址

        public HistoryViewHolder(View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.itme_cluehis_type);
            statusText = itemView.findViewById(R.id.itme_cluehis_status);
            timeText = itemView.findViewById(R.id.itme_cluehis_time);
            locationText = itemView.findViewById(R.id.itme_cluehis_loction);
        }
    }



    /**
     * 条目点击的监听回调接口
     */
    public interface OnItemClickListener{
        /**
         * 条目点击了
         *
         * @param position 索引
         * @param itemView 条目View
         */
        void onItemClick(int position, View itemView);
    }

}
