// Stand-in for the IM/VoIP SDK's ECError (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

/** Result of an SDK request; errorCode 200 means success. */
public class ECError {

    public static final int OK = 200;
    /** The callee is not signed in anywhere (same code the app maps to "not found"). */
    public static final int NOT_FOUND = 175404;
    public static final int BUSY = 175486;
    public static final int REFUSED = 175603;
    /** Sign-in refused: no user id, or no password with password authentication. */
    public static final int AUTH_FAILED = 175700;
    /** The same account signed in on another device, which took over the session. */
    public static final int KICKED_OFF = 175004;

    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
