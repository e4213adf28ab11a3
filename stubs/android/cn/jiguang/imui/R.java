package cn.jiguang.imui;

/**
 * Stand-in for the resources class of the Jiguang IM UI library (not served at all); only the
 * members this app calls: its white colour, here the app's own.
 */
public final class R {
    public static final class color {
        public static final int white = com.norrelio.live.customer.R.color.white;
    }
}
