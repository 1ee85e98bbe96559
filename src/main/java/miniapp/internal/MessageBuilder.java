package miniapp.internal;

public class MessageBuilder {

    /**
     * prefix, value and suffix joined.
     */
    public static String build(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }
}
