/*
 * Lists CompanyPersonBean rows from the item_personnel layout, each showing the user name, a count
 * and a telephone number. A click on a row's personnel_list container goes to the
 * PersonnelClickListener along with the row position. setOnItemClickListener must be called before
 * any row is tapped, because onItemClick calls the listener directly.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.CompanyPersonBean;

import java.util.List;

public class InspectionPersonnelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CompanyPersonBean> persons;
    private PersonnelClickListener listener = null;

    public InspectionPersonnelAdapter(Context context, List<CompanyPersonBean> persons) {
        this.context = context;
        this.persons = persons;
    }

    public interface PersonnelClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(PersonnelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public PersonnelViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personnel, parent, false);
        PersonnelViewHolder personnelViewHolder = new PersonnelViewHolder(view);
        return personnelViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((PersonnelViewHolder) viewHolder, i);
    }

    public void bindViewHolder(PersonnelViewHolder holder, int position) {
        holder.nameText.setText(persons.get(position).getUserName());
        // The count is converted to a String because TextView.setText(int) would treat the number
        // as a string resource id.
        holder.countText.setText(String.valueOf(persons.get(position).getCount()));
        holder.phoneText.setText(persons.get(position).getTelephone());
        // The position is captured at bind time, so the adapter must be notified of changes to
        // persons for clicks to report current positions.
        holder.personnelList.setOnClickListener((v) -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * Caches the row's views once per holder; personnel_list is the clickable container for the
     * whole row.
     */
    class PersonnelViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView countText;
        LinearLayout personnelList;

        public PersonnelViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            phoneText = (TextView) itemView.findViewById(R.id.phone);
            countText = (TextView) itemView.findViewById(R.id.count);
            personnelList = (LinearLayout) itemView.findViewById(R.id.personnel_list);
        }
    }

}
