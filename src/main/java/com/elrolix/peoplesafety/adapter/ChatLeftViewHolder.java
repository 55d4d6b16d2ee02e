/*
 * View holder for the other party's chat messages, binding one MessageInfo into the date, name,
 * fixed header icon and a content area. The content string decides the layout. Text containing an
 * [img] tag becomes a remote image, text containing a [voice] tag becomes a voice bubble showing
 * its duration, and anything else becomes a text bubble. Each branch sets visibility for every
 * content view and resizes the bubble through one shared LayoutParams object. Taps on the image or
 * voice bubble are forwarded to the HistoryAdapter listener with the item's data position.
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
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleImageView;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleLinearLayout;
import com.elrolix.peoplesafety.Tools.imui.widget.GifTextView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;

/**
 * 聊天界面 向导那边回复视图
 */
public class ChatLeftViewHolder extends BaseViewHolder {

    private static final String TAG = "ChatLeftViewHolder";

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
    private HistoryAdapter.OnChatItemListener listener;
    private Handler handler;
    /**
     * Held from the constructor and mutated on every bind; each branch sets both width and height
     * so a recycled holder keeps no size from the previous message.
     */
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    public void setData(Object data) {
        // Data must be a MessageInfo, or the cast throws ClassCastException.
        bindMessage((MessageInfo) data);
    }

    public ChatLeftViewHolder(ViewGroup parent, HistoryAdapter.OnChatItemListener listener, Handler handler) {
        super(parent, R.layout.imui_item_chat_left);
        // Binding must happen before the next line reads the bubble's layout params.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.handler = handler;
        layoutParams = (RelativeLayout.LayoutParams) chatItemLayoutContent.getLayoutParams();
    }

    public void bindMessage(MessageInfo data) {
        // A null time is shown as an empty string instead of being passed to setText.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        chatItemName.setText(data.getName());
        Glide.with(getContext()).load(R.mipmap.icon_item_police_header).into(chatItemHeader);

        String s = data.getContent();
        // Content must not be null, because contains is called on it. [img] is tested first, so
        // content with both tags is shown as an image.
        if (s.contains("[voice]") || s.contains("[img]")) {
            if (s.contains("[img]")) {
                Lg.i(TAG, "---data.getImageUrl() != null===");
                chatItemVoice.setVisibility(View.GONE);
                chatItemLayoutContent.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.VISIBLE);
                // Removes both the opening and closing tags, and the remaining path is appended to
                // ApiConstants.getSafeUrl().
                String imageUrl = s.replace("[img]", "").replace("[/img]", "");
                Tools.showUrlImage(getContext(), ApiConstants.getSafeUrl() + imageUrl, chatItemContentImage);
                chatItemContentImage.setOnClickListener(this::onImageClick);
                //设置背景大小 单位dp
                layoutParams.width = Utils.dp2px(getContext(), 120);//图片固定
                layoutParams.height = Utils.dp2px(getContext(), 48);
                chatItemLayoutContent.setLayoutParams(layoutParams);
            } else if (s.contains("[voice]")) {
                Lg.i(TAG, "---data.getFilepath() != null===");
                chatItemVoice.setVisibility(View.VISIBLE);
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.VISIBLE);
                chatItemContentImage.setVisibility(View.GONE);
                chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
                chatItemLayoutContent.setOnClickListener(this::onVoiceClick);
                //设置背景大小 单位dp
                layoutParams.width = Utils.dp2px(getContext(), 120);
                layoutParams.height = Utils.dp2px(getContext(), 48);
                chatItemLayoutContent.setLayoutParams(layoutParams);
            }

        } else {//文字
            String content = data.getContent();
            // Every space is removed and the text is passed through StrUtils.ToDBC before being
            // set.
            content = content.replace(" ", "");
            content = StrUtils.ToDBC(content);
            chatItemContentText.setSpanText(handler, content, true);

            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);

            TextPaint paint = chatItemContentText.getPaint();
            // Measures the displayed text after span processing, trimmed, in pixels.
            float contentW = paint.measureText(chatItemContentText.getText().toString().trim());//measureText 获取文字实际宽度，UI自适应
            int a_con_w = (int) contentW;
            // At density 2, 200 dp is 400 px. A 300 px text gives a width of 60 + 300 = 360 px,
            // while 1000 px text fills the parent.
            if (a_con_w < Utils.dp2px(getContext(), 200)) {//设置固定宽度，不同屏幕显示不同
                layoutParams.width = Utils.dp2px(getContext(), 30) + (int) contentW;
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            int lineCount = calcLineCount((int) contentW, 225);
            // 高度 = 行高（取整）× 行数 + 30dp
            float spacing = paint.getFontMetrics().bottom - paint.getFontMetrics().top;//下行线-上行线
            // Example at density 2: 1000 px text gives 1000/450 + 1 = 3 lines; with a 40 px line
            // height, 40×3 + 60 = 180 px.
            int height = (int) spacing * lineCount + Utils.dp2px(getContext(), 30);
            layoutParams.height = height;

            chatItemLayoutContent.setLayoutParams(layoutParams);
        }
    }

    private void onImageClick(View view) {
        listener.onViewClick(0, chatItemContentImage, getDataPosition());
    }

    private void onVoiceClick(View view) {
        // Voice bubble taps are sent to the listener's onImageClick, passing the voice icon view.
        listener.onImageClick(0, chatItemVoice, getDataPosition());
    }

    private int calcLineCount(int textWidth, int size) {
        // Integer division plus one, so any text narrower than one line width, including empty
        // text, counts as one line.
        return textWidth / Utils.dp2px(getContext(), size) + 1;
    }
}
