/*
 * Renders one outgoing chat message into a right-aligned row and sorts it as text, image or voice
 * by looking for the "[img]" and "[voice]" markers in its content. The constructor binds the views
 * and keeps the content bubble's layout params. bindMessage then shows the views for that kind of
 * message, resizes the bubble and sets the send-state indicators from the message's state code.
 * Image and voice clicks go to the HistoryAdapter listener with the row's data position.
 */
package com.elrolix.peoplesafety.adapter;

import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * 即时通讯模块—聊天会话列表中历史消息右侧item的ViewHolder
 */
public class ChatRightViewHolder extends BaseViewHolder {
    /**
     * Log tag passed to Lg in the image and voice branches.
     */
    private static final String TAG = "ChatRightViewHolder";


    /**
     * These view fields are filled by ButterKnife.bind in the constructor, so they are null before
     * it runs.
     */
    @BindView(R.id.chat_item_date)
    TextView chatItemDate;
    @BindView(R.id.chat_item_header)
    ImageView chatItemHeader;
    @BindView(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @BindView(R.id.chat_item_content_image)
    BubbleImageView chatItemContentImage;
    @BindView(R.id.chat_item_fail)
    ImageView chatItemFail;
    @BindView(R.id.chat_item_progress)
    ProgressBar chatItemProgress;
    @BindView(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @BindView(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @BindView(R.id.chat_item_layout_content)
    BubbleLinearLayout chatItemLayoutContent;


    /**
     * Receives image and voice clicks; handler is handed to GifTextView.setSpanText for text
     * messages.
     */
    private HistoryAdapter.OnChatItemListener historyAdapterListener;
    /**
     * Read once in the constructor and then changed and reapplied on every bind. Rows are reused,
     * so each branch sets both width and height or the previous message's size would stay.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Handler handler;


    /**
     * Entry point used by BaseViewHolder; any object that is not a MessageInfo fails the cast with
     * ClassCastException.
     */
    @Override
    public void setData(Object o) {
        bindMessage((MessageInfo)o);
    }

    /**
     * super inflates imui_item_chat_right into itemView, and ButterKnife must bind before
     * chatItemLayoutContent is read for its layout params.
     */
    public ChatRightViewHolder(ViewGroup parent, HistoryAdapter.OnChatItemListener historyAdapterListener, Handler handler) {
        super(parent, R.layout.imui_item_chat_right);
        ButterKnife.bind(this, itemView);
        this.historyAdapterListener = historyAdapterListener;
        this.handler = handler;

        layoutParams = (RelativeLayout.LayoutParams) chatItemLayoutContent.getLayoutParams();
    }

    /**
     * 根据数据类型进行不同的初始化
     * @param messageInfo 消息数据
     */
    public void bindMessage(MessageInfo messageInfo){

        // A null time becomes an empty string so a reused row does not keep the previous message's
        // date.
        chatItemDate.setText(messageInfo.getTime() !=null ? messageInfo.getTime() : "");

        // Every outgoing message gets the same local avatar resource.
        Glide.with(getContext()).load(R.mipmap.icon_security_item_header).into(chatItemHeader);

        // getContent() must be non-null, since contains() is called on it at once; content with
        // neither marker is treated as plain text.
        String sentString =  messageInfo.getContent();
        int textDevWidth;
        if ((!sentString.contains("[voice]")) && (!sentString.contains("[img]")) ) {

            // 文本消息
            String content = StrUtils.ToDBC(messageInfo.getContent().trim());
            // The trimmed text goes through StrUtils.ToDBC before it is handed to the span-aware
            // text view with the shared handler.
            chatItemContentText.setSpanText(handler, content, true);

            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
            chatItemContentImage.setVisibility(View.GONE);


            // Bubble width comes from the measured pixel width of the displayed text. At density
            // 2, text measuring 300px is under 200dp (400px), so the width becomes 300 + 60 =
            // 360px; text at 400px or more fills the parent.
            TextPaint textPaint = chatItemContentText.getPaint();
            textDevWidth = (int) textPaint.measureText(chatItemContentText.getText().toString().trim());
            if(textDevWidth < Utils.dp2px(getContext(), 200 )){
                layoutParams.width = textDevWidth + Utils.dp2px(getContext(), 30);
            }else {

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Height is estimated lines × font line height + 30dp padding. At density 2, a 900px
            // text gives 1 + 900/450 = 3 lines; with a 40px line height that is 120 + 60 = 180px.
            layoutParams.height = (int) estimateLineCount(textDevWidth, 225)
                    * (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) + Utils.dp2px(getContext(), 30);
            chatItemLayoutContent.setLayoutParams(layoutParams);

        } else {


            // Image is checked before voice, so content carrying both markers is shown as an
            // image.
            if (sentString.contains("[img]")) {
                Lg.i(TAG, "---data.getImageUrl() != null===");
                // Removing both tags leaves the relative path, e.g. "[img]a/b.jpg[/img]" becomes
                // "a/b.jpg", which is appended to ApiConstants.getSafeUrl().
                String filepath = sentString.replace("[img]", "");
                filepath = filepath.replace("[/img]", "");

                chatItemVoice.setVisibility(View.GONE);
                // The bubble layout is hidden here and the separate BubbleImageView carries the
                // picture, yet the bubble's params are still set to 120×48dp below.
                chatItemLayoutContent.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.VISIBLE);

                //显示图片
                Tools.showUrlImage(getContext(), ApiConstants.getSafeUrl() + filepath, chatItemContentImage);

                //点击查看图片
                chatItemContentImage.setOnClickListener(view -> onImageClick(view));

                layoutParams.width = Utils.dp2px(getContext(), 120);
                layoutParams.height = Utils.dp2px(getContext(), 48) ;
                chatItemLayoutContent.setLayoutParams(layoutParams);


            }
            else  if (sentString.contains("[voice]")) {
                // Voice rows show the icon and duration in the bubble and hide the text and image
                // views.
                Lg.i(TAG, "---data.getFilepath() != null===");
                chatItemVoice.setVisibility(View.VISIBLE);
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.VISIBLE);
                chatItemContentImage.setVisibility(View.GONE);

                //显示语音时间
                chatItemVoiceTime.setText(Utils.formatTime(messageInfo.getVoiceTime()));

                // The whole bubble, not just the voice icon, is the click target for playback.
                chatItemLayoutContent.setOnClickListener(view -> onVoiceClick(view));

                layoutParams.width = Utils.dp2px(getContext(), 120);
                layoutParams.height = Utils.dp2px(getContext(), 48) ;
                chatItemLayoutContent.setLayoutParams(layoutParams);


            }
        }



        // 发送状态: 3 发送中, 5 发送成功, 4 发送失败
        switch (messageInfo.getSendState()){
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 查看图片
     */
    private void onImageClick(View view) {
        // Sends code 1 with the image view and the item's position in the data list.
        historyAdapterListener.onViewClick(1,chatItemContentImage,getDataPosition());
    }

    /**
     * 语音播放
     */
    private void onVoiceClick(View view) {
        // Sends the same code 1 as the image click, so a listener can tell the two apart only by
        // the view argument (chatItemVoice here).
        historyAdapterListener.onViewClick(1,chatItemVoice,getDataPosition());
    }

    /**
     * Returns 1 plus how many whole lineWidth-dp lines fit in the text width, using integer
     * division. At density 2 with 225dp (450px), a 449px text gives 1 and a 450px text gives 2.
     */
    private int estimateLineCount(int textDevWidth, int lineWidth){
        int textDeLine = 1;
        textDeLine += textDevWidth/Utils.dp2px(getContext(), lineWidth);
        return textDeLine;

    }
}
