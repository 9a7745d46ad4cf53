// Stand-in for small-video-record2's StringUtils: the string test the app calls.
package com.mabeijianxi.smallvideorecord2;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
