/*
 * Encodes a domain-check request as a long localVer at JCE tag 0 and an optional string map at tag
 * 1. readFrom decodes the map using the static one-entry cache_extInfo as its type sample, and
 * writeTo always writes localVer but omits the map when it is null.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CSCheckDomain extends JceStruct {
    public long localVer = 0L;
    public Map<String, String> extInfo = null;
    public CSCheckDomain() {
    }
    public CSCheckDomain(long localVer, Map<String, String> extInfo) {
        this.localVer = localVer;
        this.extInfo = extInfo;
    }
    public void readFrom(JceInputStream jceInputStream) {
        this.localVer = jceInputStream.read(this.localVer, 0, false);
        this.extInfo = (Map)jceInputStream.read(cache_extInfo, 1, false);
    }
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.localVer, 0);
        Map<String, String> extInfo = this.extInfo;
        if (extInfo != null) {
            jceOutputStream.write(extInfo, 1);
        }
    }
    static {
        // The single empty-string pair gives the stream a String key and a String value to match
        // when decoding tag 1.
        HashMap<String, String> hashMap = new HashMap<>();
        cache_extInfo = hashMap;
        hashMap.put("", "");
    }

    public static Map<String, String> cache_extInfo;
}
