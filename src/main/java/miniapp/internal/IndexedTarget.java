package miniapp.internal;

/**
 * Told which item of a list a task reached.
 */
public interface IndexedTarget {
    void notifyIndex(int index);
}
