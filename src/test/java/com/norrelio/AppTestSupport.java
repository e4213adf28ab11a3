/*
 * Shared test setup: one loopback backend, started lazily and announced to the app through system
 * properties, new users on it, the device settings a phone would have, and helpers that run
 * Robolectric's main looper until the app reacts. launch binds the MQTT service before every
 * activity build. On the first launch under a new Application, it also clears the MQTT client a
 * previous test left in the app's singleton. startAgain chains the splash screen to the main
 * screen by waiting for the next started-activity intent. backend and lastApp are static, so they
 * outlive each test's Application within one JVM.
 */
package com.norrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.view.View;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.norrelio.backend.BackendServer;
import com.norrelio.backend.BackendState;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend replacement on loopback (started once per JVM, with the
 * settings that point the app at it), the host's device settings, and waiting for the app's
 * asynchronous calls.
 */
public final class AppTestSupport {

    /**
     * Created by the first backend() call and kept for the whole JVM; nothing here stops it, so
     * every test shares its state.
     */
    private static BackendServer backend;
    /**
     * The Application that bindMqttService last prepared; a different instance means a new test
     * and triggers newProcess.
     */
    private static Application lastApp;

    /**
     * synchronized so that two threads cannot start two servers; after the first call, the null
     * check returns the same instance.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                // The constructor gets port 0; the proxy setting below uses the port the server
                // reports through port().
                backend = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            backend.start();
            // Set only after start(), so url() and port() describe a running server; the same URL
            // is both the server and the payment gateway, and plain HTTP is routed through it as a
            // proxy, while the MQTT broker stays a fixed local address.
            System.setProperty("mygolive.server", backend.url());
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            System.setProperty("mqtt.broker", "tcp://localhost:1883");
            System.setProperty("payment.gateway", backend.url());
        }
        return backend;
    }

    /** A new account on the backend: Ann Lee, a Taiwan phone number and the password "abc12345". */
    public static BackendState.User phoneUser() {
        // addUser supplies the userId; the fields below are written onto the user object it
        // returns.
        BackendState.User user = backend().state.addUser();
        user.region = "886";
        // The number comes from the id, so each user gets a different one: userId 42 gives
        // "900000042".
        user.phone = String.format("9%08d", user.userId);
        user.password = "abc12345";
        user.firstname = "Ann";
        user.lastname = "Lee";
        return user;
    }

    /** The device's mock-location setting, as a phone has it ("0" = off). */
    public static void setMockLocation(boolean on) {
        // Written through the current test Application's content resolver, so Robolectric must
        // have set that Application up first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "mock_location", on ? "1" : "0");
    }

    /** Starts an activity as the launcher does. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        // Bound before setup(), so any bindService the activity makes while it is created and
        // resumed finds the service.
        bindMqttService();
        // setup() drives create, start, post-create, resume and visible, so the returned activity
        // is already showing.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /**
     * The app started again with the session its preferences keep (token and uuid): the launcher
     * starts the splash screen, whose start runs to the main screen it opens, here the given one.
     */
    public static <T extends Activity> ActivityController<T> startAgain(Class<T> main) {
        launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Up to ten seconds for the splash screen's backend round trip; a null result fails in the
        // check below.
        Intent next = awaitStartedActivity(10000);
        if (next == null || !main.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start did not open " + main.getSimpleName() + ": " + next);
        }
        // The intent the splash screen sent is passed on, so the main screen gets its extras.
        return launch(main, next);
    }

    /** The host's part for the MQTT client: its bindService reaches the app's MqttService. */
    private static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApp) {
            lastApp = app;
            newProcess(app);
        }
        Intent intent = new Intent(app, MqttService.class);
        // A fresh MqttService on every launch; Robolectric hands its onBind binder to any
        // bindService for this component name.
        MqttService service = Robolectric.buildService(MqttService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(intent));
    }

    /**
     * Each test's new Application is a new process on a phone, but the JVM keeps the app's static
     * MQTT client: the previous test's client stops hearing its service and is dropped.
     */
    private static void newProcess(Application app) {
        try {
            // Reads the private field "client" by reflection, so renaming that field turns this
            // into an IllegalStateException.
            Field field = MqttConnectionManager.class.getDeclaredField("client");
            field.setAccessible(true);
            MqttAndroidClient old = (MqttAndroidClient) field.get(MqttConnectionManager.getInstance());
            if (old != null) {
                // The old client is unregistered from the new Application's local broadcasts, then
                // cleared from the singleton, so the next test starts with none.
                LocalBroadcastManager.getInstance(app).unregisterReceiver(old);
                field.set(MqttConnectionManager.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the app starts another activity (the reply of a backend call
     * arrives on the main thread), then returns that intent.
     */
    public static Intent awaitStartedActivity(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        // The deadline is in real time, while idleFor advances the looper's clock by 200 ms per
        // round, so one round can run seconds of scheduled work quickly.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // getNextStartedActivity removes the intent from the shadow's queue, so each started
            // activity is returned once, the earliest first.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                // The short real sleep gives background threads, such as the backend's, time to
                // answer before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // null on timeout; each caller decides whether that is a failure.
        return null;
    }

    /** Runs the main looper until the condition holds (true) or the time is up (false). */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before any idling, so one already true returns at once without
        // running the looper.
        while (!condition.getAsBoolean()) {
            // A condition that is always false makes this a pause of about timeoutMillis that
            // keeps running the looper.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Runs work off the main thread (the app's Room database refuses main-thread queries). */
    public static <T> T offMain(Callable<T> work) {
        // get() blocks the calling thread until the work ends, so the main looper does not run
        // meanwhile.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<T>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first TextView (an EditText when hint is true) in a tree whose text or hint is the given one. */
    public static TextView findText(View view, String text, boolean hint) {
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // String.valueOf turns a null text or hint into "null". The second clause needs an
            // EditText when hint is true and a non-EditText when it is false, so a plain
            // TextView's hint never matches.
            if (text.equals(String.valueOf(hint ? t.getHint() : t.getText())) && (hint == view instanceof EditText)) {
                return t;
            }
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the first match in that order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
