/*
 * Read-only merchant id and contact phone; nothing in the class assigns either field.
 */
package com.talsatix.dfssclub.model;

public class MerchantInfo {
    private int merchantId;
    private String contactPhone;

    public int getMerchantId() {
        return merchantId;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
