package miniapp.internal;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.SharkExtra;

/**
 * A JCE request to the gateway: command id, request struct, and the struct its answer is read
 * into; the answer must come within timeoutMs.
 */
public class SharkRequest {
    public final int cmd;
    public final JceStruct req;
    public final JceStruct resp;
    public final int flags;
    public final long timeoutMs;
    public final SharkExtra extra;

    public SharkRequest(int cmd, JceStruct req, JceStruct resp, int flags, long timeoutMs, SharkExtra extra) {
        this.cmd = cmd;
        this.req = req;
        this.resp = resp;
        this.flags = flags;
        this.timeoutMs = timeoutMs;
        this.extra = extra;
    }
}
