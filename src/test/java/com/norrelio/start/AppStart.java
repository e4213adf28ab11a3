/*
 * Runs the app's start path in the JVM and prints what the first real screen shows. main runs this
 * single test through JUnitCore, prints each failure's trace and exits with 0 on success and 1
 * otherwise. The test launches the splash activity and waits up to fifteen seconds for it to start
 * another activity. It then launches that activity from the recorded intent and prints its view
 * tree. If nothing was started, the splash screen's own tree is printed instead.
 */
package com.norrelio.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the Android host and the backend
 * replacement on loopback: SplashScreenActivity runs to the main screen, and what that screen
 * shows is printed (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Called only for its side effect, so that the backend exists before any activity
        // launches.
        AppTestSupport.backend();
        AppTestSupport.setMockLocation(false);
        Activity splash = AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        Intent next = AppTestSupport.awaitStartedActivity(15000);
        if (next == null) {
            System.out.println("The app stayed on " + splash.getClass().getSimpleName());
            print(splash.getWindow().getDecorView());
            return;
        }
        Activity screen = AppTestSupport.launch(classOf(next), next).get();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The recorded intent names its target only by class name, so the class is loaded by
            // reflection; an unknown name becomes an IllegalStateException that fails the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the visible texts of a view tree, one a line. */
    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and edit fields are TextViews too, so their texts print
        // as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
