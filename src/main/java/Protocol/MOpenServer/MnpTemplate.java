/*
 * One template entry of four strings, tmplId, tmplName, status and tmplType, at tags 0 to 3.
 * GetMnpTemplateResp uses a default MnpTemplate as the element sample when it decodes its list.
 * Unlike SubscribeItem, status here is a string at tag 2, not an int. Null strings are left out on
 * write.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MnpTemplate extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tmplId = jceInputStream.readString(0, false);
        this.tmplName = jceInputStream.readString(1, false);
        this.status = jceInputStream.readString(2, false);
        this.tmplType = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String tmplId = this.tmplId;
        if (tmplId != null) {
            jceOutputStream.write(tmplId, 0);
        }
        String tmplName = this.tmplName;
        if (tmplName != null) {
            jceOutputStream.write(tmplName, 1);
        }
        String status = this.status;
        if (status != null) {
            jceOutputStream.write(status, 2);
        }
        String tmplType = this.tmplType;
        if (tmplType != null) {
            jceOutputStream.write(tmplType, 3);
        }
    }

    /**
     * All four fields default to empty strings, so a default instance writes every tag.
     */
    public MnpTemplate() {
        this.tmplId = "";
        this.tmplName = "";
        this.status = "";
        this.tmplType = "";
    }

    /**
     * The empty-string defaults are replaced at once by the arguments, so a null argument stays
     * null and its tag is omitted.
     */
    public MnpTemplate(String tmplId, String tmplName, String status, String tmplType) {
        this.tmplId = "";
        this.tmplName = "";
        this.status = "";
        this.tmplType = "";
        this.tmplId = tmplId;
        this.tmplName = tmplName;
        this.status = status;
        this.tmplType = tmplType;
    }

    public String tmplId;
    public String tmplName;
    public String status;
    public String tmplType;
}
