/*
 * Forwards an engine installer's lifecycle events to an EngineChannel as numbered messages. When
 * installation ends, it also detaches itself from the installer that the manager registers for the
 * library's base type. Start sends 52, progress sends 53 with a Bundle, and both success and end
 * send 54.
 */
package miniapp.internal;

import android.os.Bundle;

import com.tencent.tmfmini.sdk.launcher.action.EngineChannel;
import com.tencent.tmfmini.sdk.launcher.model.BaseLibInfo;

public class EngineInstallListener implements EngineInstaller.InstallListener {
    public final EngineChannel channel;
    public final BaseLibInfo libInfo;
    public final EngineManager manager;

    public EngineInstallListener(EngineManager manager, EngineChannel channel, BaseLibInfo libInfo) {
        this.manager = manager;
        this.channel = channel;
        this.libInfo = libInfo;
    }

    @Override
    public void onInstallStart() {
        channel.send(52, null);
    }

    @Override
    public void onProgress(float progress, String msg) {
        Bundle bundle = new Bundle();
        // The Bundle carries the progress value under "engineInstallerProgress" and the message
        // under "engineInstallerMessage", both read on the channel's receiving side.
        bundle.putFloat("engineInstallerProgress", progress);
        bundle.putString("engineInstallerMessage", msg);
        channel.send(53, bundle);
    }

    @Override
    public void onInstallSuccess() {
        channel.send(54, null);
    }

    @Override
    public void onInstallEnd() {
        channel.send(54, null);

        // The installer is found by the library's base type. Removal is synchronized on that
        // installer, so it is serialized with any other code that locks the same installer while
        // using its listeners.
        EngineInstaller installer = manager.installers.get(this.libInfo.baseLibType);
        if (installer != null) {
            synchronized (installer) {
                installer.listeners.remove(this);
            }
        }
    }
}
