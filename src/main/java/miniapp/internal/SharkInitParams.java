package miniapp.internal;

import Protocol.MShark.CSRegist;

import com.tencent.tmf.shark.api.wrapper.SharkConfigInfo;

/**
 * The settings a Shark channel is created with: the gateway config plus whether its TCP link is
 * on, the device description, whether a vid is used, and the hook that fills the device's
 * registration.
 */
public class SharkInitParams extends SharkConfigInfo {
    public boolean enabled = true;
    public String deviceInfo;
    public boolean supportVid = true;
    public RegistCallback registCallback;

    public interface RegistCallback {
        void onRegist(CSRegist regist);
    }
}
