/*
 * Carries no data. Posting it makes ApplyOnlineFragment fetch its article again.
 */
package com.talsatix.dfssclub.model;

public class RefreshApplyOnline {
    public RefreshApplyOnline() {
    }
}
