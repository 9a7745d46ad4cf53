/*
 * A long userId with name and avatar strings, readable through getters only.
 */
package com.talsatix.dfssclub.model;

public class Friend {
    private long userId;
    private String name;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
