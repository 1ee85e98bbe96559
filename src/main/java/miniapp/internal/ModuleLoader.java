package miniapp.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's permission table by scope, filled by the permission parser when its module loads.
 */
public class ModuleLoader {

    public static final ModuleLoader instance = new ModuleLoader();

    public final Map<String, PermissionInfo> permissions = new ConcurrentHashMap<>();
}
