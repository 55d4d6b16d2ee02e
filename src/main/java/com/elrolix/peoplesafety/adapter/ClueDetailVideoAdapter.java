package com.elrolix.peoplesafety.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.javabean.ClueFiles;

import java.util.List;

/**
 * The videos of a clue's detail page, one row each with its recording time; a tap plays it.
 */
public class ClueDetailVideoAdapter extends BaseQuickAdapter<ClueFiles, BaseViewHolder> {

    public ClueDetailVideoAdapter(List<ClueFiles> data) {
        super(R.layout.item_clue_detail_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueFiles item) {
        helper.setText(R.id.item_clue_detail_video_tv, item.getTime() == null ? "视频" : item.getTime());
    }
}
