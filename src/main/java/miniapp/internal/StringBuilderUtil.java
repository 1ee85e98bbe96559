/*
 * Returns a new StringBuilder whose initial content is start.
 */
package miniapp.internal;

public class StringBuilderUtil {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
