// Plain stand-in of the WeChat/QQ/Weibo share and login side (no client app is installed here, so
// the served WeChat/Weibo SDKs cannot authorise): the panel and the copy/report actions work, each
// share answers "not installed", and a login hands back a fixed stand-in account of the platform.
package com.evterio.share.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel (WeChat, QQ, Weibo, plus "copy link" and "report" when the share info asks for
 * them) and the third-party login. Each service keeps one listener of each kind; a later add
 * replaces it, and add(null) clears it.
 */
public class ShareManager implements IShare, IThirdLogin {

    private IShareListener shareListener;
    private IActionListener actionListener;
    private IReportListener reportListener;
    private ILoginListener loginListener;

    @Override
    public void share(final Activity activity, final ShareInfo shareInfo) {
        final List<String> labels = new ArrayList<>();
        final List<Platform> platforms = new ArrayList<>();
        addItem(labels, platforms, Platform.WECHAT);
        addItem(labels, platforms, Platform.QQ);
        addItem(labels, platforms, Platform.SINA);
        if (shareInfo.copyShow) {
            addItem(labels, platforms, Platform.COPY);
        }
        if (shareInfo.reportShow) {
            labels.add("举报");
            platforms.add(null);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Platform platform = platforms.get(which);
                        if (platform == null) {
                            if (reportListener != null) {
                                reportListener.report();
                            }
                        } else if (platform == Platform.COPY) {
                            copy(activity, shareInfo);
                        } else {
                            shareTo(platform);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void addItem(List<String> labels, List<Platform> platforms, Platform platform) {
        labels.add(label(platform));
        platforms.add(platform);
    }

    private static String label(Platform platform) {
        switch (platform) {
            case WECHAT:
                return "微信";
            case QQ:
                return "QQ";
            case SINA:
                return "微博";
            case COPY:
            default:
                return "复制链接";
        }
    }

    /**
     * The page's copy action when it gave one; otherwise the link is copied here.
     */
    private void copy(Activity activity, ShareInfo shareInfo) {
        if (actionListener != null) {
            actionListener.copy();
            return;
        }
        CopyUtils.copy(activity, shareInfo.pathUrl);
        if (shareListener != null) {
            shareListener.start(Platform.COPY);
            shareListener.onSuccess(Platform.COPY, shareInfo);
        }
    }

    /**
     * The platform's client app is not installed, so the share fails.
     */
    private void shareTo(Platform platform) {
        if (shareListener != null) {
            shareListener.start(platform);
        }
        ToastUtils.show("未安装" + label(platform) + "客户端");
        if (shareListener != null) {
            shareListener.onError();
        }
    }

    @Override
    public void addShareListener(IShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void addActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void addReportListener(IReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * The platform SDKs would take their results here; there are none.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The authorisation at once grants the platform's stand-in account: the listener gets the
     * user info the login and bind pages read (name, iconurl, sex), with the platform's "source"
     * (as the server lists it: wechat, qq, sina) and "uid" that identify the account.
     */
    @Override
    public void login(Activity activity, Platform platform) {
        if (loginListener == null) {
            return;
        }
        loginListener.start();
        String source = platform == Platform.WECHAT ? "wechat" : platform == Platform.QQ ? "qq" : "sina";
        JSONObject user = new JSONObject(true);
        user.put("source", source);
        user.put("uid", source + "-standin-user");
        user.put("name", label(platform) + "用户");
        user.put("iconurl", OnAirConsts.defaultHeadUrl);
        user.put("sex", "男");
        loginListener.onComplete(user.toJSONString());
    }

    @Override
    public void addLoginListener(ILoginListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void removeLoginListener() {
        this.loginListener = null;
    }
}
