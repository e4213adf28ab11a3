/*
 * Helpers for the chat and call tests. Party is a second phone: it signs in to the local IM cloud,
 * records what reaches it through the Endpoint callbacks, and sends messages with the JSON user
 * data a landlord's chat attaches. signInApp resets the process-wide message store and SDK, makes
 * a backend user, and drives the real splash and sign-in screens until the cloud reports that user
 * signed in. deliver is needed after every exchange: it idles the main looper and runs each
 * service the app started, until none is queued, so a message or broadcast is fully handled before
 * assertions.
 */
package com.yuntongxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECLocalCloud;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.voip.VoipManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM side of the chat and call tests: the app's user signed in through the app, another user
 * signed in to the IM cloud of this machine (a second phone), and the host's part of
 * delivering the SDK's broadcasts (the system runs the services the receiver starts).
 */
public final class ImTestSupport {

    /** A second phone: signed in as imId, keeps what reaches it and sends as that user. */
    public static final class Party implements ECLocalCloud.Endpoint {
        /**
         * The account the cloud signed in; it is also the sender name and session id in sent
         * messages.
         */
        public final String imId;
        /**
         * These lists are appended in arrival order by the callbacks below.
         */
        public final List<ECMessage> messages = new ArrayList<>();
        public final List<String> incomingCalls = new ArrayList<>();
        /** The call events that reached this phone, as ECLocalCloud's CALL_ constants. */
        public final List<Integer> callEvents = new ArrayList<>();
        /**
         * Holds only the reason of the latest call event; earlier ones are overwritten.
         */
        public int lastReason;

        /** Signs in to the IM cloud with the account's password. */
        public Party(String imId, String password) {
            this.imId = imId;
            // A refused sign-in throws from the constructor, so every constructed Party got signed
            // in.
            if (!ECLocalCloud.signIn(imId, password, this)) {
                throw new IllegalStateException("IM sign-in refused for " + imId);
            }
        }

        /** A new user of the backend (which opens the user's IM account), on a second phone. */
        public Party() {
            // backend() starts the shared server on first use, so this works before any other test
            // setup.
            this(AppTestSupport.backend().state.addUser());
        }

        private Party(BackendState.User user) {
            this(user.imId, user.imPassword);
        }

        /**
         * Writes to another user about a house as a landlord's chat does: the message carries the
         * sender's details (userData) as ChatFragment sends them.
         */
        public void writes(String to, String house, String text) {
            sends(to, house, ECMessage.Type.TXT, new ECTextMessageBody(text));
        }

        /** Sends a message of that type and body about a house, as writes does. */
        public void sends(String to, String house, ECMessage.Type type, ECMessageBody body) {
            ECMessage message = ECMessage.createECMessage(type);
            message.setTo(to);
            message.setBody(body);
            try {
                // This party is marked as the landlord, with a fixed city, an empty uid and photo
                // URL, a uuid made from the id ("a" gives "a-uuid") and the house as productid.
                message.setUserData(new JSONObject().put("sessionId", imId).put("nickname", imId).put("uid", "")
                        .put("otheruuid", imId + "-uuid").put("productid", house).put("productphotourl", "")
                        .put("city", "Taipei").put("identity", "landlord").put("theotherimid", to).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ECLocalCloud.sendMessage(imId, message);
            // Delivery runs at once, so the receiving side has handled the message when sends
            // returns.
            deliver();
        }

        @Override
        public void onIncomingCall(String callId, String caller, ECVoIPCallManager.CallType type) {
            // Only the call id is kept; the caller and call type are dropped.
            incomingCalls.add(callId);
        }

        @Override
        public void onCallEvent(String callId, int event, int reason) {
            callEvents.add(event);
            lastReason = reason;
        }

        @Override
        public void onKickedOff() {
        }

        @Override
        public void onMessage(ECMessage message) {
            messages.add(message);
        }
    }

    /**
     * A new user of the backend (Ann Lee, with the IM account the backend opened), signed in on
     * this device through the app's sign-in screen as a tenant or a landlord; returns once the app
     * has signed in to IM with what the backend handed out. The SDK, the notification context and
     * the message store (kept by the process, like the previous test's) are set up for this test's
     * application first.
     */
    public static BackendState.User signInApp(boolean landlord) {
        Application app = RuntimeEnvironment.getApplication();
        // The message database is a process-wide singleton that outlives each test's Application,
        // so both tables are emptied to keep earlier tests' messages out.
        MessageDatabase.getInstance().getDatabase().delete("IM_MESSAGE", null, null);
        MessageDatabase.getInstance().getDatabase().delete("IM_SESSION", null, null);
        // The SDK and the VoIP manager's context are pointed at this test's Application before the
        // app runs.
        ECDevice.initial(app);
        VoipManager.getInstance().context = app;
        BackendState.User user = AppTestSupport.phoneUser();
        // the app's start (a guest token), then its sign-in screen
        AppTestSupport.setMockLocation(false);
        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // The first started activity is taken and dropped; only that the start got that far
        // matters.
        if (AppTestSupport.awaitStartedActivity(10000) == null) {
            throw new AssertionError("the app did not start");
        }
        // The role is stored in the preferences before the sign-in screen is built.
        UserPrefs.setLandlord(landlord);
        SignInActivity signIn = AppTestSupport.launch(SignInActivity.class, new Intent()).get();
        ((TextView) signIn.findViewById(R.id.editTextPhoneNumber)).setText(user.phone);
        ((TextView) signIn.findViewById(R.id.editTextPassword)).setText(user.password);
        // performClick instead of a window tap, because this helper checks sign-in, not layout.
        signIn.findViewById(R.id.textViewLogInButton).performClick();
        // a landlord's sign-in ends when the owner role is made and the landlord's home opens
        List<String> started = new ArrayList<>();
        // Each round drains every started activity into the list, so LandlordMainActivity is found
        // even after other screens; a tenant only needs the IM sign-in.
        if (!AppTestSupport.await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            return ECLocalCloud.isSignedIn(user.imId) && (!landlord || started.contains(LandlordMainActivity.class.getName()));
        }, 10000)) {
            throw new AssertionError("the app did not sign in to IM");
        }
        return user;
    }

    /** Views of a type under root, with the given text when text is not null. */
    public static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        // When text is given, the match casts the view to TextView, so a type that is not a
        // TextView throws ClassCastException.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Results are in depth-first order, each view before its children.
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    /**
     * The host's part: runs the main looper (the cloud's deliveries, the SDK's broadcasts) and
     * then each service the app started (the receiver's NotifyService), until nothing is left.
     */
    public static void deliver() {
        Application app = RuntimeEnvironment.getApplication();
        // The first idle runs the cloud's deliveries and the broadcasts; services they start are
        // only queued on the shadow Application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Every queued intent runs as the receiver's NotifyService, whatever it names. create
            // and then startCommand with flags 0 and start id 1 act as a first start, and the idle
            // after it can queue more, which the loop picks up.
            Robolectric.buildService(YuntxNotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
