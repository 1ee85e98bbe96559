/*
 * Pairs an int result at tag 0 with a nickname string at tag 1. result is written unconditionally,
 * and nickname only when it is not null. Both tags are read as optional.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkGetNicknameResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.nickname = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String nickname = this.nickname;
        if (nickname != null) {
            jceOutputStream.write(nickname, 1);
        }
    }

    public SdkGetNicknameResp() {
        this.result = 0;
        this.nickname = "";
    }

    /**
     * A null nickname overrides the empty-string default, so tag 1 is then left out of the output.
     */
    public SdkGetNicknameResp(int result, String nickname) {
        this.result = 0;
        this.nickname = "";
        this.result = result;
        this.nickname = nickname;
    }

    public int result;
    public String nickname;
}
