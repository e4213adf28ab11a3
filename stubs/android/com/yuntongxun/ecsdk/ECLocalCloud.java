// Stand-in for the IM/VoIP SDK's cloud (the SDK and its servers are not served): the switchboard
// between the users signed in on this machine, for messages and calls. The app's server opens an account (user id and
// password) for each of its users; ECDevice signs the app's user in here with them; any other party (another device of
// this machine) signs in with its own account and Endpoint.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Map;

/**
 * Keeps who is signed in, the calls between them and the messages for users not signed in. Events reach the endpoints on the main
 * thread, after the request that caused them has returned.
 */
public final class ECLocalCloud {

    public static final int CALL_PROCEEDING = 1;
    public static final int CALL_ALERTING = 2;
    public static final int CALL_ANSWERED = 3;
    public static final int CALL_FAILED = 4;
    public static final int CALL_RELEASED = 5;

    /** One signed-in device. */
    public interface Endpoint {
        void onIncomingCall(String callId, String caller, ECVoIPCallManager.CallType type);

        /** event is one of the CALL_ constants; reason is an ECError code for CALL_FAILED. */
        void onCallEvent(String callId, int event, int reason);

        /** The same user signed in on another device. */
        void onKickedOff();

        /** A message to this user. */
        void onMessage(ECMessage message);
    }

    static final class Call {
        final String id;
        final String caller;
        final String callee;
        boolean answered;

        Call(String id, String caller, String callee) {
            this.id = id;
            this.caller = caller;
            this.callee = callee;
        }
    }

    /** The accounts opened: password by user id. */
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, Endpoint> users = new HashMap<>();
    private static final Map<String, Call> calls = new HashMap<>();
    /** Messages kept for users who are not signed in, delivered when they sign in. */
    private static final Map<String, List<ECMessage>> waiting = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int lastCallId;

    private ECLocalCloud() {
    }

    /** Opens an account (or sets its password), as the app's server does for each of its users. */
    public static synchronized void openAccount(String userId, String password) {
        accounts.put(userId, password);
    }

    /**
     * Signs the user in on this endpoint when the password is the account's (false otherwise); a
     * device already signed in as that user is kicked off.
     */
    public static synchronized boolean signIn(String userId, String password, Endpoint endpoint) {
        if (password == null || !password.equals(accounts.get(userId))) {
            return false;
        }
        final Endpoint previous = users.put(userId, endpoint);
        if (previous != null && previous != endpoint) {
            previous.onKickedOff();
        }
        final List<ECMessage> kept = waiting.remove(userId);
        if (kept != null) {
            for (ECMessage message : kept) {
                deliver(endpoint, message);
            }
        }
        return true;
    }

    public static synchronized void signOut(String userId, Endpoint endpoint) {
        if (users.get(userId) == endpoint) {
            users.remove(userId);
        }
    }

    public static synchronized boolean isSignedIn(String userId) {
        return users.containsKey(userId);
    }

    /**
     * Gives the message of user from a new id and hands the recipient (message.getTo()) its copy,
     * or keeps the copy until the recipient signs in.
     */
    public static synchronized void sendMessage(String from, ECMessage message) {
        message.setMsgId(UUID.randomUUID().toString());
        message.setFrom(from);
        final ECMessage copy = message.received();
        final Endpoint target = users.get(message.getTo());
        if (target != null) {
            deliver(target, copy);
        } else {
            if (!waiting.containsKey(message.getTo())) {
                waiting.put(message.getTo(), new ArrayList<ECMessage>());
            }
            waiting.get(message.getTo()).add(copy);
        }
    }

    private static void deliver(final Endpoint target, final ECMessage message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                target.onMessage(message);
            }
        });
    }

    /** Places a call and returns its id; the outcome arrives as events. */
    public static synchronized String makeCall(String caller, final ECVoIPCallManager.CallType type, String callee) {
        final String callId = "call-" + (++lastCallId);
        post(caller, callId, CALL_PROCEEDING, 0);
        final Endpoint target = users.get(callee);
        if (target == null) {
            post(caller, callId, CALL_FAILED, ECError.NOT_FOUND);
        } else if (inCall(callee)) {
            post(caller, callId, CALL_FAILED, ECError.BUSY);
        } else {
            calls.put(callId, new Call(callId, caller, callee));
            final String from = caller;
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onIncomingCall(callId, from, type);
                }
            });
            post(caller, callId, CALL_ALERTING, 0);
        }
        return callId;
    }

    /** The callee picks up: both sides are told the call is answered. */
    public static synchronized void acceptCall(String callId, String userId) {
        final Call call = calls.get(callId);
        if (call == null || call.answered || !call.callee.equals(userId)) {
            return;
        }
        call.answered = true;
        post(call.caller, callId, CALL_ANSWERED, 0);
        post(call.callee, callId, CALL_ANSWERED, 0);
    }

    /** The callee turns the call down: the caller is told it was refused. */
    public static synchronized void rejectCall(String callId, String userId) {
        final Call call = calls.get(callId);
        if (call == null || call.answered || !call.callee.equals(userId)) {
            return;
        }
        calls.remove(callId);
        post(call.caller, callId, CALL_FAILED, ECError.REFUSED);
    }

    /** Either side hangs up: both sides are told the call is released. */
    public static synchronized void releaseCall(String callId, String userId) {
        final Call call = calls.get(callId);
        if (call == null || !(call.caller.equals(userId) || call.callee.equals(userId))) {
            return;
        }
        calls.remove(callId);
        post(call.caller, callId, CALL_RELEASED, 0);
        post(call.callee, callId, CALL_RELEASED, 0);
    }

    private static boolean inCall(String userId) {
        for (Call call : calls.values()) {
            if (call.caller.equals(userId) || call.callee.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static void post(final String userId, final String callId, final int event, final int reason) {
        main.post(new Runnable() {
            @Override
            public void run() {
                final Endpoint endpoint;
                synchronized (ECLocalCloud.class) {
                    endpoint = users.get(userId);
                }
                if (endpoint != null) {
                    endpoint.onCallEvent(callId, event, reason);
                }
            }
        });
    }
}
