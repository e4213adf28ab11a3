/*
 * Helpers for the landlord tests. signedInLandlord creates a landlord on the test backend and
 * stores its id, sign-in token and landlord flag in UserPrefs, and landlordMain opens the main
 * screen for that state. pickFile answers a file picker that a screen has just started, and await
 * drives the main looper until a condition holds.
 */
package com.norrelio.mygohomelandlord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the landlord-side tests share: a signed-in landlord, its main screen, picking a file, and waiting. */
public final class LandlordTestSupport {

    /** A new landlord on the backend, signed in on this device as the app keeps a sign-in. */
    public static BackendState.User signedInLandlord() {
        BackendState state = AppTestSupport.backend().state;
        BackendState.User landlord = state.addUser();
        landlord.landlord = true;
        UserPrefs.setUuid(landlord.uuid);
        UserPrefs.setLoginToken(state.signIn(landlord));
        UserPrefs.setLandlord(true);
        return landlord;
    }

    /** The landlord's main screen as the splash screen opens it. */
    public static LandlordMainActivity landlordMain() {
        ActivityController<LandlordMainActivity> main = AppTestSupport.launch(LandlordMainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LandlordMainActivity.class));
        return main.get();
    }

    /** Answers the file picker the activity has just opened with a new file of this name and content. */
    public static void pickFile(Activity activity, String name, String content) throws IOException {
        // This takes the last intent started for result, so call it right after the tap that opens
        // the picker; with none pending there is no intent to read.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Runs the main looper (backend replies arrive on it) until the condition holds. */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 100 ms, so delayed posts come due
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // the screen is not built yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; later sleeps then throw at once, so polling goes
                // on without pauses until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // With a 2000 ms timeout and at least 20 ms of real sleep per pass, there are at most
        // about 100 checks before this point.
        throw new AssertionError("timed out waiting");
    }
}
