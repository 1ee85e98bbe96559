// Stand-in of the TMF SDK's service registry (outside code not served by Maven): only the members this project calls.
package fmtberoc;

import com.tencent.tmf.core.api.IServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per service type.
 */
public class ServiceManagerImpl implements IServiceManager {

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    @Override
    public <T> void registerService(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
        }
    }
}
