/*
 * A response carrying an int result at tag 0, a msg string at tag 1 and a list of MnpTemplate
 * entries at tag 2. writeTo emits result unconditionally, and emits msg and tmplList only when
 * they are not null. readFrom reads the three tags back and uses the static cache_tmplList sample
 * to decode the MnpTemplate elements.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetMnpTemplateResp extends JceStruct {

    public static ArrayList<MnpTemplate> cache_tmplList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.msg = jceInputStream.readString(1, false);
        // The unchecked cast relies on cache_tmplList holding an MnpTemplate sample.
        this.tmplList = (ArrayList<MnpTemplate>) jceInputStream.read(cache_tmplList, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.write(msg, 1);
        }
        ArrayList<MnpTemplate> tmplList = this.tmplList;
        if (tmplList != null) {
            jceOutputStream.write(tmplList, 2);
        }
    }

    public GetMnpTemplateResp() {
        this.result = 0;
        this.msg = "";
        // The list is null by default, so an instance built without one encodes only tags 0 and 1.
        this.tmplList = null;
    }

    public GetMnpTemplateResp(int result, String msg, ArrayList<MnpTemplate> tmplList) {
        this.result = 0;
        this.msg = "";
        this.tmplList = null;
        this.result = result;
        this.msg = msg;
        this.tmplList = tmplList;
    }

    public int result;
    public String msg;
    public ArrayList<MnpTemplate> tmplList;

    static {
        cache_tmplList = new ArrayList<>();
        cache_tmplList.add(new MnpTemplate());
    }
}
