/* Stand-in for the android-pc IoC library (com.android.pc.ioc.app.Ioc): init(Application) watches
   activity creation; for an Activity class carrying @InjectLayer it sets that layout as content view,
   injects @InjectView fields, binds their listeners and calls @InjectInit methods. This runs from
   onActivityCreated, i.e. inside the activity's super.onCreate(). Written from this app's calls. */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.util.Handler_Inject;

public class Ioc {
    private static final Ioc INSTANCE = new Ioc();

    private Application registeredOn;

    public static Ioc getIoc() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (registeredOn == application) {
            return;
        }
        registeredOn = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
                if (layer == null) {
                    return;
                }
                activity.setContentView(layer.value());
                Handler_Inject.inject(activity, activity.getWindow().getDecorView(), layer.value());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
