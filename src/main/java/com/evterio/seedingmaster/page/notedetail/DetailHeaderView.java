/*
 * Builds the header of a note's detail page. setData shows the author, time, text, an image grid
 * or a single video thumbnail, and the like count for a PostModel, then asks the server whether
 * the current user already liked the post. The like button switches between addLike and cancelLike
 * based on checkFlag, which checkLike and the like responses keep updated. A successful add or
 * cancel calls addOneCount, which changes the counted total and shows the number the server
 * returns. The button is disabled on each tap and re-enabled when a like response or error
 * arrives. setHasComment must be called before setData to affect the comment title.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailHeaderView extends LinearLayout {
    private TextView name;
    private TextView likeNum;
    private TextView createTime;
    private ImageView userPic;
    private TextView content;
    private ImageView adminImage;
    private NineGridView nineGridView;
    private PostModel postModel;
    private FrameLayout videoLayout;
    private ImageView videoImage;
    private ImageView videoIcon;
    private TextView commentTitle;
    private LinearLayout likeLayout;
    /**
     * Whether the current user has liked this post, as last reported by checkLike, addLike or
     * cancelLike. It stays false until one of them answers.
     */
    private boolean checkFlag = false;
    /**
     * Read only inside setData, so changing it afterwards has no visible effect until setData runs
     * again.
     */
    boolean hasComment = false;

    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        inflate(context, R.layout.sm_detail_header_item, this);
        initViews();
    }

    public DetailHeaderView(Context context) {
        this(context, null);
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.user_name);
        likeNum = (TextView) findViewById(R.id.likeNum);
        createTime = (TextView) findViewById(R.id.update_time);
        userPic = (ImageView) findViewById(R.id.user_pic);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        videoImage = (ImageView) findViewById(R.id.videoImage);
        videoIcon = (ImageView) findViewById(R.id.videoIcon);
        nineGridView = (NineGridView) findViewById(R.id.nineGrid);
        content = (TextView) findViewById(R.id.content);
        commentTitle = (TextView) findViewById(R.id.commentTitle);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                likeLayout.setEnabled(false);
                // The button stays disabled until a response callback re-enables it, which blocks
                // repeated taps while a request is pending. Logged-out users always go to addLike,
                // because checkFlag is consulted only for a logged-in user.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                } else {
                    addLike();
                }

            }
        });
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry is assigned before it is tested, so the loop stops at the first
                // non-empty URL, or ends holding the last entry when all are empty.
                List<String> videoUrls = postModel.getVideos();
                String videoUrl = "";
                for (String tmp : videoUrls) {
                    videoUrl = tmp;
                    if (!TextUtils.isEmpty(tmp)) {
                        break;
                    }
                }
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, videoUrl);
            }
        });
    }

    private void cancelLike() {
        String url = Api.cancelLike();
        // The request body carries the shared access token, the current time in milliseconds and
        // the post id as the liked target.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", postModel.getPostId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // Success needs code 0 and an influenceNum inside data. checkFlag is cleared
                    // whenever influenceNum is present, but the count is decremented only when
                    // influenceNum equals 1; any other value shows the failure toast.
                    if (jsonObject.getInteger("code").intValue() == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object.containsKey("influenceNum")) {
                            checkFlag = false;
                            int influenceNum = object.getInteger("influenceNum");
                            if (influenceNum == 1) {
                                addOneCount(-1);
                            } else {
                                ToastUtils.show("取消点赞失败");
                            }
                        } else {
                            ToastUtils.show("取消点赞失败");
                        }
                    } else {
                        ToastUtils.show("取消点赞失败");
                    }
                } else {
                    ToastUtils.show("取消点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                likeLayout.setEnabled(true);
                ToastUtils.show("取消点赞失败");
            }
        });
    }

    public void setData(PostModel postModel) {
        this.postModel = postModel;
        List<String> imageLists = postModel.getImages();
        List<String> videoUrls = postModel.getVideos();
        // Images take priority: when a post has both images and videos, only the grid is shown,
        // and the video area appears only when there are no images.
        if (imageLists != null && imageLists.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            for (String url : imageLists) {
                // Each URL serves as both the thumbnail and the full-size image for the grid's
                // preview.
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this.getContext(), imageInfo);
            nineGridView.setAdapter(adapter);
        } else {
            if (videoUrls != null && videoUrls.size() > 0) {
                nineGridView.setVisibility(GONE);
                videoLayout.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                // The thumbnail is half the screen width with a 9:14 width-to-height ratio, using
                // integer division. For a 1080-pixel-wide screen it becomes 540 by 840.
                layoutParams.width = DPUtils.getScreenWidth(this.getContext()) / 2;
                layoutParams.height = layoutParams.width * 14 / 9;
                videoImage.setLayoutParams(layoutParams);
                // The thumbnail always comes from the first video URL, while a tap plays the first
                // non-empty one.
                ImageBinder.bindThumbFromVideo(videoImage, postModel.getVideos().get(0), com.evterio.base.R.drawable.default_img);
            } else {
                nineGridView.setVisibility(GONE);
                videoLayout.setVisibility(GONE);
            }
        }
        ImageBinder.bindCircleImage(userPic, postModel.getReleasePortrait(), R.drawable.tx);
        createTime.setText(UtilsTools.DataToString(postModel.getCtime()));
        name.setText(postModel.getReleaseName());
        if (!TextUtils.isEmpty(postModel.getContent())) {
            content.setVisibility(VISIBLE);
            content.setText(postModel.getContent());
        } else {
            content.setVisibility(GONE);
        }

        if ("user".equals(postModel.getReleaseType())) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        if (hasComment) {
            commentTitle.setVisibility(VISIBLE);
        } else {
            commentTitle.setVisibility(GONE);
        }
        // A count of zero or less shows only the label. A count of 5 shows the label, a space and
        // 5.
        likeNum.setText(postModel.getLikeNum() <= 0 ? "点赞" : "点赞 " + postModel.getLikeNum());
        // Runs after the views are filled, so its asynchronous answer only updates checkFlag and
        // never the visible label.
        checkLike();
    }

    private void checkLike() {
        String url = Api.checkLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", postModel.getPostId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    // checkFlag is left unchanged on a non-zero code, a missing key or a request
                    // error, so a failed check keeps the previous state.
                    if (jsonObject.getInteger("code").intValue() == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object.containsKey("checkFlag")) {
                            checkFlag = object.getBooleanValue("checkFlag");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "check like error: " + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }


    private void addLike() {
        String url = Api.addLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", postModel.getPostId());
        // Unlike the cancel request, adding also names the target by the post's text and marks its
        // type as content.
        jsonObject.put("beLikeName", postModel.getContent());
        jsonObject.put("beLikeType", "content");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    if (jsonObject.getInteger("code").intValue() == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // On code 0 with influenceNum, checkFlag is set. A logged-out user always
                        // gets the count incremented, while a logged-in user gets it only when
                        // influenceNum is 1. Code 0 without influenceNum changes nothing and shows
                        // no toast.
                        if (object.containsKey("influenceNum")) {
                            checkFlag = true;
                            int influenceNum = object.getInteger("influenceNum");
                            if (!IService.getService(IUserData.class).isLogined()) {
                                addOneCount(1);
                            } else if (influenceNum == 1) {
                                addOneCount(1);
                            }
                        }
                    } else {
                        ToastUtils.show("点赞失败");
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                likeLayout.setEnabled(true);
                ToastUtils.show("点赞失败");
            }
        });
    }

    /**
     * Sends a support count change of +1 or -1 for this post and shows the resulting total. The
     * model's likeNum changes immediately, but the label is redrawn only from a response. On code
     * 0 it shows the server's num, on a non-zero code it shows the locally changed value, and on a
     * transport error it is not redrawn.
     */
    private void addOneCount(int count) {
        String addUrl = Api.addSupport();
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("userName", IService.getService(IUserData.class).getNickName());  //用户名
        requestBean.put("beCountId", postModel.getPostId());   //资源ID
        requestBean.put("beCountName", !TextUtils.isEmpty(postModel.getUserName()) ? postModel.getUserName() : "");//名称
        requestBean.put("type", "content");      //类型
        requestBean.put("token", "TOKEN");
        // The count is sent as a string, such as "1" or "-1".
        requestBean.put("num", count + "");   //数量
        postModel.setLikeNum(postModel.getLikeNum() + count);
        requestBean.put("countType", "support");           //support(点赞)
        // sid is included only when the post has at least one parent, and then it takes the first
        // parent.
        if (postModel.getParents() != null && postModel.getParents().size() > 0) {
            requestBean.put("sid", postModel.getParents().get(0));
        }
        DefaultHttpManager.getInstance().callForStringData(1, addUrl, requestBean, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    if (jsonObject.getInteger("code").intValue() == 0) {
                        // count selects the success message: -1 arrives only from cancelLike, and
                        // any other value comes from addLike.
                        if(count == -1) {
                            Toast.makeText(getContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }

                        // The server's num replaces the local estimate. If the local value is 6
                        // after +1 but the server reports 7, the label shows 7 and ViewCountApi is
                        // told to refresh with 7.
                        JSONObject result = jsonObject.getJSONObject("data");
                        int num = result.getInteger("num");
                        postModel.setLikeNum(num);
                        likeNum.setText(postModel.getLikeNum() <= 0 ? "点赞" : "点赞 " + postModel.getLikeNum());
                        ViewCountApi.getInstance().setRefreshItem(true);
                        ViewCountApi.getInstance().setViewCount(num);
                    } else {
                        likeNum.setText(postModel.getLikeNum() <= 0 ? "点赞" : "点赞 " + postModel.getLikeNum());
                        ToastUtils.show("点赞失败");
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                likeLayout.setEnabled(true);
                ToastUtils.show("点赞失败");
            }
        });
    }


    /**
     * Call this before setData, since the comment title's visibility is decided there.
     */
    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }
}
