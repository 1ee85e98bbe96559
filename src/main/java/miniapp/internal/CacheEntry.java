/*
 * Holds one cached app-info record with its key columns. Which constructor is used decides which
 * key fields are filled.
 */
package miniapp.internal;

/**
 * One row of the mini program info database.
 */
public class CacheEntry {
    public final String appId;
    public int verType;
    public String version;
    public String entryPath;
    public final byte[] data;
    public final long timestamp;

    /**
     * Matches the MiniAppInfo key (appId, entryPath); verType stays 0 and version stays null.
     */
    public CacheEntry(String appId, byte[] data, String entryPath, long timestamp) {
        this.appId = appId;
        this.data = data;
        this.entryPath = entryPath;
        this.timestamp = timestamp;
    }

    /**
     * Matches the MiniAppInfoDev key (appId, appVerType); entryPath stays null.
     */
    public CacheEntry(String appId, int verType, String version, byte[] data, long timestamp) {
        this.appId = appId;
        this.verType = verType;
        this.version = version;
        this.data = data;
        this.timestamp = timestamp;
    }
}
