/*
 * Carries the privacy-API check response: an int result, a long version and an optional nested
 * PrivacyApiInfo at JCE tags 0, 1 and 2. readFrom decodes tag 2 as the struct type of
 * cache_apiInfo, an empty PrivacyApiInfo made at class load. writeTo always sends result and
 * version but omits apiInfo when it is null.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCCheckPrivacyApi extends JceStruct {

    public int result = 0;

    public long version = 0L;

    public PrivacyApiInfo apiInfo = null;

    public SCCheckPrivacyApi() {
    }

    public SCCheckPrivacyApi(int result, long version, PrivacyApiInfo apiInfo) {
        this.result = result;
        this.version = version;
        this.apiInfo = apiInfo;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // result and version keep their current values when their tags are absent.
        this.result = jceInputStream.read(this.result, 0, false);
        this.version = jceInputStream.read(this.version, 1, false);
        this.apiInfo = (PrivacyApiInfo) jceInputStream.read(cache_apiInfo, 2, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.version, 1);
        PrivacyApiInfo privacyApiInfo = this.apiInfo;
        if (privacyApiInfo != null) {
            jceOutputStream.write(privacyApiInfo, 2);
        }
    }

    static {
        PrivacyApiInfo privacyApiInfo = new PrivacyApiInfo();
        cache_apiInfo = privacyApiInfo;
    }

    public static PrivacyApiInfo cache_apiInfo;
}
