package miniapp.internal;

/**
 * The feedback page's commands.
 */
public class FeedbackHandler {

    /**
     * Told when a feedback has been committed.
     */
    public interface CommitCallback {
    }
}
