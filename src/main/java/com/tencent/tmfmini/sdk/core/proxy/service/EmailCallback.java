/*
 * Handles the server reply for the email request that getEmail sends. A failure, either a network
 * error or a nonzero result code, is reported to the caller's AsyncResult as false with an errMsg.
 * On success, EmailDialogTask is posted to the activity's UI thread to ask the user for consent.
 */
package com.tencent.tmfmini.sdk.core.proxy.service;

import Protocol.MOpenServer.GetTempCodeResp;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import miniapp.internal.NetResponse;
import miniapp.internal.SharkRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCallback implements SharkRequestManager.ResultCallback<GetTempCodeResp> {

    /**
     * These fields are read by EmailDialogTask through this callback instance.
     */
    public final MiniOpenApiProxyDefault proxy;
    public final IMiniAppContext context;
    public final AsyncResult result;

    public EmailCallback(MiniOpenApiProxyDefault proxy, IMiniAppContext context, AsyncResult result) {
        this.proxy = proxy;
        this.context = context;
        this.result = result;
    }

    @Override
    public void onError(int resultCode, String errorMsg) {
        try {
            JSONObject object = new JSONObject();
            object.put("errMsg", errorMsg);
            result.onReceiveResult(false, object);
        } catch (JSONException e) {
            result.onReceiveResult(false, null);
        }
    }

    @Override
    public void onResponse(NetResponse<GetTempCodeResp> response) {
        int resultCode = response.data.result;
        // A nonzero code becomes "<error>(code=N, traceid=T)" and goes through onError.
        if (resultCode != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtil.getString(R.string.mini_server_code_error)).append("(code=").append(resultCode).append(", traceid=").append(response.headers.get("TraceId")).append(")");
            onError(resultCode, sb.toString());
            return;
        }
        // At this point resultCode is 0, because every nonzero code returned above.
        context.getAttachedActivity().runOnUiThread(new EmailDialogTask(this, response, resultCode));
    }


}
