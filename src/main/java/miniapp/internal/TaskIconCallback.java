/*
 * Receives a loaded app icon bitmap and, with the app name, sets it as the activity's task
 * description in rounded form. When the bitmap or the activity is absent it logs the icon URL
 * instead. A received bitmap is recycled after use.
 */
package miniapp.internal;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.ValueCallback;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.tencent.tmfmini.sdk.core.utils.ImageUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.runtime.AppUIProxy;

public class TaskIconCallback implements ValueCallback {
    public final AppUIProxy uiProxy;
    public final MiniAppInfo appInfo;

    public TaskIconCallback(AppUIProxy uiProxy, MiniAppInfo appInfo) {
        this.uiProxy = uiProxy;
        this.appInfo = appInfo;
    }

    @Override
    public void onReceiveValue(Object value) {
        Bitmap bitmap = (Bitmap)value;
        if (bitmap != null && this.uiProxy.mActivity != null) {
            // Task descriptions with an icon are set only on API 21 and up; below that the bitmap
            // is only recycled.
            if (Build.VERSION.SDK_INT >= 21) {
                // Corner radius is a quarter of the width, so a 96-pixel icon gets a 24-pixel
                // radius.
                int corner = (int)(bitmap.getWidth() / 4.0F);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.uiProxy.mActivity.getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius((float)corner);
                roundedBitmapDrawable.setAntiAlias(true);
                Bitmap toRecycle = ImageUtil.drawableToBitmap(roundedBitmapDrawable);
                ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(this.appInfo.name, toRecycle);
                QMLog.i("minisdk-start_UIProxy", "setTaskDescription succ");
                this.uiProxy.mActivity.setTaskDescription(description);
            }

            // Skipped if the bitmap was already recycled elsewhere.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } else {
            QMLog.wFormat("minisdk-start_UIProxy", "load iconUrl fail: {}", new Object[]{this.appInfo.iconUrl});
        }
    }
}
