/*
 * Lists the school's QR codes under the title 二维码, with each row showing its title field.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The school's QR codes.
 */
public class QRCodeActivity extends SchoolListActivity {

    public QRCodeActivity() {
        super(API.GET_QRCODE, "二维码", "title");
    }
}
