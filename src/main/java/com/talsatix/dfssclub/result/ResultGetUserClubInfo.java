/*
 * Wraps one UserClubInfo payload in a Result, stored and returned by reference through its
 * accessors.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.UserClubInfo;

public class ResultGetUserClubInfo extends Result {
    private UserClubInfo data;

    public UserClubInfo getData() {
        return data;
    }

    public void setData(UserClubInfo data) {
        this.data = data;
    }
}
