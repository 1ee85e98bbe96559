package miniapp.internal;

/**
 * The plugins' background tasks.
 */
public class TaskHost {

    /**
     * The target a task's index reports go to.
     */
    public static class TaskCallback {
        public IndexedTarget target;
    }
}
