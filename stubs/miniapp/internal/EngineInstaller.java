// Plain stand-in of a part of the mini-game engine (its installer, an engine that is not rebuilt): only what the SDK's install listener calls.
package miniapp.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs the engine of one kind of base library and tells its listeners how it goes.
 */
public class EngineInstaller {

    public final List<InstallListener> listeners = new ArrayList<>();

    public interface InstallListener {
        void onInstallStart();

        void onProgress(float progress, String msg);

        void onInstallSuccess();

        void onInstallEnd();
    }
}
