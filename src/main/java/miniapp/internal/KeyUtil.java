/*
 * Appends suffix to key with no separator, so ("app", "_v") gives "app_v".
 */
package miniapp.internal;

public class KeyUtil {

    public static String join(String key, String suffix) {
        return key + suffix;
    }
}
