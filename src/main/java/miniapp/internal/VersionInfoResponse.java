/*
 * Plain holders that Gson fills by matching JSON keys to these field names. A key absent from the
 * answer leaves its field null, 0 or false.
 */
package miniapp.internal;

import java.util.List;

/**
 * The HTTP version-info answer (Open/OperateGetMnpVersionInfo), read with Gson: a return code and
 * message, and the version's data.
 */
public class VersionInfoResponse {
    /**
     * Typed as String, so the code is held as text, not as a number.
     */
    public String returnCode;
    public String returnMessage;
    public VersionData data;

    public static class VersionData {
        public DomainInfo domainConfig;
        public ApiConfig apiConfig;
        public String appName;
        public String icon;
        public String downloadUrl;
        public String version;
        public String versionId;
        public long fileSize;
        public FirstPage firstPage;
        /**
         * One entry per subpackage, each with its own download URL, size and MD5.
         */
        public List<SubPkg> subPkgs;
    }

    public static class ApiConfig {
        public List<String> apis;
        public List<String> permissions;
    }

    public static class DomainInfo {
        public String name;
        public String type;
        public long version;
        public List<DomainItem> domains;
    }

    public static class DomainItem {
        public String name;
        public String value;
    }

    public static class FirstPage {
        public String pagePath;
        public String subPkgName;
    }

    public static class SubPkg {
        public String name;
        public String downloadUrl;
        public long fileSize;
        public String md5;
        public boolean independent;
    }
}
