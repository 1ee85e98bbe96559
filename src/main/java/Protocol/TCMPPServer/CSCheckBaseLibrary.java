/*
 * Carries a check request made of an int platform, two version strings and a string-to-string
 * extension map, encoded as JCE tags 0 to 3. When the class loads, the static cache_extInfo map
 * gets one empty pair. readFrom hands that map to the stream as the sample that gives the key and
 * value types for tag 3.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CSCheckBaseLibrary extends JceStruct {
    public int platform = 0;
    public String sdkVer = "";
    public String localVer = "";
    public Map<String, String> extInfo = null;
    public CSCheckBaseLibrary() {
    }
    public CSCheckBaseLibrary(int platform, String sdkVer, String localVer, Map<String, String> extInfo) {
        this.platform = platform;
        this.sdkVer = sdkVer;
        this.localVer = localVer;
        this.extInfo = extInfo;
    }
    public void readFrom(JceInputStream jceInputStream) {
        // platform passes its current value as the fallback, so an absent tag 0 leaves it
        // unchanged.
        this.platform = jceInputStream.read(this.platform, 0, false);
        this.sdkVer = jceInputStream.readString(1, false);
        this.localVer = jceInputStream.readString(2, false);
        this.extInfo = (Map)jceInputStream.read(cache_extInfo, 3, false);
    }
    /**
     * platform is always written; null strings and a null extInfo are skipped, so a
     * default-constructed request encodes without its map.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.platform, 0);
        String sdkVer = this.sdkVer;
        if (sdkVer != null) {
            jceOutputStream.write(sdkVer, 1);
        }
        String localVer = this.localVer;
        if (localVer != null) {
            jceOutputStream.write(localVer, 2);
        }
        Map<String, String> extInfo = this.extInfo;
        if (extInfo != null) {
            jceOutputStream.write(extInfo, 3);
        }
    }
    static {
        HashMap<String, String> hashMap = new HashMap<>();
        cache_extInfo = hashMap;
        hashMap.put("", "");
    }

    /**
     * It is declared after the static block and has no initializer, so the map assigned in that
     * block is kept; all instances share it.
     */
    public static Map<String, String> cache_extInfo;
}
