package miniapp.internal;

import android.os.IBinder;

import com.tencent.tmfmini.sdk.launcher.ipc.IMiniServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main process's registry of services that the mini processes bind to, by name.
 */
public class ServiceManagerFactory {

    private static final IMiniServiceManager SERVICE_MANAGER = new IMiniServiceManager() {
        private final Map<String, IBinder> services = new ConcurrentHashMap<>();

        @Override
        public void addService(String name, IBinder service) {
            services.put(name, service);
        }
    };

    public static IMiniServiceManager getServiceManager() {
        return SERVICE_MANAGER;
    }
}
