package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * A list of the chosen school under a fixed title: its list call is asked with the drivingSchoolId;
 * a row shows the fields named.
 */
public abstract class SchoolListActivity extends ItemListActivity {
    private final API listApi;
    private final String title;

    /**
     * rowFields go to ItemListActivity as the item fields a row shows; the list call and title are
     * fixed per subclass.
     */
    protected SchoolListActivity(API listApi, String title, String... rowFields) {
        super(rowFields);
        this.listApi = listApi;
        this.title = title;
    }

    @Override
    protected API getListApi() {
        return listApi;
    }

    @Override
    protected String getScreenTitle() {
        return title;
    }

    @Override
    protected void addListParams(MParam param) {
        // Every list call is limited to the school held in F.drivingSchoolId when the call is
        // made.
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
