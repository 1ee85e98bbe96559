/*
 * Runnable that passes its stored index to the callback's target as read at run time; if that
 * target is null, the index is dropped.
 */
package miniapp.internal;

public class IndexedCallbackTask implements Runnable {
      public final TaskHost.TaskCallback owner;
      public final int index;
    
    public IndexedCallbackTask(TaskHost.TaskCallback taskCallback, int index) {
        this.owner = taskCallback;
        this.index = index;
    }

    public void run() {
        IndexedTarget indexedTarget = owner.target;
        if (indexedTarget != null) {
        	indexedTarget.notifyIndex(index);
        }
    }
}
