/*
 * Takes the album picker's activity result and passes it back through MediaChooseProxy. It is
 * registered before the picker starts and ignores every request code except 10891. An OK result
 * becomes a photo list for handlePhotoResult, and anything else becomes a failure. It then
 * unregisters itself, so one choice gets one reply.
 */
package app.video;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;
import com.tencent.tmfmini.sdk.media.albumpicker.models.album.entity.Photo;

import java.util.ArrayList;

public class ChooseResultListener implements IActivityResultListener {
    public final MediaChooseProxy proxy;
    public final String callbackId;
    /**
     * Bridge request code used for the reply to the mini app, separate from the activity request
     * code that doOnActivityResult receives as its parameter.
     */
    public final int requestCode;

    public ChooseResultListener(MediaChooseProxy proxy, String callbackId, int requestCode) {
        this.proxy = proxy;
        this.callbackId = callbackId;
        this.requestCode = requestCode;
    }

    @Override
    public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        // 10891 is the code both choose routes use to start their activities, so only those
        // results are handled here.
        if(requestCode == 10891){
            QMLog.d(MediaChooseProxy.TAG, "doOnActivityResult " + requestCode +
                    "result code " + resultCode);
            if(Activity.RESULT_OK == resultCode){
                QMLog.d(MediaChooseProxy.TAG, "success  ");
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                MediaChooseProxy.handlePhotoResult(proxy, photos, callbackId, this.requestCode);
            }else{
                MediaChooseProxy.sendFailure(proxy, callbackId, null, this.requestCode,
                        "choose canceld");
            }

            // Removal happens only inside the 10891 branch, so results for other requests leave
            // this listener registered.
            ActivityResultManager.g().removeActivityResultListener(this);
        }
        return ret;
    }

}
