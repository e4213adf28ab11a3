/*
 * Plain mutable holders for passing chat data around: a message alone, a message with a text and
 * its start and end offsets, a message paired with an ECError, a map position, a file name with
 * its FileItem type, and a text with an enabled flag.
 */
package com.yuntongxun.util;

import com.google.android.gms.maps.model.LatLng;
import com.yuntongxun.chatinput.model.FileItem;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

public final class ChatModels {

    public static final class MessageHolder {
        public ECMessage message;

        public MessageHolder(ECMessage message) {
            this.message = message;
        }
    }

    public static final class MessageInfo {
        public String text;
        public ECMessage message;
        private int start;
        private int end;

        /**
         * start and end are private and have no accessor here, so from outside only text and
         * message can be read.
         */
        public MessageInfo(String text, int start, int end, ECMessage message) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.message = message;
        }
    }

    public static final class MessageResult {
        private ECError error;
        public ECMessage message;

        public MessageResult(ECError error, ECMessage message) {
            this.error = error;
            this.message = message;
        }
    }

    public static final class LocationHolder {
        public LatLng location;

        public LocationHolder(LatLng location) {
            this.location = location;
        }
    }

    public static final class FileInfo {
        public String name;
        public FileItem.Type type;

        public FileInfo(String name, FileItem.Type type) {
            this.name = name;
            this.type = type;
        }
    }

    public static final class FlaggedString {
        public boolean enabled;
        public String text;

        /**
         * The text argument comes first and the flag second, the reverse of the field order.
         */
        public FlaggedString(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }
    }

    public static final class Marker {

    }

}
