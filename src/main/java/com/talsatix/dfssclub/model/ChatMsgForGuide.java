/*
 * One message of the guide chat, mutable through setters: a fromUser flag and the msg text,
 * optionally with a learning status, a service phone and a list of Faq entries. setItems stores
 * the list it is given and getItems returns that same list, so a change made through either
 * reference shows in both. No setter checks its value, so any field may be null.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

public class ChatMsgForGuide {
    private boolean fromUser;
    private String msg;
    private String learningStatus;
    private String servicePhone;
    private List<Faq> items;

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLearningStatus() {
        return learningStatus;
    }

    public void setLearningStatus(String learningStatus) {
        this.learningStatus = learningStatus;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public List<Faq> getItems() {
        return items;
    }

    public void setItems(List<Faq> items) {
        this.items = items;
    }
}
