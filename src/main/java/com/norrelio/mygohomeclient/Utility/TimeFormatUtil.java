/*
 * Turns an elapsed count of seconds into short English text, using coarser units as the value
 * grows and a full h/m/s breakdown from one day up.
 */
package com.norrelio.mygohomeclient.Utility;

public final class TimeFormatUtil {
    public static String formatElapsed(long distance) {

        // Negative values also land here, e.g. -5 gives "-5secs"; this branch adds no "ago".
        if (distance < 60) { // 1 minutes
            return distance + "secs";
        } else if (distance >= 60 && distance < 3600) {
            // Multiplying and then dividing by 1000 is plain integer division by 60, which
            // truncates: 150 gives "2mins ago".
            return (distance * 1000) / (1000 * 60) + "mins ago";
        } else {
            if (distance < 86400) { //24 hours
                // Truncates as well: 7300 gives "2hrs ago".
                return (distance * 1000) / (1000 * 3600) + "hrs ago";
            } else {
                long diff = distance * 1000;
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                // Hours are not folded into days, so 90061 gives 25 hours, 1 minute and 1 second.
                long diffHours = diff / (60 * 60 * 1000);

                String formattedHr = "";
                String formattedMin = "";
                String formattedSec = "";

                // diffHours is at least 24 in this branch, so the hour part is never empty.
                if (diffHours < 10) {
                    if (diffHours == 0) {
                        formattedHr = "";
                    } else {
                        formattedHr = diffHours + "h ";
                    }
                } else {
                    formattedHr = diffHours + "h ";
                }

                if (diffMinutes < 10) {
                    if (diffMinutes == 0) {
                        formattedMin = "";
                    } else {
                        // Minutes and seconds get a leading zero only after a non-empty part
                        // before them: 90061 gives "25h 01m 01s", while zero minutes drops that
                        // part, so 86405 gives "24h 5s".
                        if (formattedHr.equals("")) {
                            formattedMin = diffMinutes + "m ";
                        } else {
                            formattedMin = "0" + diffMinutes + "m ";
                        }
                    }
                } else {
                    formattedMin = diffMinutes + "m ";
                }

                if (diffSeconds < 10) {
                    if (diffSeconds == 0) {
                        formattedSec = "";

                    } else {
                        if (formattedMin.equals("")) {
                            formattedSec = diffSeconds + "s";
                        } else {
                            formattedSec = "0" + diffSeconds + "s";
                        }
                    }
                } else {
                    formattedSec = diffSeconds + "s";
                }

                return formattedHr + formattedMin + formattedSec;
            }

        }
    }
}
