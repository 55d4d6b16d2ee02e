package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The guardians to pick for a trip: all friends, those already picked, the team captain of a
 * team trip, and the list shown below.
 */
public class SafingInfoList {
    private List<FriendInfo> allFriends;
    private List<FriendInfo> selectedFriends;
    private SafePerson selectGroups;
    private List<FriendInfo> downAllFriend;

    public List<FriendInfo> getAllFriends() {
        return allFriends;
    }

    public List<FriendInfo> getSelectedFriends() {
        return selectedFriends;
    }

    public SafePerson getSelectGroups() {
        return selectGroups;
    }

    public List<FriendInfo> getDownAllFriend() {
        return downAllFriend;
    }

    /** The person a team trip adds as guardian. */
    public static class SafePerson {
        private String id;
        private String userId;
        private String username;
        private String userPhone;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
