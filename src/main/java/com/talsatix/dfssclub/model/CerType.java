/*
 * A getter-only id and name pair; getPickerViewText returns the same value as getFchrCerTypeName.
 */
package com.talsatix.dfssclub.model;

public class CerType {
    private String fchrCerTypeID;
    private String fchrCerTypeName;

    public String getFchrCerTypeID() {
        return fchrCerTypeID;
    }

    public String getFchrCerTypeName() {
        return fchrCerTypeName;
    }

    public String getPickerViewText() {
        return fchrCerTypeName;
    }
}
