package com.norrelio.mygohomecommunity.data.mqtt;

import java.util.Date;

/**
 * Converts a stored timestamp to a Java date.
 */
public final class DateConverter {
    /**
     * The value is read as milliseconds since the epoch; 0 gives the epoch itself.
     */
    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }
}
