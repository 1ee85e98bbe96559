/*
 * Encodes a privacy-API check request as a long localVer at JCE tag 0 and an optional string map
 * at tag 1, the same layout as CSCheckDomain.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CSCheckPrivacyApi extends JceStruct {
    public long localVer = 0L;
    public Map<String, String> extInfo = null;
    public CSCheckPrivacyApi() {
    }
    public CSCheckPrivacyApi(long localVer, Map<String, String> extInfo) {
        this.localVer = localVer;
        this.extInfo = extInfo;
    }
    public void readFrom(JceInputStream jceInputStream) {
        // localVer keeps its current value when tag 0 is absent; the map is read against
        // cache_extInfo, whose one empty pair marks both key and value as strings.
        this.localVer = jceInputStream.read(this.localVer, 0, false);
        this.extInfo = (Map)jceInputStream.read(cache_extInfo, 1, false);
    }
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null extInfo is skipped, so a default-constructed request sends only tag 0.
        jceOutputStream.write(this.localVer, 0);
        Map<String, String> extInfo = this.extInfo;
        if (extInfo != null) {
            jceOutputStream.write(extInfo, 1);
        }
    }
    static {
        HashMap<String, String> hashMap = new HashMap<>();
        cache_extInfo = hashMap;
        hashMap.put("", "");
    }

    public static Map<String, String> cache_extInfo;
}
