/*
 * Handles file upload requests from a Tencent SDK WebView and shows page load progress in a
 * ProgressView. The openFileChooser overloads keep a single-Uri callback and open the
 * PictureSelector gallery for one item with request code 10088. onShowFileChooser keeps a
 * Uri-array callback and starts a system content chooser with REQUEST_FILE_PICKER. The hosting
 * fragment has to forward its onActivityResult here, where the picked Uri goes to whichever
 * callback is pending and both callbacks are then cleared.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.GlideEngine;
import com.evterio.news.widget.ProgressView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class OpenFileWebChromeClient extends WebChromeClient {

    /**
     * Request code for the system chooser started in onShowFileChooser and matched in
     * onActivityResult.
     */
    public static final int REQUEST_FILE_PICKER = 1;
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    BasePageFragment mContext;
    private List<LocalMedia> mPhotoList;
    private ProgressView progressView;

    public OpenFileWebChromeClient(BasePageFragment context, ProgressView progressView) {
        super();
        mContext = context;
        this.progressView = progressView;
        mPhotoList = new ArrayList<>();
    }

    /**
     * The three openFileChooser overloads differ only in the parameters they accept, and they
     * ignore acceptType and capture. Each stores the callback and opens the same single-item
     * gallery picker.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mFilePathCallback = valueCallback;
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofAll())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(10088);
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        mFilePathCallback = valueCallback;
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofAll())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(10088);
    }

    @SuppressWarnings("all")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback = uploadMsg;
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofAll())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(10088);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mFilePathCallbacks = valueCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Only the first accepted MIME type is used, and with none given mimeType stays empty.
        String mimeType = "";
        if (acceptTypes != null && acceptTypes.length > 0) {
            mimeType = acceptTypes[0];
        }
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType(mimeType);
        Intent chooserIntent = Intent.createChooser(pickIntent, "文件上传");
        mContext.startActivityForResult(chooserIntent, REQUEST_FILE_PICKER);
        // Returning true tells the WebView that this client has taken the request, so the stored
        // callback is answered later in onActivityResult.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden rather than updated; below that it shows the reported value,
        // for example 45.
        if (newProgress == 100) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILE_PICKER) {
                if (mFilePathCallback != null) {
                    Uri result = intent == null ? null : intent.getData();
                    mFilePathCallback.onReceiveValue(result);
                    mFilePathCallback = null;
                }
                if (mFilePathCallbacks != null) {
                    Uri result = intent == null ? null : intent.getData();
                    mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                    mFilePathCallbacks = null;
                }
            } else if (requestCode == 10088) {
                // The gallery allows one selection, so only the first item's path is turned into a
                // Uri. That Uri is sent to both pending callbacks before all state is reset.
                mPhotoList = PictureSelector.obtainSelectorList(intent);
                Uri result = Uri.parse(mPhotoList.get(0).getPath());
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(result);
                }
                if (mFilePathCallbacks != null) {
                    mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                }
                mFilePathCallback = null;
                mFilePathCallbacks = null;
                mPhotoList.clear();
            }
        } else {
            // A result other than OK answers each pending callback with null and clears both, so a
            // later chooser request starts fresh.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            if (mFilePathCallbacks != null) {
                mFilePathCallbacks.onReceiveValue(null);
            }
            mFilePathCallback = null;
            mFilePathCallbacks = null;
            mPhotoList.clear();
        }
    }
}
