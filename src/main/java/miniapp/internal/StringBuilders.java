/*
 * Both of and create return a new StringBuilder that begins with the given text.
 */
package miniapp.internal;

public class StringBuilders {

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
