/*
 * Carries the base-library check response: an int result, a version string and an optional nested
 * BaseLibraryInfo, at JCE tags 0, 1 and 2. On decode, the empty BaseLibraryInfo in
 * cache_baseLibraryInfo tells the stream which struct type tag 2 holds. That struct's own readFrom
 * and writeTo then handle its tags 0 to 5 inside this one.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCCheckBaseLibrary extends JceStruct {

    public int result = 0;

    public String version = "";

    public BaseLibraryInfo baseLibraryInfo = null;

    public SCCheckBaseLibrary() {
    }

    public SCCheckBaseLibrary(int result, String version, BaseLibraryInfo baseLibraryInfo) {
        this.result = result;
        this.version = version;
        this.baseLibraryInfo = baseLibraryInfo;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.version = jceInputStream.readString(1, false);
        this.baseLibraryInfo = (BaseLibraryInfo) jceInputStream.read(cache_baseLibraryInfo, 2, false);
    }

    /**
     * result is always written; a null version or baseLibraryInfo is omitted, so a default
     * instance encodes only tag 0 and the empty version.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String version = this.version;
        if (version != null) {
            jceOutputStream.write(version, 1);
        }
        BaseLibraryInfo baseLibraryInfo = this.baseLibraryInfo;
        if (baseLibraryInfo != null) {
            jceOutputStream.write(baseLibraryInfo, 2);
        }
    }

    static {
        BaseLibraryInfo baseLibraryInfoCache = new BaseLibraryInfo();
        cache_baseLibraryInfo = baseLibraryInfoCache;
    }

    public static BaseLibraryInfo cache_baseLibraryInfo;
}
