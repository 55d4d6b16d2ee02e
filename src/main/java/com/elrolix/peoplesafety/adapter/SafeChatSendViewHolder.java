/*
 * Renders one sent chat message in a list row together with its delivery status. bindMessage sets
 * the date and avatar and hides every content view. It then shows and sizes the views for message
 * type 4 text, 1 image, 3 voice or 2 video. Finally it shows the progress bar or the failure icon
 * according to the send state. Image and voice taps report the row's data position to the
 * adapter's ChatActionListener. A video with a non-empty file path is opened directly, and
 * otherwise the tap also goes to the listener.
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

public class SafeChatSendViewHolder extends BaseViewHolder {
    //日志信息
    private static final String LOG_TAG = "ChatRightViewHolder";
    @BindView(R.id.chat_item_date)
    TextView chatItemDate;
    @BindView(R.id.chat_item_header)
    ImageView chatItemHeader;
    @BindView(R.id.chat_item_content_text)
    GifTextView chatItemContentText;
    @BindView(R.id.chat_item_content_image)
    BubbleImageView chatItemContentImage;
    /**
     * Made visible only for send state 4.
     */
    @BindView(R.id.chat_item_fail)
    ImageView chatItemFail;
    /**
     * Made visible only for send state 3.
     */
    @BindView(R.id.chat_item_progress)
    ProgressBar chatItemProgress;
    @BindView(R.id.chat_item_voice)
    ImageView chatItemVoice;
    @BindView(R.id.chat_item_layout_content)
    BubbleLinearLayout chatItemLayoutContent;
    @BindView(R.id.chat_item_voice_time)
    TextView chatItemVoiceTime;
    @BindView(R.id.iv_video)
    RoundImageView mIvVideo;

    /**
     * Callback from the adapter; image and voice taps always reach it, video taps only when no
     * file path is set.
     */
    private SafeChatAdapter.ChatActionListener listener;
    /**
     * Shared adapter Handler, passed to setSpanText for text messages.
     */
    private Handler handler;
    /**
     * The bubble's own LayoutParams, fetched once and mutated on each bind, so sizes persist
     * wherever a branch leaves them unset.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The item must be a MessageInfo or the cast throws ClassCastException.
     */
    @Override
    public void setData(Object data) {
        bindMessage((MessageInfo) data);
    }

    /**
     * Binding must come before chatItemLayoutContent is read, since that field is null until then.
     */
    public SafeChatSendViewHolder(ViewGroup parent, SafeChatAdapter.ChatActionListener listener, Handler handler) {
        super(parent, R.layout.imui_item_chat_right_safe);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.handler = handler;
        layoutParams = (RelativeLayout.LayoutParams) chatItemLayoutContent.getLayoutParams();

    }

    public void bindMessage(MessageInfo data) {
        // Falls back to the current time in milliseconds, as a decimal string, when the message
        // has no time.
        String sendDate = data.getTime()!=null ? data.getTime() : System.currentTimeMillis()+"";
        chatItemDate.setText(TimeUtils.getAllTimeShort(sendDate));
        Glide.with(getContext()).load(data.getHeader()).into(chatItemHeader);
        // Hides every content view so only the branch for this type shows its own; a type outside
        // 1 to 4 shows no content.
        mIvVideo.setVisibility(View.GONE);
        chatItemVoice.setVisibility(View.GONE);
        chatItemLayoutContent.setVisibility(View.GONE);
        chatItemVoiceTime.setVisibility(View.GONE);
        chatItemContentText.setVisibility(View.GONE);
        chatItemContentImage.setVisibility(View.GONE);

        // 4: text message
        if (data.getType() == 4) {
            // Only surrounding whitespace is trimmed, so inner spaces survive into StrUtils.ToDBC
            // and the spans.
            final String s = StrUtils.ToDBC(data.getContent().trim());
            chatItemContentText.setSpanText(handler, s, true);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            final TextPaint paint = chatItemContentText.getPaint();
            // Measures the rendered text after setSpanText, trimmed, with the view's own paint.
            final int len = (int) paint.measureText(chatItemContentText.getText().toString().trim());
            // Screen width minus 88 dp through dip2px; with a 1080 px screen and dip2px returning
            // 264 this is 816 px.
            int maxWidth = ScreenUtils.getScreenWidth(getContext()) - AppUtils.dip2px(getContext(), 56 + 32);
            // Len 400 against 816 gives a single-line bubble 400 px plus dp2px(30) wide; len at or
            // above the limit fills the parent and may wrap.
            if (len < maxWidth) {
                layoutParams.width = Utils.dp2px(getContext(), 30) + len;
                chatItemContentText.setSingleLine(true);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                chatItemContentText.setSingleLine(false);
            }
            // Integer-division estimate: len 1700 with maxWidth 816 gives 1700 / 816 + 1 = 3
            // lines.
            int line = len / maxWidth + 1;
            // Font line height from the metrics (cast to int before multiplying) times the line
            // count, plus 30 dp.
            layoutParams.height = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * line + Utils.dp2px(getContext(), 30);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType() == 1) {
            // 1: image message
            Lg.i(LOG_TAG, "---data.getImageUrl() != null===" + data.getContent());
            chatItemContentImage.setVisibility(View.VISIBLE);
            // A non-null image URL is loaded straight through Glide; otherwise the URL is the safe
            // files base plus the content with [img] and [/img] removed.
            if (data.getImageUrl() != null) {
                Glide.with(getContext()).load(data.getImageUrl()).into(chatItemContentImage);
            } else {
                Tools.showUrlImage(getContext(), ApiConstants.getSafeFilesUrl() + data.getContent().replace("[img]", "").replace("[/img]", ""),
                        chatItemContentImage);
            }
            chatItemContentImage.setOnClickListener(v -> onImageClick(v));
            // Image and voice bubbles use a fixed 120 by 48 dp size.
            layoutParams.width = Utils.dp2px(getContext(), 120);
            layoutParams.height = Utils.dp2px(getContext(), 48);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType() == 3) {
            // 3: voice message
            Lg.i(LOG_TAG, "---data.getFilepath() != null===");
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemVoice.setImageResource(R.mipmap.imui_icon_voice_right3);
            // The whole bubble takes voice taps, but the listener receives the voice icon view.
            chatItemLayoutContent.setOnClickListener(v -> onVoiceClick(v));
            layoutParams.width = Utils.dp2px(getContext(), 120);
            layoutParams.height = Utils.dp2px(getContext(), 48);
            chatItemLayoutContent.setLayoutParams(layoutParams);
        } else if (data.getType()==2){
            // 2: video message
            mIvVideo.setVisibility(View.VISIBLE);
            // Only the thumbnail is shown for video; the bubble stays hidden and keeps its old
            // layout params.
            mIvVideo.setOnClickListener(v -> onVideoClick(data,v));
        }
        // A state other than 3, 4 or 5 matches no case and leaves both the progress bar and the
        // failure icon as they were.
        switch (data.getSendState()) {
            // send failed
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
            // sending
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            // sent
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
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
        Lg.i(LOG_TAG, "setData=======================: " + messageInfo.getFilepath());

        if (messageInfo.getFilepath() != null && !messageInfo.getFilepath().isEmpty()) {
            // Collapses one doubled separator, so "a/video//video/b.mp4" becomes
            // "a/video/video/b.mp4" before PublicUtils.openVideo.
            String filepath = messageInfo.getFilepath().replace("video//video", "video/video");
            PublicUtils.openVideo(getContext(), filepath);
        } else {
            // Without a local file path, the listener decides what to do, given the data position.
            listener.onVideoClick(getDataPosition());

        }
    }


    private int computeLineCount(int len, int total) {
        return len / AppUtils.dip2px(getContext(), total) + 1;
    }


}
