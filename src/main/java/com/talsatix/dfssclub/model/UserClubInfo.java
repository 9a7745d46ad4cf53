/*
 * Read-only club summary: a User profile, three counts each with a matching text form, and a
 * TopicPlateConfig, none of which this class assigns itself.
 */
package com.talsatix.dfssclub.model;

public class UserClubInfo {
    private User userProfile;
    /**
     * Each int count and its Txt string are separate fields; nothing here derives one from the
     * other, so they may disagree.
     */
    private int userTotalClubCnt;
    private String userTotalClubCntTxt;
    private int totalTopicCnt;
    private String totalTopicCntTxt;
    private int unreadFriendMsgCnt;
    private String unreadFriendMsgCntTxt;
    private TopicPlateConfig topicPlateConfig;

    public User getUserProfile() {
        return userProfile;
    }

    public int getUserTotalClubCnt() {
        return userTotalClubCnt;
    }

    public String getUserTotalClubCntTxt() {
        return userTotalClubCntTxt;
    }

    public int getTotalTopicCnt() {
        return totalTopicCnt;
    }

    public String getTotalTopicCntTxt() {
        return totalTopicCntTxt;
    }

    public int getUnreadFriendMsgCnt() {
        return unreadFriendMsgCnt;
    }

    public String getUnreadFriendMsgCntTxt() {
        return unreadFriendMsgCntTxt;
    }

    public TopicPlateConfig getTopicPlateConfig() {
        return topicPlateConfig;
    }
}
