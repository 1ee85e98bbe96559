/*
 * The WeChat path builds a webpage message and sends it through the WeChat SDK to a chat or to
 * Moments. The QQ and Weibo paths send a plain-text ACTION_SEND intent bound to that client's
 * package. Each path first checks that the client is installed; if it is not, it shows a toast and
 * sends nothing.
 */
package com.evterio.firsteye.utls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.evterio.firsteye.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a page: to WeChat (friends or Moments) through the WeChat SDK, to QQ and Weibo through
 * their clients' share screens.
 */
public class ShareUtil {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public void shareMediaSetToWX(Context context, String url, String title, String desc, boolean toTimeline, byte[] thumb) {
        // The app id comes from the string resource R.string.appid.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.appid), false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未找到微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction different, so the SDK's answer can be
        // matched to this send.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Timeline posts to Moments; Session opens a chat to pick a friend.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareToQQ(Context context, String url, String title, String desc, String picUrl) {
        // The text is three lines: title, description, url.
        sendText(context, QQ_PACKAGE, "未找到QQ客户端", title + "\n" + desc + "\n" + url);
    }

    public void shareToSina(Activity activity, String url, String title, String desc, Bitmap bitmap) {
        // The title, a space, then the url.
        sendText(activity, WEIBO_PACKAGE, "未找到微博客户端", title + " " + url);
    }

    private void sendText(Context context, String packageName, String missing, String text) {
        // UtilsTools.isAppInstall is false when PackageManager does not know the package.
        if (!UtilsTools.isAppInstall(context, packageName)) {
            Toast.makeText(context, missing, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Binding to the package sends the intent straight to that client, with no app chooser.
        intent.setPackage(packageName);
        // Needed because startActivity from a Context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
