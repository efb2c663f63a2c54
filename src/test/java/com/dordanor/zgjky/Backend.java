package com.dordanor.zgjky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.zgjky.app.ToolApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

/** Test helpers: the backend stand-in on port 80 (the hosts file maps the app's hosts here), waiting, following screens. */
public final class Backend {

    /**
     * Shared by all tests in the run, so server data carries over from test to test.
     */
    private static BackendServer server;

    private Backend() {
    }

    /** Starts the backend stand-in once for the whole test run; its data stays between tests. */
    public static synchronized void start() {
        if (server == null) {
            server = BackendServer.start(80);
        }
    }

    /**
     * Logs in as the app does after a successful login (the login screen's own test drives the
     * screen): the server's user becomes the app's user and the account is saved for auto-login.
     */
    public static User logIn(String mobile, String password) {
        start();
        try {
            // Only the password is URL-encoded; the mobile number is sent as given.
            JSONObject answer = new JSONObject(post(Consts.Login_url, "mobile=" + mobile + "&password="
                    + URLEncoder.encode(password, "UTF-8") + "&token=&deviceType=1"));
            User user = GsonUtils.JsonToBean(answer.getJSONObject("info").toString(), User.class);
            ToolApplication.setUser(user);
            // The account is saved the way a successful login saves it, so auto-login finds it.
            new PreferencesService(RuntimeEnvironment.getApplication()).savename(mobile, password);
            return user;
        } catch (Exception e) {
            // Failures become AssertionError so the test fails with the cause.
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the backend stand-in and returns the answer's text, for checking the server's state. */
    public static String post(String url, String form) {
        start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput makes the request a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads), for up to 20 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Idling the main looper runs posted callbacks, such as delivered network results,
                // before each check.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The condition is always checked at least once before the timeout is tested.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The condition is polled every 20 ms for up to 20 s in total.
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
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            // The cast is unchecked, so the caller's type must match the started activity.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
