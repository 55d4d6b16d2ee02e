/*
 * Backs the chat-room screens with four independent jobs, each with its own view interface, setter
 * and load method: server and local chat history, the police list, room members and recent
 * messages. The chatModel field is created on first use and then shared by the history and police
 * methods, while loadRoomInfo and loadMessages build a fresh ChatHistoryModel on every call.
 * Server history arrives as tagged text and is turned into MessageInfo items by toMessageInfo
 * before it reaches the view. Each load method dereferences its view at once, so the matching
 * setter must run before it.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Activity.alarm.ChatRoomActivity;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ChatHistoryEntity;
import com.elrolix.peoplesafety.javabean.ChatRoomInfo;
import com.elrolix.peoplesafety.javabean.PoliceInfo;
import com.elrolix.peoplesafety.model.ChatHistoryModel;
import com.elrolix.peoplesafety.model.ChatRoomModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomPresenter extends BasePresenter {

    private static final String LOG_TAG = "ChatRoomPresenter";

    /**
     * Receives the results of loadChatHistory and readChatHistory, and supplies the context when
     * either history method has to create chatModel.
     */
    private ChatMessageView view;
    private ChatHistoryView historyView;
    /**
     * Built by whichever of loadChatHistory, saveChatHistory, readChatHistory or loadPolice runs
     * first, then reused with that first view's context for the presenter's lifetime.
     */
    private ChatHistoryModel chatModel;
    private ChatRoomInfoView roomView;
    private PoliceListView policeView;

    public ChatRoomPresenter() {
        super();
    }


    public void setView(ChatMessageView view) {
        this.view = view;
    }

    /**
     * Requests the room's history from the server and maps each ChatHistoryEntity through
     * toMessageInfo, so media tags become typed messages with download URLs.
     */
    public void loadChatHistory(String teamId) {
        if (chatModel == null) {
            chatModel = new ChatHistoryModel(view.getActContext());
        }
        chatModel.getChatRoomInfo(teamId, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                // A missing list ends the callback quietly, with no view method called.
                if (json.getList() == null) {
                    return;
                }
                Type listType = new TypeToken<List<ChatHistoryEntity>>() {
                }.getType();
                List<ChatHistoryEntity> postList = gson.fromJson(json.getList().toString(), listType);

                // A parsed list that is null or empty shows nothing; only a non-empty list reaches
                // showHistory.
                if (postList != null && postList.size() != 0) {
                    ArrayList<MessageInfo> list = new ArrayList();
                    for (ChatHistoryEntity entity : postList) {
                        list.add(toMessageInfo(entity));
                    }
                    view.showHistory(list);
                    Lg.i(LOG_TAG, "---checkChatHistory===" + json.toString());
                }
            }
        });
    }

    /**
     * Hands the list straight to the model under teamId; list must not be null, because its size
     * is logged first.
     */
    public void saveChatHistory(String teamId, ArrayList<MessageInfo> list) {
        Lg.i(LOG_TAG, "---saveChatHistory===" + list.size());
        if (chatModel == null) {
            chatModel = new ChatHistoryModel(view.getActContext());
        }
        chatModel.saveChatHistory(teamId, list);
    }

    public void readChatHistory(String teamId) {
        Lg.i(LOG_TAG, "---readChatHistory===");

        if (chatModel == null) {
            chatModel = new ChatHistoryModel(view.getActContext());
        }
        // Reads the copy stored locally by saveChatHistory, with no network call, and shows it
        // only when it holds at least one message.
        ArrayList<MessageInfo> list = chatModel.loadChatHistory(teamId);
        if (list != null && list.size() > 0) {
            view.showHistory(list);
        }
    }


    /**
     * Entries named exactly 您 get the security header icon, type 2 and an empty name; all others
     * get the police header icon, type 1 and the name 民警. Every result has send state 5.
     */
    private MessageInfo toMessageInfo(ChatHistoryEntity entity) {
        MessageInfo info = new MessageInfo();
        info.setId(entity.getId());
        if ("您".equals(entity.getName())) {
            info.setHeader(ChatRoomActivity.securityHeaderIcon);
            info.setType(2);
            info.setName("");
        } else {
            info.setHeader(ChatRoomActivity.policeHeaderIcon);
            info.setType(1);
            info.setName("民警");
        }
        info.setSendState(5);
        // Only the closing tag is checked, in the order image, voice, video. For example
        // "[img]abc[/img]" gives the id "abc", message type 1 and an image URL built from "abc";
        // replace drops every copy of both tags, wherever they occur.
        if (entity.getMsg().contains("[/img]")) {
            String id = entity.getMsg().replace("[img]","").replace("[/img]","");
            info.setMessageType(1);
            info.setImageUrl(Tools.getIdToDownloadUrl(id));
        } else if (entity.getMsg().contains("[/voice]")) {
            String id = entity.getMsg().replace("[voice]","").replace("[/voice]","");
            info.setMessageType(3);
            info.setFilepath(Tools.getIdToDownloadUrl(id));
        } else if (entity.getMsg().contains("[/video]")) {
            String id = entity.getMsg().replace("[video]","").replace("[/video]","");
            info.setMessageType(2);
            info.setImageUrl(Tools.getIdToDownloadUrl(id));
        } else {
            // Text with none of the three closing tags is kept whole as content, with message type
            // 4.
            info.setMessageType(4);
            info.setContent(entity.getMsg());
        }
        return info;
    }


    @Override
    public void start2() {

    }

    public void setPoliceView(PoliceListView view) {
        this.policeView = view;
    }

    /**
     * Fetches the police list for a locale using the stored token, through a new ChatRoomModel;
     * setPoliceView must come first.
     */
    public void loadPolice(String locale) {
        if (chatModel == null) {
            chatModel = new ChatHistoryModel(policeView.getActContext());
        }
        String token = SpHelper.getInstance().getToken();
        new ChatRoomModel(policeView.getActContext()).getFireList(token, locale, new Callback<BaseJson>() {

            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson json = response.body();

                // A null body or a non-zero code calls showError; a success with no list shows an
                // empty list instead of an error.
                if (json != null && json.code == 0) {
                    List<PoliceInfo> polices = json.getList() == null ? new ArrayList<PoliceInfo>()
                            : gson.<List<PoliceInfo>>fromJson(json.getList().toString(),
                            new TypeToken<List<PoliceInfo>>() {}.getType());

                    policeView.showPolice(polices);
                } else {
                    policeView.showError();
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {

                // Transport failures, where no response arrived, go to requestFailure rather than
                // showError.
                policeView.requestFailure(t);
            }
        });
    }

    public interface PoliceListView extends LoadingView {
        void showPolice(List<PoliceInfo> list);
        void showError();
    }

    public interface ChatHistoryView extends LoadingView {
        void showMessages(List<MessageInfo> list);
    }

    public void setLocation(double latitude, double longitude, String address) {

    }

    public interface ChatMessageView extends LoadingView {
        void showHistory(ArrayList<MessageInfo> list);
        void showEmpty();
    }

    public void setRoomView(ChatRoomInfoView view) {
        this.roomView = view;
    }

    /**
     * Builds a new model on each call and parses the response obj into a single ChatRoomInfo;
     * setRoomView must come first.
     */
    public void loadRoomInfo(String roomId) {
        ChatHistoryModel model = new ChatHistoryModel(roomView.getActContext());
        model.getChatRoomMembers(roomId, new JsonCallback(roomView) {
            @Override
            public void onSuccess(BaseJson json) {
                ChatRoomInfo chatRoomInfo = gson.fromJson(json.getObj().toString(), ChatRoomInfo.class);
                roomView.showRoomInfo(chatRoomInfo);
            }
        });
    }

    public void setHistoryView(ChatHistoryView view) {
        this.historyView = view;
    }

    public void loadMessages(String teamId) {
        ChatHistoryModel model = new ChatHistoryModel(historyView.getActContext());
        model.getRecentChats(teamId, new JsonCallback(historyView) {
            @Override
            public void onSuccess(BaseJson json) {
                // The list is parsed straight into MessageInfo, so unlike loadChatHistory no tag
                // parsing or icon assignment happens here.
                List<MessageInfo> list = gson.fromJson(json.getList().toString(), new TypeToken<List<MessageInfo>>() {
                }.getType());

                historyView.showMessages(list);
            }
        });
    }

    public interface ChatRoomInfoView extends LoadingView {
        void showRoomInfo(ChatRoomInfo entity);
    }

}
