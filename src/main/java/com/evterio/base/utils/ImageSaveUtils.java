/*
 * Downloads an image, video or audio file from a URL on a worker thread and saves it. Images and
 * videos go to the DCIM path from RippleApi, and audio goes to the app's external cache folder.
 * The file name is the current time plus an extension taken from the URL, ignoring an
 * "?x-oss-process=" suffix. saveImageFromNet reads the whole body into memory, writes it, and then
 * posts a one-second-delayed toast through HandlerUtils. For non-audio files it also asks for a
 * media scan. Failures post a "保存失败" toast instead.
 */
package com.evterio.base.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.RippleApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class ImageSaveUtils {

    /**
     * 保存一张图片
     * @param url 图片地址
     */
    public static void saveImage(String url) {
        final String imagePath;
        // GIF URLs are named "<app name>_<millis>.gif". The suffix check is case-sensitive and
        // matches ".gif", ".GIF" or any ending "Gif".
        if (!TextUtils.isEmpty(url) && (url.endsWith(".gif")||url.endsWith(".GIF")||url.endsWith("Gif"))) {
            String imageName = RippleApi.getInstance().getContext().getResources().getString(R.string.app_name)
                    +"_"+ System.currentTimeMillis() + ".gif";
            imagePath = RippleApi.getInstance().getSystemDCIM() +imageName;
        } else {
            String imageNameHz = null;
            //去掉oss处理参数后再取扩展名，下载仍使用原地址
            if (!TextUtils.isEmpty(url) && url.contains("?x-oss-process=")) {
                String fileUrl = url.substring(0, url.lastIndexOf("?"));
                imageNameHz = fileUrl.substring(fileUrl.lastIndexOf("."), fileUrl.length());
            } else {
                String lastSegment = url.substring(url.lastIndexOf("/") + 1);
                imageNameHz = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
            }

            String saveImgName = System.currentTimeMillis() + imageNameHz;
            imagePath = RippleApi.getInstance().getSystemDCIM() + saveImgName;
        }
        // Download and write happen off the calling thread; only the failure toast is posted back
        // through HandlerUtils, after a 1000 delay.
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveImageFromNet(url, imagePath, "");
                } catch (final Exception e) {
                    e.printStackTrace();
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("保存失败");
                        }
                    },1000);
                }
            }
        });
    }
    /**
     * 保存一张图片或者视频
     *
     * @param url 文件地址
     * @param type 0 图片 1 视频 2 音频
     */
    public static void saveImageOrVideo(String url, final int type) {
        // Type 0 repeats saveImage's naming and download. Types other than 0, 1 and 2 do nothing.
        if (type == 0) {
            final String imagePath;
            if (!TextUtils.isEmpty(url) && (url.endsWith(".gif")||url.endsWith(".GIF")||url.endsWith("Gif"))) {
                String imageName = RippleApi.getInstance().getContext().getResources().getString(R.string.app_name)
                        +"_"+ System.currentTimeMillis() + ".gif";
                imagePath = RippleApi.getInstance().getSystemDCIM() +imageName;
            } else {
                String imageNameHz = null;
                //去掉oss处理参数后再取扩展名，下载仍使用原地址
                if (!TextUtils.isEmpty(url) && url.contains("?x-oss-process=")) {
                    String fileUrl = url.substring(0, url.lastIndexOf("?"));
                    imageNameHz = fileUrl.substring(fileUrl.lastIndexOf("."), fileUrl.length());
                } else {
                    String lastSegment = url.substring(url.lastIndexOf("/") + 1);
                    imageNameHz = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                }

                String saveImgName = System.currentTimeMillis() + imageNameHz;
                imagePath = RippleApi.getInstance().getSystemDCIM() + saveImgName;
            }
            WorkThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        saveImageFromNet(url, imagePath, "");
                    } catch (final Exception e) {
                        e.printStackTrace();
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("保存失败");
                            }
                        },1000);
                    }
                }
            });

        } else if (type == 1 || type == 2) {
            //如果是音频下载到沙盒中
            String videoNameHz = null;

            if (!TextUtils.isEmpty(url) && url.contains("?x-oss-process=")) {
                String fileUrl = url.substring(0, url.lastIndexOf("?"));
                videoNameHz = fileUrl.substring(fileUrl.lastIndexOf("."));
            } else {
                // With no oss suffix, the extension runs from the last dot in the whole URL:
                // ".../v.mp4" gives ".mp4".
                videoNameHz = url.substring(url.lastIndexOf("."));
            }
            final String videoAndAudioPath = RippleApi.getInstance().getSystemDCIM() + System.currentTimeMillis() + videoNameHz;
            // Type 1 keeps the DCIM target. Type 2 writes under the external cache folder and
            // passes ".mp3" as extend. That makes saveImageFromNet create the parent folders and
            // report the saved path instead of starting a media scan.
            final String finalVideoPath = type == 2
                    ? RippleApi.getInstance().getContext().getExternalCacheDir() + File.separator + System.currentTimeMillis() + videoNameHz : videoAndAudioPath;
            WorkThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (type == 2) {
                            saveImageFromNet(url, finalVideoPath, ".mp3");
                        } else {
                            saveImageFromNet(url, finalVideoPath, "");
                        }

                    } catch (final Exception e) {
                        e.printStackTrace();
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("保存失败");
                            }
                        },1000);
                    }
                }
            });
        }
    }
    /**
     * 从网络下载文件并保存到本地
     */
    private static void saveImageFromNet(String urlPath, final String saveName, final String extend) throws Exception {
        // Uses GET with a 6-second connect timeout. Only HTTP 200 is treated as success; any other
        // code disconnects and throws "response code N", which the callers turn into the failure
        // toast.
        URL url = new URL(urlPath);
        HttpURLConnection conn = null;
        // URLs starting with "https" get an HttpsURLConnection; both branches then use only the
        // HttpURLConnection API.
        if (urlPath.startsWith("https")) {
            conn = (HttpsURLConnection) url.openConnection();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(6 * 1000);
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The full body is held in memory before the target file is opened.
            final byte[] bt = getByte(conn.getInputStream());
            final File file = new File(saveName);
            // Only ".mp3" targets get their parent folders created here; other targets need their
            // folder to exist already.
            if (".mp3".equals(extend) && !file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bt);
            fos.close();
            //写入exif时间信息
            if(".jpg".equals(extend)) {
                ExifInterface ei = new ExifInterface(saveName);
                SimpleDateFormat sdf=  new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                String dateTime = sdf.format(new Date());
                ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime);
                ei.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
                ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, dateTime);
                ei.saveAttributes();
            }
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (!".mp3".equals(extend)) {
                        MediaUtils.scannerMediaFromSdcard(RippleApi.getInstance().getContext(), new File(saveName));
                        ToastUtils.show("保存成功,去相册查看");
                    } else {
                        String pathName = file.getPath();
                        // Shows the path from "Android" onward:
                        // "/storage/emulated/0/Android/data/pkg/cache/1.mp3" gives
                        // "Android/data/pkg/cache/1.mp3".
                        ToastUtils.show("保存成功,保存路径:" + (pathName.substring(pathName.indexOf("Android"))));
                    }
                }
            },1000);
        } else {
            int responseCode = conn.getResponseCode();
            conn.disconnect();
            throw new Exception("response code " + responseCode);
        }
    }
    /**
     * 根据inputStream获取到字节数组
     *
     * @param inputStream 输入到内存的字节流
     * @return 字节数组
     */
    private static byte[] getByte(InputStream inputStream) throws Exception {
        // 读取缓冲区
        byte[] buffer = new byte[1024];
        // 每次读取的长度，如果为-1，代表全部读取完毕
        int len = 0;
        // Reads the stream to its end, closes both streams and returns every byte it read, so
        // memory use grows with the size of the download.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 将输入流转移到内存里
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();
        // 返回字节数组
        return outputStream.toByteArray();
    }

}
