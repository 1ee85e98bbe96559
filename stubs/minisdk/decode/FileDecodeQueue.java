// Stand-in of the mini-program SDK's decode queue (outside code not served by Maven): only the members this project calls.
package minisdk.decode;

import android.graphics.Bitmap;

import com.tencent.qbar.QBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes images one at a time on a background thread. Tasks waiting on the same image share one
 * decode; each gets the result through its listener. The maps are guarded by lock.
 */
public final class FileDecodeQueue {

    public static final FileDecodeQueue INSTANCE = new FileDecodeQueue();

    public final Object lock = new Object();
    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "mini_decode");
        thread.setDaemon(true);
        return thread;
    });
    public final Map<Long, String> taskPaths = new HashMap<>();
    public final Map<Long, DecodeListener> taskListeners = new HashMap<>();
    public final Map<String, List<Long>> pathTasks = new HashMap<>();

    private FileDecodeQueue() {
    }

    public interface DecodeListener {
        void afterDecode(long taskId, List<QBar.QBarResult> results);
    }

    void deliver(String key, List<QBar.QBarResult> results) {
        synchronized (lock) {
            List<Long> tasks = pathTasks.remove(key);
            if (tasks == null) {
                return;
            }
            for (Long taskId : tasks) {
                taskPaths.remove(taskId);
                DecodeListener listener = taskListeners.remove(taskId);
                if (listener != null) {
                    listener.afterDecode(taskId, results);
                }
            }
        }
    }

    public final class PathDecodeTask implements Runnable {
        private final String path;
        private final QBar decoder;

        public PathDecodeTask(String path, QBar decoder) {
            this.path = path;
            this.decoder = decoder;
        }

        @Override
        public void run() {
            deliver(path, decoder.decodeFile(path));
        }
    }

    public final class BitmapDecodeTask implements Runnable {
        private final long taskId;
        private final Bitmap bitmap;
        private final QBar decoder;

        public BitmapDecodeTask(long taskId, Bitmap bitmap, QBar decoder) {
            this.taskId = taskId;
            this.bitmap = bitmap;
            this.decoder = decoder;
        }

        @Override
        public void run() {
            deliver("" + taskId, decoder.decodeBitmap(bitmap));
        }
    }
}
