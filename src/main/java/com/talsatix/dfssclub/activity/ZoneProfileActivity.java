package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The profile of the user whose zone is open (extras user_id, gender).
 */
public class ZoneProfileActivity extends ZoneListActivity {

    public ZoneProfileActivity() {
        // Rows show name, province, city and signature.
        super(API.GET_PROFILE, "的资料", "name", "provinceName", "cityName", "signature");
    }
}
