package miniapp.internal;

public class SuffixTrimmer {

    /**
     * s without its last n characters (from index start), e.g. ("pages/a.html", 5, 0) gives
     * "pages/a".
     */
    public static String trim(String s, int n, int start) {
        return s.substring(start, s.length() - n);
    }
}
