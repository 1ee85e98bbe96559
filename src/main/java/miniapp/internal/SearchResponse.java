package miniapp.internal;

import java.util.List;

/**
 * The HTTP search answer (OpenListMiniProgram). Its JSON names are short: d is the list, and each
 * item's a..e are the appId, name, icon url, description and developer description.
 */
public class SearchResponse {
    public List<SearchItem> d;

    public static class SearchItem {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
    }
}
