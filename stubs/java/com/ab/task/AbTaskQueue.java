/* Stand-in for AndBase (com.ab.task.AbTaskQueue): a queue with its own worker thread. execute()
   queues an item; items run one after another: listener.get() on the worker thread, then
   listener.update() is posted to the main thread. getInstance() gives each caller its own queue.
   Written from this app's calls. */
package com.ab.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbTaskQueue {

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AbTaskQueue");
            t.setDaemon(true);
            return t;
        }
    });

    private AbTaskQueue() {
    }

    public static AbTaskQueue getInstance() {
        return new AbTaskQueue();
    }

    public void execute(final AbTaskItem item) {
        if (item == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final AbTaskListener listener = item.listener;
                if (listener == null) {
                    return;
                }
                try {
                    listener.get();
                } catch (RuntimeException e) {
                    Log.e("AbTaskQueue", "task failed in get()", e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.update();
                    }
                });
            }
        });
    }
}
