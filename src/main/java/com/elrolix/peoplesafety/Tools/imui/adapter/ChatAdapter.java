/*
 * Binds each MessageInfo to a row whose layout follows its type. getViewType returns the message's
 * type, and OnCreateViewHolder inflates the left layout for 1 and the right one for any other
 * value. Each bound row hides its text, picture and voice views first, then shows only the one its
 * messageType needs. Taps on the avatar, picture and voice icon go to the single registered
 * listener with the row's data position, and do nothing while no listener is set.
 */
package com.elrolix.peoplesafety.Tools.imui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.Tools;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The chat list of the police chat room: one row per MessageInfo, received messages (type 1) on
 * the left with the sender's name, sent ones (type 2) on the right; a row shows the text, the
 * picture / video, the voice note or the "revoked" line its messageType says.
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {

    /** Shared by the rows for their delayed work; the room clears it while the list scrolls. */
    public Handler handler = new Handler();
    /**
     * Only one listener is held; a later addItemClickListener call replaces it.
     */
    private onItemClickListener listener;

    public ChatAdapter(Context context) {
        super(context);
    }

    public void addItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // The message type doubles as the view type, so left and right rows are recycled
        // separately.
        return getItem(position).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the right-hand layout; for example, both 2 and 0 do.
        return new MessageHolder(parent, viewType == 1 ? R.layout.imui_item_chat_left : R.layout.imui_item_chat_right);
    }

    private class MessageHolder extends BaseViewHolder<MessageInfo> {
        private final TextView name;
        private final TextView content;
        private final ImageView image;
        private final ImageView voice;
        private final ImageView header;

        /**
         * Both layouts must contain all five ids, because setData uses each view without a null
         * check.
         */
        MessageHolder(ViewGroup parent, int layout) {
            super(parent, layout);
            name = itemView.findViewById(R.id.chat_item_name);
            content = itemView.findViewById(R.id.chat_item_content_text);
            image = itemView.findViewById(R.id.chat_item_content_image);
            voice = itemView.findViewById(R.id.chat_item_voice);
            header = itemView.findViewById(R.id.chat_item_header);
        }

        @Override
        public void setData(MessageInfo data) {
            name.setText(data.getName() == null ? "" : data.getName());
            // A header of 0 leaves whatever image the avatar view already shows.
            if (data.getHeader() != 0) header.setImageResource(data.getHeader());
            // The position is read when the avatar is tapped, not when the row is bound.
            header.setOnClickListener(v -> { if (listener != null) listener.onHeaderClick(getDataPosition()); });
            // All three views are hidden first, because a recycled row may still show another
            // message's view.
            content.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            switch (data.getMessageType()) {
                // Message types 1 and 2 both show the picture view, loaded from getImageUrl. The
                // click hands over the tapped view along with the position.
                case 1:
                case 2:
                    image.setVisibility(View.VISIBLE);
                    Tools.showUrlImage(getContext(), data.getImageUrl(), image);
                    image.setOnClickListener(v -> { if (listener != null) listener.onImageClick(v, getDataPosition()); });
                    break;
                case 3:
                    voice.setVisibility(View.VISIBLE);
                    // Hands over the voice ImageView itself, so the caller can change that icon.
                    voice.setOnClickListener(v -> { if (listener != null) listener.onVoiceClick(voice, getDataPosition()); });
                    break;
                // 5 shows a fixed "revoked" line in place of the message's content.
                case 5:
                    content.setVisibility(View.VISIBLE);
                    content.setText(R.string.chat_message_revoked);
                    break;
                // Every other type, such as 0 or 4, shows getContent() as plain text.
                default:
                    content.setVisibility(View.VISIBLE);
                    content.setText(data.getContent());
                    break;
            }
        }
    }

    /**
     * Every position passed here comes from getDataPosition at tap time.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);
    }
}
