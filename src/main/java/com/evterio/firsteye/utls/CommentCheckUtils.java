package com.evterio.firsteye.utls;

import android.content.Context;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.entity.BeComment;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.first.CommentDetailTabFragment;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of the older detail and comment pages: asks whether the user may speak, then posts the
 * comment (or the reply to beComment). A banned user's comment is posted as banned and is not
 * shown to others.
 */
public class CommentCheckUtils {

    /** The answer's "data" lists the bans of the user: empty when the user may speak. */
    public static void checkUserBanned(Context context, HttpListener<String> listener) {
        JSONObject map = new JSONObject();
        try {
            map.put("userId", UtilsTools.getUserId(context));
            map.put("companyId", Consts.COMPANYID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkService().setRequestBodyForJson(0, map.toString(), Consts.COMMENTAPIURLOLD + "comment/checkBanned/",
                CacheMode.ONLY_REQUEST_NETWORK, listener);
    }

    /**
     * Posts the comment on the page at url ("id=" names the article); on success the pages
     * refresh their comments (TabSelectedEvent REFRESHVIEW).
     */
    public static void addCommentTask(final Context context, String url, String videoType, String auditState,
                                      BeComment beComment, String title, String content, boolean banned) {
        JSONObject map = new JSONObject();
        try {
            map.put("userId", UtilsTools.getUserId(context));
            map.put("companyId", Consts.COMPANYID);
            map.put("appCode", Consts.PRODUCTID);
            map.put("commentContent", content);
            map.put("entityId", UtilsTools.decodeUrlInfo(url, "id="));
            map.put("entityTitle", title);
            map.put("moduleName", videoType);
            map.put("auditState", auditState);
            map.put("nickName", UtilsTools.getNickName(context));
            map.put("headUrl", UtilsTools.getUserHeadUrl(context));
            map.put("banned", banned ? "1" : "0");
            if (beComment != null) {
                map.put("pid", beComment.getPid());
                map.put("beCommentedId", beComment.getBeCommentedId());
                map.put("beCommentedName", beComment.getBeCommentedName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetworkService().setRequestBodyForJson(0, map.toString(), Consts.COMMENTAPIURLOLD + "comment/addComment/",
                CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new TabSelectedEvent(CommentDetailTabFragment.REFRESHVIEW));
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
