/*
 * Extends the WebRTC library's MediaInfoBean with a list of text entries. Each SendText entry is a
 * MessageInfo chat message that carries its raw nickname, sender id and text. setHistoryData
 * copies those raw fields into the inherited message fields. It must be called after the three raw
 * fields are filled, because it reads them directly.
 */
package com.elrolix.peoplesafety.javabean;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.SpHelper;

import java.io.Serializable;
import java.util.List;

public class MediaInfoTextBean extends MediaInfoBean implements Serializable{
    private List<SendText> text;

    public List<SendText> getText() {
        return text;
    }

    public void setText(List<SendText> text) {
        this.text = text;
    }

    public static class SendText extends MessageInfo implements Serializable {
        private String nickName;
        private String sender;
        private String text;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        // 将历史记录转为消息：他人发送的放左侧(1)，自己发送的放右侧(2)
        public void setHistoryData() {
            // Overwrites any name, content, type and send state already held, so a second call
            // just reapplies the same values. sender must be non-null here, since equals is called
            // on it.
            this.setName(nickName);
            this.setContent(text);
            // Both this message type and the send state below are fixed for every history entry,
            // whichever side it is placed on.
            this.setMessageType(4);
            // Compares against the user id held by the SpHelper instance at call time, so the side
            // chosen depends on who is logged in when this runs.
            if (!sender.equals(SpHelper.getInstance().getUserId())) {
                this.setType(1);
            } else {
                this.setType(2);
            }
            this.setSendState(5);
        }
    }

}
