package miniapp.internal;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.SharkExtra;

/**
 * The same JCE request as SharkRequest, under the name some callers use.
 */
public class SharkJceRequest extends SharkRequest {

    public SharkJceRequest(int cmd, JceStruct req, JceStruct resp, int flags, long timeoutMs, SharkExtra extra) {
        super(cmd, req, resp, flags, timeoutMs, extra);
    }
}
