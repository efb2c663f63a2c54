/* Stand-in for AndBase (com.ab.task.AbTaskListener): get() runs on the AbTaskQueue worker thread,
   update() afterwards on the main thread. Written from this app's calls. */
package com.ab.task;

public class AbTaskListener {

    public void get() {
    }

    public void update() {
    }
}
