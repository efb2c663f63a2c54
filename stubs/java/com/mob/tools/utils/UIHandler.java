/* Stand-in for MobTools (com.mob.tools.utils.UIHandler): hands a message to a Handler.Callback on
   the main thread (queued, never run inline). Written from this app's calls. */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static Handler main;

    private static synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return main().post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = what;
        return sendMessage(msg, callback);
    }
}
