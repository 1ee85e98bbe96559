/*
 * Runs on the UI thread after a successful email-code reply. It shows a PermissionDialog with the
 * permission name, a scope description from getPermissionDesc, the prefilled value from the reply
 * and the host app's label. Agree sends {"code": ...} to the caller's AsyncResult and deny sends
 * false, and both dismiss the dialog. A JSON failure before the dialog is built is routed to
 * EmailCallback.onError.
 */
package com.tencent.tmfmini.sdk.core.proxy.service;

import Protocol.MOpenServer.GetTempCodeResp;

import android.content.Context;

import com.tencent.qqmini.R;

import miniapp.internal.NetResponse;
import miniapp.internal.PermissionDialog;
import miniapp.internal.ResourceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailDialogTask implements Runnable{

    public final EmailCallback callback;
    public final NetResponse<GetTempCodeResp> response;
    /**
     * It is only used when reporting a JSON failure; EmailCallback passes 0 here.
     */
    public final int resultCode;

    public EmailDialogTask(EmailCallback callback, NetResponse<GetTempCodeResp> response, int resultCode) {
        this.callback = callback;
        this.response = response;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject();
            // The reply payload is built first, so a JSONException aborts before any dialog is
            // created or shown.
            object.put("code", response.data.code);

            Context context = callback.context.getAttachedActivity();
            PermissionDialog.Builder builder = new PermissionDialog.Builder(callback.context);
            builder.permissionName = context.getString(R.string.mini_sdk_perm_name_email);
            builder.description = MiniOpenApiProxyDefault.getPermissionDesc(callback.proxy, callback.context, context.getString(R.string.mini_sdk_permission_of_scope_getEmail_id));
            // A null preValue becomes an empty input rather than null.
            builder.inputValue = response.data.preValue != null ? response.data.preValue : "";
            // The host app's label from the package manager fills the format argument of the
            // bind-email tip.
            builder.tipText = String.format(context.getString(R.string.mini_sdk_perm_bind_email), context.getApplicationInfo().loadLabel(context.getPackageManager()));
            PermissionDialog dialog = new PermissionDialog(builder);

            // Agree hands the caller the object built at the top, which holds the code from the
            // server reply.
            dialog.agreeListener = v -> {
                callback.result.onReceiveResult(true, object);
                dialog.dismiss();
            };
            // Each listener is stored on the dialog and also attached directly to its button view.
            dialog.findViewById(R.id.mini_app_btn_agree).setOnClickListener(dialog.agreeListener);

            // Deny reports failure with a null payload, so the caller receives no errMsg in this
            // case.
            dialog.denyListener = v -> {
                callback.result.onReceiveResult(false, null);
                dialog.dismiss();
            };
            dialog.findViewById(R.id.mini_app_btn_deny).setOnClickListener(dialog.denyListener);

            dialog.show();
        } catch (JSONException e) {
            // The exception message goes in parentheses after the server error string, then is
            // sent through onError as {"errMsg": ...}.
            StringBuilder sb = new StringBuilder();
            String message = ResourceFormatter.appendString(R.string.mini_server_code_error, sb, "(").append(e.getMessage()).append(")").toString();
            callback.onError(this.resultCode, message);
        }
    }
}
