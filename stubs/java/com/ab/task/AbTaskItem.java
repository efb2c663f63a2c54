/* Stand-in for AndBase (com.ab.task.AbTaskItem): one unit of work for AbTaskQueue; the app sets the
   public `listener` field. Written from this app's calls. */
package com.ab.task;

public class AbTaskItem {

    public AbTaskListener listener;

    public AbTaskItem() {
    }
}
