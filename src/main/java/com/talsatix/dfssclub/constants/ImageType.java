/*
 * Integer codes for image kinds, with separate front and back codes for each document; the seven
 * values run from 1 to 7 without repeats.
 */
package com.talsatix.dfssclub.constants;

public class ImageType {

    //编辑头像
    public static final int IMAGE_AVATARIMG = 3;

    //身份证
    public static final int IMAGE_ID_FRONTIMG = 1;
    public static final int IMAGE_ID_BACKING = 2;

    //驾驶证
    public static final int IMAGE_DRIVER_FRONTIMG = 6;
    public static final int IMAGE_DRIVER_BACKING = 7;

    //居住证
    public static final int IMAGE_RESIDENCE_FRONTIMG = 4;
    public static final int IMAGE_RESIDENCE_BACKING = 5;
}
