/*
 * User profile with id, name, avatar, gender and type codes, student number, friend flag and
 * token; only the friend flag and the token can be changed after creation.
 */
package com.talsatix.dfssclub.model;

public class User {
    private long userId;
    private String name;
    private String avatar;
    private int gender;
    private int userType;
    private String studentNum;
    private boolean isFriend;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getUserType() {
        return userType;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token with no check, so null or empty strings are stored as given.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
