/*
 * Loads chat contacts and watch family-group messages through a shared SchoolModel. onResume reads
 * the stored school role and requests either the students or the parents; LinkmanCallback parses
 * the reply and routes it to the matching SchoolChatView method. The group methods report to a
 * separate FamilyGroupView, and a sent message reloads the room's full message list on success.
 * Each attach call replaces mModel with one built from that view's context, so the view that
 * matches the method being used must be attached first.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LastMsg;
import com.elrolix.peoplesafety.javabean.SchoolLinkmanBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The campus chat contacts by the verified role: a parent chats with the children (and their
 * watches' family groups), a student with the parents; and a watch family group's messages.
 */
public class SchoolChatPresenter extends BasePresenter {
    /**
     * These values are compared with SpHelper's stored school role; any other role makes onResume
     * send no request at all.
     */
    private static final int ROLE_STUDENT = 2;
    private static final int ROLE_PARENT = 3;

    private SchoolChatView mView;
    private FamilyGroupView mGroupView;
    private SchoolModel mModel;

    public interface SchoolChatView extends BaseView {
        void getStudentListSuccess(List<SchoolLinkmanBean> list);

        void getParentListSuccess(List<SchoolLinkmanBean> list);
    }

    /** FamilyGroupChatActivity: the family group's messages, oldest first. */
    public interface FamilyGroupView extends BaseView {
        void setGroupMessages(List<LastMsg> list);
    }

    public void attachView(SchoolChatView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void attachGroupView(FamilyGroupView view) {
        mGroupView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    /** Lists the contacts again each time the list shows. */
    public void onResume() {
        // Role 3 requests students and role 2 requests parents; the boolean tells LinkmanCallback
        // which view method receives the list.
        int role = SpHelper.getInstance().getSchoolRole();
        if (role == ROLE_PARENT) {
            mModel.getChatStudents(new LinkmanCallback(true));
        } else if (role == ROLE_STUDENT) {
            mModel.getChatParents(new LinkmanCallback(false));
        }
    }

    public void getGroupMessages(String roomId) {
        mModel.getGroupMessages(roomId, new BaseCallback(mGroupView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A missing list becomes an empty one, so the view is still called and can clear
                // its messages.
                List<LastMsg> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<LastMsg>>() {
                }.getType());
                mGroupView.setGroupMessages(list);
            }
        });
    }

    public void sendGroupMessage(String roomId, String content) {
        mModel.sendGroupMessage(roomId, content, new BaseCallback(mGroupView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The sent message is not appended locally; the whole list is fetched again, so
                // the view shows what the server returns.
                getGroupMessages(roomId);
            }
        });
    }

    private class LinkmanCallback extends BaseCallback {
        /**
         * True when the request was for students. It is fixed at construction because both lists
         * share one parse step.
         */
        private final boolean students;

        LinkmanCallback(boolean students) {
            super(mView);
            this.students = students;
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            List<SchoolLinkmanBean> list = baseJson.getList() == null ? new ArrayList<>()
                    : mGson.fromJson(baseJson.getList(), new TypeToken<List<SchoolLinkmanBean>>() {
            }.getType());
            if (students) {
                mView.getStudentListSuccess(list);
            } else {
                mView.getParentListSuccess(list);
            }
        }
    }
}
