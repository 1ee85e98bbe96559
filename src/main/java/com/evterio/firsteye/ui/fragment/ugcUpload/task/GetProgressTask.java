/*
 * Asks the server how many bytes of the current upload it has received and passes the result to
 * UgcUploadActivity. resolveJSON stores the response code and the finishLength string, and
 * successHC acts on those fields. Every outcome first reports a code to reCheckUploadProgress,
 * with -1 for no data or no network. isCreateUpload controls the error dialogs and starting a new
 * upload task, and isReload controls restarting the transfer. Both can trigger on the same
 * response.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.task;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.utls.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProgressTask extends Task {
    private String errorMsg = "服务器连接异常，请稍后重试...";
    private int code = 500;
    private UgcUploadActivity mLogin;
    private String count;
    private boolean isCreateUpload = false;
    private boolean isReload = false;
    private MediaWengaoInfo mInfo;

    public GetProgressTask(UgcUploadActivity mLogin, String Method, String url,
            JSONObject jb, boolean isCreateUpload, boolean isReload) {
        super(mLogin, Method, url, jb);
        this.mLogin = mLogin;
        this.isCreateUpload = isCreateUpload;
        this.isReload = isReload;
        // Takes the activity's uploading record at construction; a successful check later writes
        // the finish length into this same object.
        this.mInfo = mLogin.getUploadingTaskInfo();
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressEnd(boolean isRemove) {

    }

    @Override
    protected void resolveJSON(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            // When parsing fails, code stays 500 and count stays null, so successHC falls to its
            // error branch.
            code = jb.getInt("code");
            errorMsg = jb.getString("message");
            if (code == 0) {
                JSONObject j = new JSONObject(jb.getString("data"));
                count = j.getString("finishLength");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nullResultHC(int callBackID) {
        mLogin.reCheckUploadProgress(-1);
        if (isCreateUpload) {// 来自createUpload时失败才弹出错误
            mLogin.getUploadErrorDialog("网络没有返回数据", mInfo);
        }
    }

    @Override
    public void successHC(String result, int callBackID) {
        // The server code is passed on before any other handling, whether it is 0 or not.
        mLogin.reCheckUploadProgress(code);
        if (code == 0) {
            if (CheckUtil.checkNotNull(count)) {
                // The parsed finishLength must be a plain decimal string for Long.parseLong.
                long length = Long.parseLong(count);
                mInfo.setFinishLength(length);
                mLogin.UpdateUploadingInfo(mInfo);
                if (isCreateUpload) {// 只在createUpload的时候刷新
                    // Only a check started by createUpload goes on to request a new upload task
                    // with the updated record.
                    mLogin.getNewUploadTask(mInfo);
                }
                if (isReload) {// 只有从中断恢复时，进度检查后才重启传输
                    mLogin.startReSizeTask(mInfo);
                }
            }
        } else {
            if (isCreateUpload) {// 来自createUpload时失败才弹出错误
                mLogin.getUploadErrorDialog(errorMsg, mInfo);
            }
        }
    }

    @Override
    public void noNetShowView() {
        mLogin.reCheckUploadProgress(-1);
        if (isCreateUpload) {// 来自createUpload时失败才弹出错误
            mLogin.getUploadErrorDialog("网络没有连接", mInfo);
        }

    }

}
