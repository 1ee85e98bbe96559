/*
 * Shows a dialog that the user must answer by choosing between the album and the camera, then
 * passes the stored directory, file name and request code to the matching permission-checked
 * method on the proxy. All five values are captured at construction and passed on unchanged, so
 * the proxy's result handling sees the same request code it was given. The dialog's strings come
 * from the proxy's app context and the dialog is attached to that context's attached activity; the
 * stored activity is only forwarded to the chosen proxy method.
 */
package com.tencent.tmfmini.sdk.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.tmfmini.sdk.core.utils.DialogUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.widget.MiniCustomDialog;

import app.video.LogMessageBuilder;
import app.video.MediaChooseProxy;

/**
 * a task that asks the user to choose media from the album or the camera
 */
public class MediaChooseTask implements Runnable {
    public final MediaChooseProxy proxy;
    public final Activity activity;
    public final String mediaDir;
    public final String fileName;
    public final int requestCode;

    /**
     * Construct a new <tt>MediaChooseTask </tt>.
     */
    public MediaChooseTask(MediaChooseProxy proxy,
                           Activity activity,
                           String mediaDir,
                           String fileName,
                           int requestCode) {
        this.proxy = proxy;
        this.activity = activity;
        this.mediaDir = mediaDir;
        this.fileName = fileName;
        this.requestCode = requestCode;
    }

    /**
     * pop a dialog to user for the choose
     */
    @Override
    public void run() {
        QMLog.d("MediaChooseJsProxyDefault", LogMessageBuilder.create("pid is ").append(Thread.currentThread().getId()).toString());
        Context context = proxy.appContext.getContext();
        MiniCustomDialog miniCustomDialog = DialogUtil.createCustomDialog(
                proxy.appContext.getAttachedActivity(),
                230,
                context.getString(R.string.mini_sdk_image_plugin_choose_media),
                context.getString(R.string.mini_sdk_image_plugin_choose_type_media),
                context.getString(R.string.mini_sdk_image_plugin_album),
                context.getString(R.string.mini_sdk_image_plugin_take_media),
                new DialogInterface.OnClickListener() {
                    // Starts the camera path, then dismisses the dialog; the null check guards a
                    // callback that arrives without a dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QMLog.d("MediaChooseJsProxyDefault", "choose image with open camera");
                        proxy.chooseCameraWithPermission(activity, mediaDir, fileName, requestCode);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    // Same flow as the camera button, but through the album path.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QMLog.d("MediaChooseJsProxyDefault", "choose image with album");
                        proxy.chooseAlbumWithPermission(activity, mediaDir, fileName, requestCode);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        // Outside touches don't close the dialog, which steers the user to one of the two choices.
        miniCustomDialog.setCanceledOnTouchOutside(false);
        miniCustomDialog.show();
    }
}
