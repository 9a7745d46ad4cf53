package com.talsatix.dfssclub.constants;

/**
 * Kinds of the app's QR codes, read from the second "|" field of a scanned text: a scan-login code
 * carries the name, a group-buy code the value.
 */
public enum QRCodeEnum {

    SCANLOGIN("ScanLogin", 1),
    GROUPBUY("GroupBuy", 2),
    ;
    private String name;
    private int value;

    private QRCodeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The code's own name, e.g. "ScanLogin", not the constant name() "SCANLOGIN".
     */
    public String getName() {
        return name;
    }

    /**
     * 1 or 2, not the ordinal.
     */
    public int getValue() {
        return value;
    }
}
