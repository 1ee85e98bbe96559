/*
 * Holds a long version and two optional string lists, encoded as JCE tags 0, 1 and 2;
 * SCCheckPrivacyApi nests it at its tag 2. Two static one-element lists are built when the class
 * loads, and readFrom uses them as type samples to decode the lists. writeTo always emits the
 * version but leaves out either list when it is null.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PrivacyApiInfo extends JceStruct {

    /**
     * Shared by every instance. It holds one empty string so the decoder treats tag 1 as a list of
     * strings.
     */
    public static ArrayList<String> cache_apiMethods;

    public static ArrayList<String> cache_gameApiMethods;

    public long version = 0L;

    public ArrayList<String> apiMethods = null;

    public ArrayList<String> gameApiMethods = null;

    public PrivacyApiInfo() {
    }

    public PrivacyApiInfo(long version, ArrayList<String> apiMethods, ArrayList<String> gameApiMethods) {
        this.version = version;
        this.apiMethods = apiMethods;
        this.gameApiMethods = gameApiMethods;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // version falls back to its current value when tag 0 is missing.
        this.version = jceInputStream.read(this.version, 0, false);
        this.apiMethods = (ArrayList) jceInputStream.read(cache_apiMethods, 1, false);
        this.gameApiMethods = (ArrayList) jceInputStream.read(cache_gameApiMethods, 2, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.version, 0);
        ArrayList<String> apiMethods = this.apiMethods;
        if (apiMethods != null) {
            jceOutputStream.write(apiMethods, 1);
        }
        ArrayList<String> gameApiMethods = this.gameApiMethods;
        if (gameApiMethods != null) {
            jceOutputStream.write(gameApiMethods, 2);
        }
    }

    static {
        // Both samples are filled during class initialization, so they are in place before any
        // readFrom call uses them.
        ArrayList<String> apiMethodsCache = new ArrayList<>();
        cache_apiMethods = apiMethodsCache;
        apiMethodsCache.add("");
        ArrayList<String> gameApiMethodsCache = new ArrayList<>();
        cache_gameApiMethods = gameApiMethodsCache;
        gameApiMethodsCache.add("");
    }
}
