/*
 * Carries the domain-check response: an int result, a long version and two optional string lists,
 * blackDomain and whiteDomain, at JCE tags 0 to 3. The lists are decoded against static
 * one-element sample lists created at class load. writeTo always emits result and version but
 * drops any list that is null, so, for example, a null whiteDomain produces no tag 3 at all.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCCheckDomain extends JceStruct {

    public static ArrayList<String> cache_blackDomain;

    public static ArrayList<String> cache_whiteDomain;

    public int result = 0;

    public long version = 0L;

    public ArrayList<String> blackDomain = null;

    public ArrayList<String> whiteDomain = null;

    public SCCheckDomain() {
    }

    public SCCheckDomain(int result, long version, ArrayList<String> blackDomain, ArrayList<String> whiteDomain) {
        this.result = result;
        this.version = version;
        this.blackDomain = blackDomain;
        this.whiteDomain = whiteDomain;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // result and version are passed in as fallbacks, so missing tags 0 or 1 leave them at
        // their current values.
        this.result = jceInputStream.read(this.result, 0, false);
        this.version = jceInputStream.read(this.version, 1, false);
        this.blackDomain = (ArrayList) jceInputStream.read(cache_blackDomain, 2, false);
        this.whiteDomain = (ArrayList) jceInputStream.read(cache_whiteDomain, 3, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.version, 1);
        ArrayList<String> blackDomain = this.blackDomain;
        if (blackDomain != null) {
            jceOutputStream.write(blackDomain, 2);
        }
        ArrayList<String> whiteDomain = this.whiteDomain;
        if (whiteDomain != null) {
            jceOutputStream.write(whiteDomain, 3);
        }
    }

    static {
        // Each sample holds one empty string so the stream decodes tags 2 and 3 as lists of
        // strings; the samples are shared across all instances.
        ArrayList<String> blackDomainCache = new ArrayList<>();
        cache_blackDomain = blackDomainCache;
        blackDomainCache.add("");
        ArrayList<String> whiteDomainCache = new ArrayList<>();
        cache_whiteDomain = whiteDomainCache;
        whiteDomainCache.add("");
    }
}
