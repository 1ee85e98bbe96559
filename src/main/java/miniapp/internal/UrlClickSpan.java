/*
 * Makes a link in text clickable. A click opens the URL either with a plain ACTION_VIEW intent or
 * through the channel proxy's transparent browser, and drawing picks a colour by whether the link
 * was visited. Clicks within 500 ms of the last handled one are ignored.
 */
package miniapp.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;

/**
 * url 链接点击响应类<br/>
 * 实现：自定义点击变色处理
 */
public class UrlClickSpan extends ClickableSpan {
    public Context context;
    public String url;
    public boolean visited = false;
    public boolean pressed = false;
    public boolean useInternalIntent = false;
    /**
     * Loaded from resources by initColors when the span is constructed.
     */
    public int normalColor, pressedColor, visitedColor;

    /** 点击响应间隔 */
    private final static long CLICK_THRESHOLD = 500;

    /** 上次点击响应时间 */
    public long lastClickTime = 0;

    public UrlClickSpan(Context context, LinkInfo linkInfo, boolean useInternalIntent) {
        this.url = linkInfo.url;
        this.context = context;
        this.useInternalIntent = useInternalIntent;
        this.visited = linkInfo.visited;
        initColors(context);
    }

    public final void initColors(Context context) {
        normalColor = context.getResources().getColor(R.color.mini_sdk_color_hei);
        visitedColor = context.getResources().getColor(R.color.mini_sdk_action_sheet_button_blue_bold);
        pressedColor = context.getResources().getColor(R.color.mini_sdk_action_sheet_button_blue_bold);
    }

    /**
     * 点击处理
     */
    @Override
    public void onClick(View widget) {
        long clickTimestamp = System.currentTimeMillis();
        // For example, after a handled click at 10,000 ms, a click at 10,500 is dropped and one at
        // 10,501 goes through. Only handled clicks move lastClickTime.
        if (lastClickTime + CLICK_THRESHOLD >= clickTimestamp) {
            return;// 设置快速点击处理
        }
        lastClickTime = clickTimestamp;
        if (!TextUtils.isEmpty(url)) {
            // The ACTION_VIEW path ignores a missing handler. The other path casts context to
            // Activity, so it needs an Activity context, and passes request code 100.
            if (useInternalIntent) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                ChannelProxy proxy = ProxyManager.get(ChannelProxy.class);
                Intent intent = new Intent();
                intent.putExtra("url", url);
                proxy.startTransparentBrowserActivityForResult((Activity) context, url, null, 100);
            }
        }
    }

    /**
     * 更新绘制状态
     */
    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // Unvisited links always use normalColor and have no underline. pressed only affects a
        // visited link, switching it from visitedColor to pressedColor, and initColors loads both
        // from the same resource.
        int color = normalColor;
        if (visited) {
            color = pressed ? pressedColor : visitedColor;
        }
        ds.setColor(color);
    }

}
