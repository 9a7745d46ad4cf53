package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The topics of the user whose zone is open (extras user_id, gender).
 */
public class ZoneTopicsActivity extends ZoneListActivity {

    public ZoneTopicsActivity() {
        // Rows show content, location and creation time.
        super(API.GET_USER_TOPICS, "的话题", "content", "lbsProvince", "lbsCity", "createdAt");
    }
}
