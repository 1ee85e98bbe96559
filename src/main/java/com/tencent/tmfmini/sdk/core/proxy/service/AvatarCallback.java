/*
 * Gets the current avatar url from the server and then shows an avatar action sheet on the UI
 * thread. The request is sent by chooseAvatar, and this callback receives its reply. A reply with
 * a zero result passes the url and a drawable loaded through MiniAppProxy to showAvatarPicker. A
 * nonzero result or a network error goes through onError, which shows the same sheet with no url
 * and no drawable. Either way the sheet opens, with the album and take-photo items at least.
 */
package com.tencent.tmfmini.sdk.core.proxy.service;

import Protocol.MOpenServer.SdkGetAvatarUrlResp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;

import miniapp.internal.ActionSheetDialog;
import miniapp.internal.NetResponse;
import miniapp.internal.SharkRequestManager;

import java.util.ArrayList;

public class AvatarCallback implements SharkRequestManager.ResultCallback<SdkGetAvatarUrlResp> {

    /**
     * Supplies the attached activity, which hosts the dialog and runs the UI-thread hop; callers
     * reach both fields through the callback handed to the dialog listeners.
     */
    public final IMiniAppContext context;
    public final AsyncResult result;

    public AvatarCallback(MiniOpenApiProxyDefault proxy, IMiniAppContext context, AsyncResult result) {
        this.context = context;
        this.result = result;
    }

    // Shows the avatar action sheet; the current avatar is offered only when both its url and image are available.
    public static void showAvatarPicker(AvatarCallback callback, String avatarUrl, Drawable drawable) {
        Activity activity = callback.context.getAttachedActivity();
        ActionSheetDialog actionSheetDialog = ActionSheetDialog.create(activity);
        if (!TextUtils.isEmpty(avatarUrl)) {
            String avatarTips = activity.getString(R.string.mini_sdk_image_plugin_avatar);
            // A freshly created dialog may have no item list yet, so one is made before contains
            // and add touch it.
            if (actionSheetDialog.buttonItems == null) {
                actionSheetDialog.buttonItems = new ArrayList();
            }
            if (drawable != null) {
                // The avatar item carries the same 7 value that addItem is later given for the
                // album and take-photo items.
                Pair<CharSequence, Integer> item = new Pair<>(avatarTips, 7);
                if (!actionSheetDialog.buttonItems.contains(item)) {
                    actionSheetDialog.buttonItems.add(item);
                }
                // The icon is keyed to the last list position; in the usual case the list was
                // empty, so the avatar item lands at index 0 above the album and photo items added
                // next.
                int index = actionSheetDialog.buttonItems.size() - 1;
                actionSheetDialog.itemBottomIcons.put(index, drawable);
            }
        }
        // These two items are added whatever the url or drawable, so even the error path shows
        // album, take photo and cancel.
        actionSheetDialog.addItem(activity.getString(R.string.mini_sdk_image_plugin_album), 7);
        actionSheetDialog.addItem(activity.getString(R.string.mini_sdk_image_plugin_take_photo), 7);
        String cancal = activity.getResources().getString(R.string.mini_sdk_cancel);
        // The cancel label is overridden only when the resource lookup returns non-null; otherwise
        // the dialog keeps its own cancelText.
        if (cancal != null) {
            actionSheetDialog.cancelText = cancal;
        }
        actionSheetDialog.setRootClickEnabled(true);
        // The click listener gets the callback, the dialog, the url and the activity; the dismiss
        // listener gets only the callback.
        actionSheetDialog.itemClickListener = new AvatarItemClickListener(callback, actionSheetDialog, avatarUrl, activity);
        actionSheetDialog.dismissListener = new AvatarDismissListener(callback);
        actionSheetDialog.animDuration = 200;
        actionSheetDialog.topRounded = true;
        actionSheetDialog.show();
    }

    @Override
    public void onResponse(NetResponse<SdkGetAvatarUrlResp> response) {
        int resultCode = response.data.result;
        // A nonzero server code builds text such as "<error>(code=5, traceid=abc)" and hands it to
        // onError, which still opens the picker but without the avatar item.
        if (resultCode != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtil.getString(R.string.mini_server_code_error)).append("(code=").append(resultCode).append(", traceid=").append(response.headers.get("TraceId")).append(")");
            onError(resultCode, sb.toString());
            return;
        }
        // The drawable load and the dialog both run inside this runnable, on the activity's UI
        // thread.
        context.getAttachedActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);
                // With no MiniAppProxy registered the drawable stays null, and showAvatarPicker
                // then leaves out the avatar item even though the url is non-empty.
                if (miniAppProxy != null) {
                    drawable = miniAppProxy.getDrawable(context.getAttachedActivity(), response.data.avatarUrl, 0, 0, null);
                }
                showAvatarPicker(AvatarCallback.this, response.data.avatarUrl, drawable);
            }
        });
    }

    @Override
    public void onError(int resultCode, String errorMsg) {
        // Failures do not reach result here; they open the picker with no current avatar.
        context.getAttachedActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAvatarPicker(AvatarCallback.this, null, null);
            }
        });
    }


}
