/*
 * Robolectric tests drive VoIPCallActivity and VideoIPActivity through calls that are placed,
 * answered, declined, released or never reach anyone. Each test runs after
 * AppTestSupport.backend() and signs the app in. It then launches the call screen with the exact
 * intent that the launcher or an incoming call started, and acts for the other party through
 * ECLocalCloud. ImTestSupport.deliver() follows most of these actions so their effects reach the
 * other side before anything is checked. callTenant and declinedCall build the shared starting
 * states. Results are read from the screen's isConnected flag, isFinishing, the answer button's
 * visibility, the shown texts and the events recorded on the other party.
 */
package com.yuntongxun.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.yuntongxun.CallLauncher;
import com.yuntongxun.ImTestSupport;
import com.yuntongxun.ecsdk.ECLocalCloud;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Voice calls between a landlord and a tenant through the IM cloud of this machine. */
@RunWith(RobolectricTestRunner.class)
public class VoIPCallActivityTest {

    @Before
    public void setUp() {
        // JUnit runs this before every @Test method, so no test depends on state left by another.
        AppTestSupport.backend();
    }

    /** A landlord (signed in through the app) calls a tenant as CustomerView's call button does. */
    private VoIPCallActivity callTenant(String tenantImId) {
        ImTestSupport.signInApp(true);
        Activity customers = AppTestSupport.launch(LandlordMainActivity.class, new Intent()).get();
        CallLauncher.startVoipCall(customers, ECVoIPCallManager.CallType.VOICE, "Ann Lee", tenantImId, "landlord");
        // The call screen is not launched directly: the intent the launcher started is taken from
        // the application's shadow, its target class is checked, and that same intent (extras
        // included) launches the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), started.getComponent().getClassName());
        VoIPCallActivity call = AppTestSupport.launch(VoIPCallActivity.class, started).get();
        // Callers check tenant.incomingCalls as soon as this returns, so pending work is delivered
        // here first.
        ImTestSupport.deliver();
        return call;
    }

    private static boolean shows(Activity activity, int text) {
        // True when at least one TextView under the window's decor view carries the string the
        // activity resolves for the resource id; an empty match list gives false.
        return !ImTestSupport.views(activity.getWindow().getDecorView(), TextView.class, activity.getString(text)).isEmpty();
    }

    @Test
    public void outgoingCallIsAnsweredAndHungUp() {
        ImTestSupport.Party tenant = new ImTestSupport.Party();
        VoIPCallActivity call = callTenant(tenant.imId);

        // Exactly one: a second call reaching the same tenant would fail this.
        assertEquals(1, tenant.incomingCalls.size());
        assertTrue(shows(call, R.string.ec_voip_calling_wait));

        // The tenant accepts the first and only incoming call by its id; the deliver after it
        // carries the answer back to the caller's screen.
        ECLocalCloud.acceptCall(tenant.incomingCalls.get(0), tenant.imId);
        ImTestSupport.deliver();
        assertTrue(call.isConnected);
        assertFalse(call.isFinishing());

        call.findViewById(R.id.call_hang_up).performClick();
        ImTestSupport.deliver();
        assertTrue(call.isFinishing());
        // The tenant's last event must be the release, which shows the hang-up reached the other
        // side and did more than close the local screen.
        assertEquals(Integer.valueOf(ECLocalCloud.CALL_RELEASED), tenant.callEvents.get(tenant.callEvents.size() - 1));
    }

    @Test
    public void incomingCallRingsAndIsAnswered() {
        // The app's signed-in user is the callee here, and the landlord's call is addressed to
        // this user's imId.
        BackendState.User tenant = ImTestSupport.signInApp(false);
        ImTestSupport.Party landlord = new ImTestSupport.Party();
        String callId = ECLocalCloud.makeCall(landlord.imId, ECVoIPCallManager.CallType.VOICE, tenant.imId);
        ImTestSupport.deliver();

        // The test never launches the screen: the incoming call itself must have started it, and
        // its callId extra must match the id makeCall returned.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(callId, started.getStringExtra("com.ccp.phone.callId"));
        VoIPCallActivity call = AppTestSupport.launch(VoIPCallActivity.class, started).get();
        assertTrue(shows(call, R.string.ec_voip_in_calling));
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_answer).getVisibility());

        call.findViewById(R.id.call_answer).performClick();
        ImTestSupport.deliver();
        assertTrue(call.isConnected);
        // The landlord's last event confirms that the answer on this screen was sent out.
        assertEquals(Integer.valueOf(ECLocalCloud.CALL_ANSWERED), landlord.callEvents.get(landlord.callEvents.size() - 1));

        ECLocalCloud.releaseCall(callId, landlord.imId);
        ImTestSupport.deliver();
        assertTrue(call.isFinishing());
    }

    /** Calls the tenant, who declines; the screen is left as the decline shows it. */
    private VoIPCallActivity declinedCall(ImTestSupport.Party tenant) {
        VoIPCallActivity call = callTenant(tenant.imId);
        ECLocalCloud.rejectCall(tenant.incomingCalls.get(0), tenant.imId);
        ImTestSupport.deliver();
        // Two seconds of main-looper time pass, so anything the screen schedules after the decline
        // runs before the callers check it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return call;
    }

    @Test
    public void declinedCallStaysOpenWithTheReason() {
        VoIPCallActivity call = declinedCall(new ImTestSupport.Party());

        // Unlike an answered call, the decline leaves the screen open with the refusal text, and
        // only the caller's own hang-up closes it; no deliver is needed for that.
        assertTrue(shows(call, R.string.ec_voip_calling_refuse));
        assertFalse(call.isFinishing());
        call.findViewById(R.id.call_hang_up).performClick();
        assertTrue(call.isFinishing());
    }

    /** A call that comes in while a declined call's screen is still open is shown on that screen. */
    @Test
    public void aNewCallReachesTheOpenScreen() {
        ImTestSupport.Party tenant = new ImTestSupport.Party();
        VoIPCallActivity call = declinedCall(tenant);

        // The tenant now calls back the signed-in landlord, addressed by the IM id kept in
        // UserPrefs.
        String callId = ECLocalCloud.makeCall(tenant.imId, ECVoIPCallManager.CallType.VOICE, UserPrefs.getImUserId());
        ImTestSupport.deliver();
        // The open screen is not relaunched: the newly started intent goes to the existing
        // activity through onNewIntent, which must switch it to the new callId and show the answer
        // button.
        call.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(call.isCurrentCall(callId));
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_answer).getVisibility());
    }

    @Test
    public void videoCallOpensTheVideoScreen() {
        ImTestSupport.signInApp(true);
        ImTestSupport.Party tenant = new ImTestSupport.Party();
        Activity customers = AppTestSupport.launch(LandlordMainActivity.class, new Intent()).get();
        CallLauncher.startVoipCall(customers, ECVoIPCallManager.CallType.VIDEO, "Ann Lee", tenant.imId, "landlord");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With CallType.VIDEO the launcher starts VideoIPActivity instead of VoIPCallActivity.
        assertEquals(VideoIPActivity.class.getName(), started.getComponent().getClassName());

        VideoIPActivity call = AppTestSupport.launch(VideoIPActivity.class, started).get();
        ImTestSupport.deliver();
        assertEquals(1, tenant.incomingCalls.size());

        // The callee releases the call without answering, and that alone must close the video
        // screen.
        ECLocalCloud.releaseCall(tenant.incomingCalls.get(0), tenant.imId);
        ImTestSupport.deliver();
        assertTrue(call.isFinishing());
    }

    @Test
    public void unreachableCalleeClosesTheScreen() {
        // No Party is created for this id, so no one can receive the call.
        VoIPCallActivity call = callTenant("signed-out-im");

        assertTrue(shows(call, R.string.ec_voip_calling_notfound));
        // The not-found text is checked before the clock moves; the screen is then expected to
        // close within one second of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }
}
