package app.video;

/**
 * Starts the text of a log line.
 */
public class LogMessageBuilder {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
