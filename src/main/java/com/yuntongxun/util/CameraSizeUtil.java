/*
 * Camera helpers: a lazily created single instance that holds a width comparator for Camera.Size,
 * plus linear searches of capability lists for a given string and for the JPEG format.
 */
package com.yuntongxun.util;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

public final class CameraSizeUtil {
    private static CameraSizeUtil instance;
    private CameraSizeUtil.SizeComparator sizeComparator = new CameraSizeUtil.SizeComparator();

    private CameraSizeUtil() {
    }

    public static CameraSizeUtil getInstance() {
        // Created on the first call and returned unchanged after that.
        return instance == null?(instance = new CameraSizeUtil()):instance;
    }

    public static boolean containsString(List<String> list, String value) {
        for(int i = 0; i < list.size(); ++i) {
            // equals is called on value, so a null value throws NullPointerException, while null
            // list entries simply don't match.
            if(value.equals(list.get(i))) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsJpegFormat(List<Integer> formats) {
        for(int i = 0; i < formats.size(); ++i) {
            // 256 is ImageFormat.JPEG
            if(256 == formats.get(i).intValue()) {
                return true;
            }
        }

        return false;
    }

    // Orders camera sizes by ascending width
    private final class SizeComparator implements Comparator {
        private SizeComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            Camera.Size firstSize = (Camera.Size)first;
            Camera.Size secondSize = (Camera.Size)second;
            // Heights are ignored, so 640x480 and 640x360 compare as 0, while 640 against 1280
            // gives -1.
            return firstSize.width == secondSize.width?0:(firstSize.width > secondSize.width?1:-1);
        }
    }
}
