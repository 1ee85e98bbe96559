package app.video;

import miniapp.internal.StringBuilderFactory;

/**
 * Starts the text of a log line.
 */
public class LogMessageBuilder {

    public static StringBuilder create(String text) {
        return StringBuilderFactory.create(text);
    }

    public static StringBuilder start(String text) {
        return StringBuilderFactory.create(text);
    }
}
