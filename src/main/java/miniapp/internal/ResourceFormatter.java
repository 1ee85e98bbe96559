package miniapp.internal;

import com.tencent.tmfmini.sdk.core.utils.StringUtil;

/**
 * Error texts made of a string resource and what follows it.
 */
public class ResourceFormatter {

    /**
     * Appends the resource's text and then suffix to sb.
     */
    public static StringBuilder appendString(int resId, StringBuilder sb, String suffix) {
        return sb.append(StringUtil.getString(resId)).append(suffix);
    }

    public static String format(int resId, StringBuilder sb, String suffix) {
        return appendString(resId, sb, suffix).toString();
    }
}
