/*
 * Runs one-off QR/barcode decodes of an image file path or a Bitmap on the shared FileDecodeQueue
 * and reports the results to caller callbacks. Each decode call stores its callback by task id and
 * builds a listener. Under the queue lock, it then registers the task in the queue's task-to-path,
 * task-to-listener and path-to-tasks maps. A decode job is submitted only when its key has no
 * entry in the path-to-tasks map. cancel removes the same entries under that lock, and a stored
 * callback is removed when it is first delivered, so it is answered at most once.
 */
package com.tencent.tmfmini.qrcode.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qbar.QBar;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import minisdk.decode.DecoderFactory;
import minisdk.decode.FileDecodeQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单次解码器
 */
public class FileDecoder {

    /**
     * Process-wide shared instance, also returned by get(); all callers share its callbacks map.
     */
    public static FileDecoder instance = new FileDecoder();
    /**
     * Pending callbacks keyed by the decimal string of the task id, e.g. task 42 becomes "42"; a
     * second decode with the same id replaces the earlier callback.
     */
    public ConcurrentHashMap<String,ValueCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * 取消任务
     * @param taskId
     */
    public void cancel(long taskId){
        // Zero is not accepted as a task id here, and both decode methods ignore it too.
        if (0 == taskId)
            return;
        // Because the callback is removed first, any result delivered after this point is dropped,
        // even if the queue still holds the task.
        callbacks.remove(String.valueOf(taskId));
        FileDecodeQueue fileDecodeQueue = FileDecodeQueue.INSTANCE;
        synchronized (fileDecodeQueue.lock) {
            // Detach the task from its path; drop the path once no task waits on it
            if (fileDecodeQueue.taskPaths.containsKey(taskId)) {
                String path = fileDecodeQueue.taskPaths.get(taskId);
                if (fileDecodeQueue.pathTasks.containsKey(path)) {
                    // Long.valueOf makes this remove the id by value rather than by index.
                    fileDecodeQueue.pathTasks.get(path).remove(Long.valueOf(taskId));
                    if (fileDecodeQueue.pathTasks.get(path).isEmpty()) {
                        fileDecodeQueue.pathTasks.remove(path);
                    }
                }
                // cancel only unregisters the task from the shared maps and does not touch a job
                // already handed to the executor.
                fileDecodeQueue.taskPaths.remove(Long.valueOf(taskId));
                fileDecodeQueue.taskListeners.remove(Long.valueOf(taskId));
            }
        }
    }

    /**
     * 解析图片Path
     *
     * @param context     android的Context
     * @param taskId      单次解析的taskId
     * @param ImagePath   本地图片的保存路径
     * @param valueCallback 返回值
     */
    public void decode(Context context,  long taskId, String ImagePath,
                       ValueCallback<String> valueCallback) {
        // Rejected calls return silently without invoking the callback.
        if (0 == taskId || null == valueCallback)
            return;
        // The callback is stored before queueing so that the listener can find it, since the
        // listener may run immediately when the queue is full.
        callbacks.put(String.valueOf(taskId), valueCallback);
        FileDecodeQueue fileDecodeQueue = FileDecodeQueue.INSTANCE;
        FileDecodeQueue.DecodeListener decodeListener = new FileDecodeQueue.DecodeListener() {
            @Override
            public void afterDecode(long taskId, List<QBar.QBarResult> resultList) {
                // The callback is looked up and removed at delivery time, so once cancel() has
                // removed it, a late result is dropped.
                ValueCallback currentCallback = callbacks.remove(String.valueOf(taskId));
                if(null == currentCallback){
                    return;
                }
                try {
                    if (currentCallback instanceof ValuesCallback) {
                        ArrayList<ScanResult> results = new ArrayList<>();
                        // A null or empty list yields an empty result list for a ValuesCallback.
                        if (resultList != null && !resultList.isEmpty()) {
                            for (QBar.QBarResult res : resultList) {
                                QMLog.i("FileDecoder", String.format("scan result: %s", res.data));
                                results.add(new ScanResult(res.typeName, res.data, res.charset, Point.create(res.points)));
                            }
                        }
                        ((ValuesCallback) currentCallback).onResults(results);
                    } else {
                        // A plain callback receives only the first result's data; a null or empty
                        // list makes get(0) throw, and the catch below then reports "".
                        currentCallback.onResult(resultList.get(0).data);
                    }
                } catch (Throwable e) {
                    // Any failure, including one thrown by the callback itself, falls back to an
                    // empty-string result.
                    currentCallback.onResult("");
                }
            }
        };
        synchronized (fileDecodeQueue.lock) {
            // The cap counts distinct pending keys, not tasks: with five keys already waiting,
            // every new submission is rejected, even one for a path that is already queued.
            if (fileDecodeQueue.pathTasks.size() < 5) {
                QMLog.i("FileDecodeQueue", String.format("submit decode task %d %s", taskId, ImagePath));
                fileDecodeQueue.taskPaths.put(taskId, ImagePath);
                fileDecodeQueue.taskListeners.put(taskId, decodeListener);
                if (!fileDecodeQueue.pathTasks.containsKey(ImagePath)) {
                    fileDecodeQueue.pathTasks.put(ImagePath, new ArrayList<Long>());
                    // A job starts only for a key with no waiting list; later tasks for the same
                    // path only append their ids.
                    fileDecodeQueue.executor.execute(fileDecodeQueue.new PathDecodeTask(ImagePath, DecoderFactory.create(context)));
                }
                fileDecodeQueue.pathTasks.get(ImagePath).add(taskId);
            } else {
                QMLog.w("FileDecodeQueue", "too many files are waiting!");
                // A rejected task is answered synchronously on the caller's thread while the lock
                // is held: a ValuesCallback gets an empty list and a plain callback gets "".
                decodeListener.afterDecode(taskId, null);
            }
        }
    }

    /**
     * 解析图片Bitmap
     *
     * @param context     android的Context
     * @param taskId      单次解析的taskId
     * @param bitmap      要解析图片的Bitmap数据
     * @param valueCallback 返回值
     */
    public void decode(Context context,  long taskId, Bitmap bitmap,
                       ValueCallback<String> valueCallback) {
        if (0 == taskId || null == valueCallback)
            return;
        callbacks.put(String.valueOf(taskId), valueCallback);
        FileDecodeQueue fileDecodeQueue = FileDecodeQueue.INSTANCE;
        FileDecodeQueue.DecodeListener decodeListener = new FileDecodeQueue.DecodeListener() {
            @Override
            public void afterDecode(long taskId, List<QBar.QBarResult> resultList) {
                ValueCallback currentCallback = callbacks.remove(String.valueOf(taskId));
                if (null == currentCallback) {
                    return;
                }
                try {
                    if (currentCallback instanceof ValuesCallback) {
                        ArrayList<ScanResult> results = new ArrayList<>();
                        // A null list gives a ValuesCallback an empty result list.
                        if (resultList != null) {
                            for (QBar.QBarResult res : resultList) {
                                QMLog.i("FileDecoder", String.format("scan result: %s", res.data));
                                results.add(new ScanResult(res.typeName, res.data, res.charset, Point.create(res.points)));
                            }
                        }
                        ((ValuesCallback) currentCallback).onResults(results);
                    } else {
                        currentCallback.onResult(resultList.get(0).data);
                    }
                } catch (Throwable e) {
                    currentCallback.onResult("");
                }
            }
        };
        synchronized (fileDecodeQueue.lock) {
            if (fileDecodeQueue.pathTasks.size() < 5) {
                QMLog.i("FileDecodeQueue", String.format("submit decode task %d bitmap", taskId));
                // A bitmap has no path, so the task id as a string serves as its key, e.g. task 42
                // is keyed "42"; each bitmap task therefore normally starts its own job.
                fileDecodeQueue.taskPaths.put(taskId, "" + taskId);
                fileDecodeQueue.taskListeners.put(taskId, decodeListener);
                if (!fileDecodeQueue.pathTasks.containsKey("" + taskId)) {
                    fileDecodeQueue.pathTasks.put("" + taskId, new ArrayList<Long>());
                    fileDecodeQueue.executor.execute(fileDecodeQueue.new BitmapDecodeTask(taskId, bitmap, DecoderFactory.create(context)));
                }
                fileDecodeQueue.pathTasks.get("" + taskId).add(taskId);
            } else {
                QMLog.w("FileDecodeQueue", "too many files are waiting!");
                decodeListener.afterDecode(taskId, null);
            }
        }
    }

    /**
     * Returns the same shared instance held in the instance field.
     */
    public static FileDecoder get(){
        return instance;
    }


}
