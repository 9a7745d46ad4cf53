/*
 * Carries unread-message counts for friend messages, interaction messages and a total, each as an
 * int with a matching text field; the outer class wraps one Data object that callers set and read
 * through its accessors.
 */
package com.talsatix.dfssclub.result;

public class ResultGetUnreadMsgCnt extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing instance, as in
     * result.new Data(); the int counts default to 0 and the text fields to null until set.
     */
    public class Data {
        private int unreadFriendMsgCnt;
        private int unreadInteractionMsgCnt;
        private String unreadInteractionMsgCntTxt;
        private String unreadFriendMsgCntTxt;
        /**
         * The total is stored as given; nothing here derives it from the friend and interaction
         * counts, so whoever fills this object must set it separately.
         */
        private int unreadTotalMsgCnt;
        private String unreadTotalMsgCntTxt;

        public int getUnreadInteractionMsgCnt() {
            return unreadInteractionMsgCnt;
        }

        public void setUnreadInteractionMsgCnt(int unreadInteractionMsgCnt) {
            this.unreadInteractionMsgCnt = unreadInteractionMsgCnt;
        }

        public String getUnreadInteractionMsgCntTxt() {
            return unreadInteractionMsgCntTxt;
        }

        public void setUnreadInteractionMsgCntTxt(String unreadInteractionMsgCntTxt) {
            this.unreadInteractionMsgCntTxt = unreadInteractionMsgCntTxt;
        }

        public int getUnreadFriendMsgCnt() {
            return unreadFriendMsgCnt;
        }

        public void setUnreadFriendMsgCnt(int unreadFriendMsgCnt) {
            this.unreadFriendMsgCnt = unreadFriendMsgCnt;
        }

        public String getUnreadFriendMsgCntTxt() {
            return unreadFriendMsgCntTxt;
        }

        public void setUnreadFriendMsgCntTxt(String unreadFriendMsgCntTxt) {
            this.unreadFriendMsgCntTxt = unreadFriendMsgCntTxt;
        }

        public int getUnreadTotalMsgCnt() {
            return unreadTotalMsgCnt;
        }

        public void setUnreadTotalMsgCnt(int unreadTotalMsgCnt) {
            this.unreadTotalMsgCnt = unreadTotalMsgCnt;
        }

        public String getUnreadTotalMsgCntTxt() {
            return unreadTotalMsgCntTxt;
        }

        public void setUnreadTotalMsgCntTxt(String unreadTotalMsgCntTxt) {
            this.unreadTotalMsgCntTxt = unreadTotalMsgCntTxt;
        }
    }
}
