/*
 * Holds fbId, mnpId, an int typeId, content, contract, an int contractPermit and an imgUrls array,
 * and encodes them as JCE tags 0, 1, 2, 4, 5, 6 and 7. Neither readFrom nor writeTo uses tag 3, so
 * the two agree. Moving content to tag 3 in only one of them would make the other side miss it.
 */
package Protocol.MFeedback;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class  CSCommitFeedback extends JceStruct {
    public String fbId = "";
    public String mnpId = "";
    public int typeId = 0;
    public String content = "";
    public String contract = "";
    public int contractPermit = 0;
    public String imgUrls[] = null;

    /**
     * Filled in the static block at the end of the class with a one-element array holding an empty
     * string, which tells the decoder to build a String array for tag 7.
     */
    public static String cache_imgUrls[];

    public CSCommitFeedback() {

    }

    public CSCommitFeedback(String fbId, String mnpId, int typeId, String content,
                            String contract, int contractPermit, String[] imgUrls) {
        this.fbId = fbId;
        this.mnpId = mnpId;
        this.typeId = typeId;
        this.content = content;
        this.contract = contract;
        this.contractPermit = contractPermit;
        this.imgUrls = imgUrls;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.fbId = jceInputStream.readString(0, false);
        this.mnpId = jceInputStream.readString(1, false);
        this.typeId = jceInputStream.read(this.typeId, 2, false);
        this.content = jceInputStream.readString(4, false);
        this.contract = jceInputStream.readString(5, false);
        this.contractPermit = jceInputStream.read(this.contractPermit, 6, false);
        this.imgUrls = jceInputStream.read(cache_imgUrls, 7, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String fbId = this.fbId;
        if (fbId != null) {
            jceOutputStream.write(fbId, 0);
        }
        String mnpId = this.mnpId;
        if (mnpId != null) {
            jceOutputStream.write(mnpId, 1);
        }
        // typeId and contractPermit are ints and are always written, while each string and the
        // imgUrls array are written only when non-null.
        jceOutputStream.write(this.typeId, 2);
        String content = this.content;
        if (content != null) {
            jceOutputStream.write(content, 4);
        }
        String contract = this.contract;
        if (contract != null) {
            jceOutputStream.write(contract, 5);
        }
        jceOutputStream.write(this.contractPermit, 6);
        String[] imgUrls = this.imgUrls;
        if (imgUrls != null) {
            jceOutputStream.write(imgUrls, 7);
        }
    }

    static {
        cache_imgUrls = new String[1];
        cache_imgUrls[0] = "";
    }
}
