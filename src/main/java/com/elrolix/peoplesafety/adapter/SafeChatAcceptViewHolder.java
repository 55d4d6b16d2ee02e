/*
 * Renders one received chat message inside a list row. The constructor binds the row's views and
 * keeps the bubble's layout parameters. setData casts the item to MessageInfo and hands it to
 * bindMessage, which fills in the date, sender name and avatar, hides every content view, then
 * shows and sizes only the views for the message type: 4 text, 1 image, 3 voice or 2 video. Image
 * and voice taps go back to the adapter's ChatActionListener with the row's data position. A video
 * tap opens a non-empty file path directly and otherwise also goes to the listener.
 */
package com.elrolix.peoplesafety.adapter;

import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.cameralibrary.util.ScreenUtils;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleImageView;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleLinearLayout;
import com.elrolix.peoplesafety.Tools.imui.widget.GifTextView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.common.RoundImageView;
import com.elrolix.peoplesafety.api.ApiConstants;

public class SafeChatAcceptViewHolder extends BaseViewHolder {
    //日志信息
    private static final String LOG_TAG = "ChatLeftViewHolder";

    @BindView(R.id.chat_item_date)
    TextView chatItemDate;
    @BindView(R.id.chat_item_header)
    ImageView chatItemHeader;
    @BindView(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @BindView(R.id.chat_item_content_image)
    BubbleImageView chatItemContentImage;
    @BindView(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @BindView(R.id.chat_item_layout_content)
    BubbleLinearLayout chatItemLayoutContent;
    @BindView(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @BindView(R.id.chat_item_name)
    TextView chatItemName;
    @BindView(R.id.iv_video)
    RoundImageView mIvVideo;

    /**
     * Callback supplied by the adapter at construction; image and voice taps always reach it,
     * video taps only when the message has no file path.
     */
    private SafeChatAdapter.ChatActionListener listener;
    /**
     * Handler shared from the adapter, handed to GifTextView.setSpanText whenever a text message
     * is bound.
     */
    private Handler handler;
    /**
     * The bubble's own LayoutParams object, fetched once; each bind mutates it and reapplies it,
     * so width and height carry over from the previous bind unless the chosen branch sets them.
     */
    private RelativeLayout.LayoutParams layoutParams;


    /**
     * Entry point for each bind from the list library; the item must be a MessageInfo or the cast
     * throws ClassCastException.
     */
    @Override
    public void setData(Object data) {
        bindMessage((MessageInfo) data);
    }

    /**
     * ButterKnife.bind must run before chatItemLayoutContent is read, since that field is null
     * until the views are bound.
     */
    public SafeChatAcceptViewHolder(ViewGroup parent, SafeChatAdapter.ChatActionListener listener, Handler handler) {
        super(parent, R.layout.imui_item_chat_left_safe);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.handler = handler;
        layoutParams = (RelativeLayout.LayoutParams) chatItemLayoutContent.getLayoutParams();
    }

    public void bindMessage(MessageInfo data) {
        // Falls back to the current time in milliseconds, as a decimal string, when the message
        // carries no time.
        String sendDate = data.getTime()!=
                null ? data.getTime() : System.currentTimeMillis()+"";
        chatItemDate.setText(TimeUtils.getAllTimeShort(sendDate));
        if (data.getName().isEmpty()) {
            chatItemName.setVisibility(View.GONE);
        } else {
            chatItemName.setVisibility(View.VISIBLE);
            chatItemName.setText(data.getName());
        }
        // All content views are hidden first so only the branch matching the type makes its own
        // views visible; a type outside 1 to 4 leaves just date, name and avatar.
        mIvVideo.setVisibility(View.GONE);
        chatItemVoice.setVisibility(View.GONE);
        chatItemLayoutContent.setVisibility(View.GONE);
        chatItemVoiceTime.setVisibility(View.GONE);
        chatItemContentText.setVisibility(View.GONE);
        chatItemContentImage.setVisibility(View.GONE);
        Glide.with(getContext()).load(data.getHeader()).into(chatItemHeader);
        // 4: text message
        if (data.getType() == 4) {
            // Every space is removed, not only leading and trailing ones, before StrUtils.ToDBC
            // and span rendering.
            String content = data.getContent().replace(" ","");
            String s = StrUtils.ToDBC(content);
            chatItemContentText.setSpanText(handler, s, true);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            final TextPaint paint = chatItemContentText.getPaint();
            // Measures the text the view holds after setSpanText, trimmed, in pixels of the view's
            // own paint.
            final int len = (int) paint.measureText(chatItemContentText.getText().toString().trim());
            // Screen width minus 88 dp converted by dip2px; for example a 1080 px screen where
            // dip2px gives 264 leaves 816 px.
            final int maxWidth = ScreenUtils.getScreenWidth(getContext()) - AppUtils.dip2px(getContext(), 56 + 32);
            Lg.i(LOG_TAG, "setData: lenlenlen======" + len);
            Lg.i(LOG_TAG, "setData: laglaglag======" + maxWidth);
            // Text of len 400 against 816 gets a single-line bubble 400 px plus dp2px(30) wide;
            // len at or above maxWidth fills the parent and may wrap.
            if (len < maxWidth) {
                layoutParams.width = Utils.dp2px(getContext(), 30) + len;
                chatItemContentText.setSingleLine(true);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                chatItemContentText.setSingleLine(false);
            }
            // Integer-division line estimate: len 400 gives 1 and len 1700 gives 1700 / 816 + 1 =
            // 3.
            int line = len / maxWidth + 1;
            // One font line (metrics bottom minus top, cast to int before multiplying) times the
            // line count, plus 30 dp.
            layoutParams.height = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * line + Utils.dp2px(getContext(), 30);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType() == 1) {
            // 1: image message
            Lg.i(LOG_TAG, "---data.getImageUrl() != null===");
            chatItemContentImage.setVisibility(View.VISIBLE);
            // The URL is the safe files base followed by the content with its [img] and [/img]
            // markers stripped, so "[img]a/b.jpg[/img]" becomes base plus "a/b.jpg".
            Tools.showUrlImage(getContext(), ApiConstants.getSafeFilesUrl()+data.getContent().replace("[img]","").replace("[/img]",""),
                    chatItemContentImage);
            chatItemContentImage.setOnClickListener(v -> onImageClick(v));
            // Image and voice bubbles get a fixed 120 by 48 dp size.
            layoutParams.width = Utils.dp2px(getContext(), 120);
            layoutParams.height = Utils.dp2px(getContext(), 48);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType() == 3) {
            // 3: voice message
            Lg.i(LOG_TAG, "---data.getFilepath() != null===");
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemVoice.setImageResource(R.mipmap.imui_icon_voice_left3);
            // Voice taps are taken on the whole bubble but report the voice icon view to the
            // listener.
            chatItemLayoutContent.setOnClickListener(v -> onVoiceClick(v));
            layoutParams.width = Utils.dp2px(getContext(), 120);
            layoutParams.height = Utils.dp2px(getContext(), 48);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType()==2){
            // 2: video message
            mIvVideo.setVisibility(View.VISIBLE);
            // Video messages show only the thumbnail; the bubble stays hidden and its layout
            // params keep their previous values.
            mIvVideo.setOnClickListener(v -> onVideoClick(data,v));
        }
    }

    //图片点击事件
    private void onImageClick(View view) {
        // Position is read at tap time through getDataPosition, not captured at bind.
        listener.onImageClick(chatItemContentImage, getDataPosition());
    }

    //语音点击
    private void onVoiceClick(View view) {
        listener.onVoiceClick(chatItemVoice, getDataPosition());
    }

    //视频点击
    private void onVideoClick(MessageInfo messageInfo, View view) {


        // A non-null, non-empty file path is opened in place with PublicUtils.openVideo; otherwise
        // the listener receives the data position.
        if (messageInfo.getFilepath()!=null && !messageInfo.getFilepath().isEmpty()){
            String filepath = messageInfo.getFilepath();
            PublicUtils.openVideo(getContext(),filepath);
        }else {
            listener.onVideoClick(getDataPosition());

        }
    }

    private int computeLineCount(int len, int total) {
        return len / AppUtils.dip2px(getContext(), total) + 1;
    }

}
