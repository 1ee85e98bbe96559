package com.tencent.tmfmini.sdk.core.proxy.service;

import miniapp.internal.ActionSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The avatar sheet was closed without a choice: the page's request fails as cancelled.
 */
public class AvatarDismissListener implements ActionSheetDialog.DismissListener {

    private final AvatarCallback callback;

    public AvatarDismissListener(AvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        JSONObject json = new JSONObject();
        try {
            json.put("errMsg", "chooseAvatar:fail cancel");
        } catch (JSONException e) {
            json = null;
        }
        callback.result.onReceiveResult(false, json);
    }
}
