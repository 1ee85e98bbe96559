package miniapp.internal;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;

/**
 * The channel used when the gateway config could not be read: empty ids, and every request fails
 * at once (transport error -1).
 */
public class EmptyShark implements IShark {

    @Override
    public String getEnvId() {
        return "";
    }

    @Override
    public String getCustomId() {
        return "";
    }

    @Override
    public String getProductId() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public void setTcpEnable(boolean enable) {
    }

    @Override
    public void start(boolean force) {
    }

    @Override
    public void sendShark(int cmdId, JceStruct req, JceStruct resp, int flags, ISharkCallBack callBack) {
        if (callBack != null) {
            callBack.onFinish(0, cmdId, -1, 0, null);
        }
    }
}
