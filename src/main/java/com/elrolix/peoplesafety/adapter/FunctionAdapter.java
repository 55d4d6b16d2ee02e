/*
 * Lists clue report groups as icon-and-title rows. setGroups replaces the adapter's own copy of
 * the groups without redrawing. getView picks each row's icon in a fixed order: two base type ids
 * get built-in images, a group with no logo gets the default image, and any other logo id is
 * fetched from the clue file download address with the default image as placeholder.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends ArrayAdapter {
    private static final String TAG = "FunctionAdapter";
    private List<ClueReportTypeInfo.ClueGroupBean> groups;
    private Context context;

    public FunctionAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        this.groups = new ArrayList<>();
        this.context = context;
    }

    /**
     * Clears and then copies, so the caller's list can change afterwards without affecting the
     * rows; the caller must call notifyDataSetChanged to redraw.
     */
    public void setGroups(List<ClueReportTypeInfo.ClueGroupBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call with no parent; convertView is not reused.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_fragment_clue_function, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_fragment_2nd_fuction_iv);
        TextView textView = (TextView) view.findViewById(R.id.item_fragment_2nd_fuction_tv);
        String icon = groups.get(position).getTypeLogo();
        // The constant is the receiver of equals, so a null base type id falls through instead of
        // throwing; both id checks come before the logo check, so their built-in images win even
        // when a logo is set.
        if (TYPE_ID_ADD_INFORMATION_STAFF.equals(groups.get(position).getBaseTypeId())) {
            imageView.setImageResource(R.mipmap.clue_btn_messenger);
        } else if (TYPE_ID_ADD_ONLINE_PETITION.equals(groups.get(position).getBaseTypeId())) {
            imageView.setImageResource(R.mipmap.application_btn_info_letter);
        } else if (TextUtils.isEmpty(icon)) {
            imageView.setImageResource(R.mipmap.clue_btn_default);
        } else {
            // The logo is treated as a clue file id, so a logo of abc is loaded from getClueUrl()
            // followed by v1/file/download/abc.
            Tools.showUrlImage(this.context, ApiConstants.getClueFileDownloadUrl(icon), imageView, R.mipmap.clue_btn_default);
        }
        textView.setText(groups.get(position).getTypeName());
        return view;
    }

    /**
     * Base type id values matched in getView before any logo is considered.
     */
    public static final String TYPE_ID_ADD_INFORMATION_STAFF = "add_information_staff";
    public static final String TYPE_ID_ADD_ONLINE_PETITION = "add_online_petition";
}
