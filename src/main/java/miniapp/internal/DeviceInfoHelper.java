package miniapp.internal;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device facts for the runtime's benchmark info: the CPU's hardware name (read once from
 * /proc/cpuinfo by the caller), the total memory, and a rough performance level.
 */
public class DeviceInfoHelper {

    /** The CPU's hardware name; null until read. */
    public static String hardware;

    /**
     * Total memory in bytes (0 when unknown).
     */
    public static long getTotalMemory() {
        Context context = AppHolder.getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * 1 (low), 2 (middle) or 3 (high), from the memory size and the number of cores.
     */
    public static int getBenchmarkLevel() {
        long memoryMb = getTotalMemory() / 1024 / 1024;
        int cores = Runtime.getRuntime().availableProcessors();
        if (memoryMb >= 6 * 1024 && cores >= 8) {
            return 3;
        }
        if (memoryMb >= 3 * 1024 && cores >= 4) {
            return 2;
        }
        return 1;
    }
}
