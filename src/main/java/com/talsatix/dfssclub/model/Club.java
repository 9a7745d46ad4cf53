/*
 * A long snsClubId and a name, readable through getters only.
 */
package com.talsatix.dfssclub.model;

public class Club {
    private long snsClubId;
    private String name;

    public long getSnsClubId() {
        return snsClubId;
    }

    public String getName() {
        return name;
    }
}
