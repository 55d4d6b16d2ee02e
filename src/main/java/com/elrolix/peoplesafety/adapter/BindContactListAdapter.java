/*
 * A RecyclerView adapter showing one row per EquipmentAllocationBean, with the person name and
 * facility name taken from the item_bing_contact layout. Taps on the row's unbind view go to an
 * optional OnItemClickListener along with the row position, and they are ignored while no listener
 * is set. onCreateViewHolder and onBindViewHolder delegate to typed helpers, and the cast in
 * onBindViewHolder holds because newViewHolder creates only BindContactViewHolder.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.EquipmentAllocationBean;

import java.util.List;

public class BindContactListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EquipmentAllocationBean> contacts;
    /**
     * Stays null until setOnItemClickListener is called; onItemClick checks for that.
     */
    private OnItemClickListener itemClickListener = null;

    public BindContactListAdapter(Context context, List<EquipmentAllocationBean> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    public BindContactViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bing_contact, parent, false);
        BindContactViewHolder bindContactViewHolder = new BindContactViewHolder(view);
        return bindContactViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BindContactViewHolder) viewHolder, i);
    }

    public void bindViewHolder(BindContactViewHolder holder, final int position) {
        holder.nameText.setText(contacts.get(position).getPersonName());
        holder.deviceText.setText(contacts.get(position).getFacilitiesName());
        // The listener gets the position captured when this row was bound, so the adapter must be
        // notified of list changes to keep positions in step with contacts.
        holder.unbindButton.setOnClickListener((v) -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) itemClickListener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Looks up the three views once per holder so binding only sets text and the click handler.
     */
    class BindContactViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView deviceText;
        private TextView unbindButton;

        public BindContactViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_bind_name);
            deviceText = (TextView) itemView.findViewById(R.id.item_bind_device);
            unbindButton = (TextView) itemView.findViewById(R.id.item_btn_unbind);
        }
    }

}
