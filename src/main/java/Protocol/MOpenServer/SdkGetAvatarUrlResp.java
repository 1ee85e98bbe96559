/*
 * Pairs an int result at tag 0 with an avatarUrl string at tag 1. result is written
 * unconditionally, and avatarUrl only when it is not null. Both tags are read as optional.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkGetAvatarUrlResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.avatarUrl = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String avatarUrl = this.avatarUrl;
        if (avatarUrl != null) {
            jceOutputStream.write(avatarUrl, 1);
        }
    }

    public SdkGetAvatarUrlResp() {
        this.result = 0;
        this.avatarUrl = "";
    }

    /**
     * A null avatarUrl overrides the empty-string default, and that tag is then skipped on write.
     */
    public SdkGetAvatarUrlResp(int result, String avatarUrl) {
        this.result = 0;
        this.avatarUrl = "";
        this.result = result;
        this.avatarUrl = avatarUrl;
    }

    public int result;
    public String avatarUrl;
}
