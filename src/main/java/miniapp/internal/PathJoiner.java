/*
 * Joins three parts with no separator. The StringBuilder overload appends into the caller's
 * builder.
 */
package miniapp.internal;

public class PathJoiner {

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String join(StringBuilder a, String b, String c) {
        return a.append(b).append(c).toString();
    }
}
