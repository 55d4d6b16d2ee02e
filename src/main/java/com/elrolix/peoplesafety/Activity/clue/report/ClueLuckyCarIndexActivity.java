/*
 * Shows the lucky car report entry screen: a header image and a vertical list of report types,
 * both loaded through ClueLuckyCarPresenter. initView starts the request, and the presenter
 * answers through getIndexType, which fills the list and decodes the header image from base64.
 * Tapping a type either opens the photo-taking screen for that type or opens that type's web
 * address. The modelId handed to start travels in the launching intent and is read back when a
 * type is chosen.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.clue.ClueLuckyCarIndexBean;
import com.elrolix.peoplesafety.javabean.clue.ClueTipBean;
import com.elrolix.peoplesafety.presenter.clue.ClueLuckyCarPresenter;

import java.util.List;

public class ClueLuckyCarIndexActivity extends BaseActivity implements ClueLuckyCarPresenter.ClueLuckyCarView {


    private RecyclerView recyclerView;
    private ClueLuckyCarPresenter presenter;

    @Override
    protected int setViewId(){
        return R.layout.activity_luckycar_index;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Callers must pass the modelId here, because the type click handler later reads it from this
     * intent's "modelId" extra.
     */
    public static void start(Context context,String modelId){
        Intent intent = new Intent(context, ClueLuckyCarIndexActivity.class);
        intent.putExtra("modelId",modelId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        TextView textView = findViewById(R.id.mTvCenter);
        textView.setText(R.string.luckycar);

        presenter = new ClueLuckyCarPresenter(this);
        presenter.getIndex();
        recyclerView = findViewById(R.id.recycler_index);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActContext(),RecyclerView.VERTICAL,false));
    }

    @Override
    public void getIndexType(@NonNull ClueLuckyCarIndexBean beans) {
        TypesAdapter typesAdapter = new TypesAdapter(beans.getTypes());
        recyclerView.setAdapter(typesAdapter);
        ImageView ivPic = findViewById(R.id.iv_pic);
        // The header image arrives as a base64 string and is decoded to a Bitmap before display.
        Bitmap picBit = PublicUtils.base64ToBitmap(beans.getImgId());
        ImageUtil.GlideImage(picBit, ivPic);
    }

    @Override
    public void getTipSuccess(@NonNull ClueTipBean data) {
    }

    /**
     * Attached to the back icon through the binding class, which calls this method for that id.
     */
    @OnClick(R.id.mIvLeft)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvLeft:
                finish();
                break;
        }
    }

    /**
     * Inner rather than static, so the view holders can call the activity's getIntent to read
     * modelId.
     */
    class TypesAdapter extends RecyclerView.Adapter<TypesAdapter.TypeViewHolder> {

        List<ClueLuckyCarIndexBean.TypesBean> types;

        public TypesAdapter(List<ClueLuckyCarIndexBean.TypesBean> types) {
            this.types = types;
        }

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clue_luckycar_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            holder.bind(types.get(position));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {

            ImageView iconView;
            TextView nameView;

            public TypeViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            void bind(ClueLuckyCarIndexBean.TypesBean typesBean) {
                // Writes each bound type to the debug log.
                Lg.d("testlog", typesBean.toString());
                nameView.setText(typesBean.getTypeName());
                Bitmap iconBit = PublicUtils.base64ToBitmap(typesBean.getIconId());
                ImageUtil.GlideImage(iconBit, iconView);
                // The listener is replaced on every bind, so a recycled row opens the type it now
                // shows.
                itemView.setOnClickListener(v -> onItemClick(typesBean, v));
            }

            private void onItemClick(ClueLuckyCarIndexBean.TypesBean typesBean, View v) {

                // A null page type is treated like "func": both open the photo screen with the
                // model id, type id and type name. Any other page type opens its web address, and
                // nothing happens if that address is empty.
                if (typesBean.getPageType()==null||typesBean.getPageType().equals("func")){
                    ClueLuckyCarTakeImgActivity.start(itemView.getContext(),getIntent().getStringExtra("modelId"),typesBean.getTypeId(),typesBean.getTypeName());
                }else if(!TextUtils.isEmpty(typesBean.getWebUrl())) {
                    openWebUrl(typesBean.getWebUrl());
                }
            }

            void openWebUrl(String url) {
                // The area code from PublicUtils is added to the address before it is opened in
                // the web screen.
                url = ApiConstants.getFullUrlWithAreaCode(url, PublicUtils.getPriorityCode());
                CustomTopBarWebActivity.start(itemView.getContext(), url);
            }
        }
    }
}
