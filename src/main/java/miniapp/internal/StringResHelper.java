package miniapp.internal;

public class StringResHelper {

    /**
     * Appends the resource's text and then suffix to sb.
     */
    public static StringBuilder appendString(int resId, StringBuilder sb, String suffix) {
        return ResourceFormatter.appendString(resId, sb, suffix);
    }
}
