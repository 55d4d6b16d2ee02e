/*
 * Lists collected policing inspection records from a list of string-keyed maps, one row per map
 * showing unit, status text, time and address. Row taps go through the adapter's own onClick,
 * which reads the row position back from the view's tag as a string. Retry taps go to a separate
 * listener with the position captured at bind time.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.PolicingInsState;

import java.util.ArrayList;
import java.util.HashMap;

public class PoliceCollectionAdapter extends RecyclerView.Adapter<PoliceCollectionAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<HashMap<String, Object>> dataList;
    /**
     * Holds only the most recently inflated row; every row gets the adapter itself as click
     * listener.
     */
    private View itemView;
    private OnItemClickListener itemClickListener = null;
    private OnRetryClickListener retryClickListener;

    public PoliceCollectionAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_police_collection_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is stored as text, for example "4", because onClick receives only the view
        // and passes this tag on unchanged.
        holder.itemView.setTag("" + position);
        holder.tvUnit.setText((String) dataList.get(position).get("unitName"));
        // auditStatus must be a numeric string; Integer.parseInt throws on anything else,
        // including null.
        int status = Integer.parseInt((String) dataList.get(position).get("auditStatus"));
        if (status == 8) {
            holder.btnRetry.setVisibility(View.GONE);
        } else {
            holder.btnRetry.setVisibility(View.GONE);
        }
        // The numeric status is mapped to its display text through PolicingInsState.
        holder.tvStatus.setText(PolicingInsState.fromInt(status).getDesc());
        holder.tvTime.setText(Tools.timeToDate((String) dataList.get(position).get("createTime")));
        holder.tvLocation.setText((String) dataList.get(position).get("address"));
        // Captures the bind-time position, not the current adapter position.
        holder.btnRetry.setOnClickListener((v)->{
            onRetryClick(position, v);
        });
    }

    private void onRetryClick(int position, View v) {
        // A retry tap before a listener is set is ignored.
        if (retryClickListener != null) {
            retryClickListener.onRetry(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds the position set in onBindViewHolder, as a string.
            itemClickListener.onItemClick((String) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly; changes to it show only after the caller notifies the
        // adapter.
        return this.dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(String position);
    }

    public interface OnRetryClickListener {
        public void onRetry(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUnit;
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvLocation;
        public Button btnRetry;
        public ViewHolder(View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.item_policing_ins_unit);
            tvStatus = itemView.findViewById(R.id.item_policing_ins_status);
            tvTime = itemView.findViewById(R.id.item_policing_ins_time);
            tvLocation = itemView.findViewById(R.id.item_policing_ins_loction);
            btnRetry = itemView.findViewById(R.id.item_policing_ins_retry_commit);
        }
    }
}
