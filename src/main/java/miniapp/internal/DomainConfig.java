package miniapp.internal;

import java.util.List;

/**
 * The domains an app may reach, as one of the gateway's answers gives them: by name and value
 * (version info), or by domain type and domain (check update, preset packages).
 */
public class DomainConfig {
    public String name;
    public String type;
    public long version;
    public long entId;
    public long updateTime;
    public List<Entry> domainList;
    public List<DomainEntry> domains;
    public List<DomainEntry> entries;

    public static class Entry {
        public String name;
        public String value;

        public Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class DomainEntry {
        public int type;
        public String domain;

        public DomainEntry(int type, String domain) {
            this.type = type;
            this.domain = domain;
        }
    }
}
