package com.dordanor.zgjky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (the Application and the launcher activity from the manifest),
 * follows the activities it starts, then prints the visible texts of the screen it reaches and
 * saves a screenshot. Not part of the test suite: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so the requests the first screen sends during
        // setup can be answered.
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity in the manifest, or the one -Drun.launcher names.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Only a lookup set; the order comes from the manifest walk below, not from this query.
        Set<String> launchers = new HashSet<>();
        for (ResolveInfo info : pm.queryIntentActivities(launch, 0)) {
            launchers.add(info.activityInfo.name);
        }
        String launcher = System.getProperty("run.launcher");
        // Walks activities in manifest order. The first launcher activity wins because launcher is
        // no longer null after it. A run.launcher value is kept as given.
        for (ActivityInfo activity : pm.getPackageInfo(launch.getPackage(), PackageManager.GET_ACTIVITIES).activities) {
            if (launcher == null && launchers.contains(activity.name)) {
                launcher = activity.name;
            }
        }
        launch.setClassName(launch.getPackage(), launcher);
        // run.launches=2 opens the app a second time, as a user does after the first-start guide.
        Activity screen = null;
        // Each launch follows its own chain of screens, and only the last one reached is kept.
        for (int i = 0; i < Integer.getInteger("run.launches", 1); i++) {
            screen = follow(start(launch));
        }
        // run.clicks: view id names to tap in turn on the screen reached, following what each opens.
        for (String id : System.getProperty("run.clicks", "").split(",")) {
            // "".split(",") gives one empty string, so with no run.clicks this skips that entry
            // and clicks nothing.
            if (!id.isEmpty()) {
                System.out.println("Click: " + id);
                screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
                screen = follow(screen);
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("run.screenshot", "screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + out);
    }

    /** Lets the screen's network answers arrive, then opens what it started, until nothing more opens. */
    private static Activity follow(Activity screen) throws Exception {
        while (true) {
            // The deadline restarts for every screen. Each screen costs the full run.wait (default
            // 3000 ms), including the last one, where nothing more opens.
            long end = System.currentTimeMillis() + Long.getLong("run.wait", 3000);
            while (System.currentTimeMillis() < end) {
                // Idling between short sleeps lets answers from other threads post to the main
                // looper and run. That is about 60 rounds per 3000 ms.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Takes the intent off the queue, so the same start is never followed twice.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                return screen;
            }
            screen = start(next);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("Started: " + intent.getComponent().getClassName());
        // Throws ClassCastException if the started class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
        // print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
