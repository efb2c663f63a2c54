package com.dordanor.zgjky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helpers: the backend stand-in on port 80 (the hosts file maps the app's hosts here), waiting, following screens. */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the backend stand-in once for the whole test run; its data stays between tests. */
    public static synchronized void start() {
        if (server == null) {
            server = BackendServer.start(80);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads), for up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and shows the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
