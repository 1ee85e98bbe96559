/*
 * Holds one downloadable package record (business id, URL, digest, version, description and a long
 * release time) and converts it to and from the JCE tagged binary format. readFrom and writeTo use
 * the same tags 0 to 5 in the same order, so a struct written by one decodes in the other.
 * SCCheckBaseLibrary embeds it at its tag 2.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BaseLibraryInfo extends JceStruct {

    public String bizId = "";

    public String url = "";

    public String md5 = "";

    public String version = "";

    public String desc = "";

    public long releaseTime = 0L;

    public BaseLibraryInfo() {
    }

    public BaseLibraryInfo(String bizId, String url, String md5, String version, String desc, long releaseTime) {
        this.bizId = bizId;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.desc = desc;
        this.releaseTime = releaseTime;
    }

    /**
     * Every field is read as optional, so input lacking a tag still decodes. releaseTime passes
     * its current value in as the fallback for an absent tag 5.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.bizId = jceInputStream.readString(0, false);
        this.url = jceInputStream.readString(1, false);
        this.md5 = jceInputStream.readString(2, false);
        this.version = jceInputStream.readString(3, false);
        this.desc = jceInputStream.readString(4, false);
        this.releaseTime = jceInputStream.read(this.releaseTime, 5, false);
    }

    /**
     * Each string is written only when non-null, so a null field is left out of the output, while
     * releaseTime is always written; tags go out in the ascending order readFrom expects.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String bizId = this.bizId;
        if (bizId != null) {
            jceOutputStream.write(bizId, 0);
        }
        String url = this.url;
        if (url != null) {
            jceOutputStream.write(url, 1);
        }
        String md5 = this.md5;
        if (md5 != null) {
            jceOutputStream.write(md5, 2);
        }
        String version = this.version;
        if (version != null) {
            jceOutputStream.write(version, 3);
        }
        String desc = this.desc;
        if (desc != null) {
            jceOutputStream.write(desc, 4);
        }
        jceOutputStream.write(this.releaseTime, 5);
    }
}
