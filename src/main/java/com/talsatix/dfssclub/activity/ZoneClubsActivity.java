package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The clubs of the user whose zone is open (extras user_id, gender).
 */
public class ZoneClubsActivity extends ZoneListActivity {

    /**
     * Rows show only the club name; the title reads 他的俱乐部 or 她的俱乐部.
     */
    public ZoneClubsActivity() {
        super(API.GET_USER_CLUBS, "的俱乐部", "name");
    }
}
