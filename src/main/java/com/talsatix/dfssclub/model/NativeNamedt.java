/*
 * Read-only id, name and introduction strings; getPickerViewText returns the same name as
 * getFchrNativeName, so a picker shows that name.
 */
package com.talsatix.dfssclub.model;

public class NativeNamedt {
    private String fintNativeID;
    private String fchrNativeName;
    private String fchrIntroduce;

    public String getFintNativeID() {
        return fintNativeID;
    }

    public String getFchrNativeName() {
        return fchrNativeName;
    }

    public String getFchrIntroduce() {
        return fchrIntroduce;
    }

    public String getPickerViewText() {
        return fchrNativeName;
    }
}
