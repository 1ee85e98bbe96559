/*
 * Header of a post's detail: renders author, time, text, a media grid and the like count for a
 * UgcModel, and toggles the current user's like. setData fills the views and calls checkLike,
 * which stores the server's answer in checkFlag. A tap on the like area disables it and calls
 * addLike or cancelLike depending on checkFlag. On success these post a LikeNumModel on the
 * EventBus and call addOneCount with +1 or -1, which reports to a counting endpoint and writes the
 * returned total to the model, the label and ViewCountApi. setData must run before any tap, since
 * the click handlers read ugcModel.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.list.LikeNumModel;
import com.evterio.ugc.model.UgcModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DetailHeaderView extends LinearLayout {
    private ImageView userPic;
    private TextView name;
    private TextView createTime;
    private TextView content;
    private NineGridView nineGridView;
    private TextView likeCount;
    private ImageView videoImage;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private UgcModel ugcModel;
    /**
     * Whether the current user has liked the post. It stays false until checkLike's reply sets it,
     * so a tap before that reply always goes to addLike.
     */
    private boolean checkFlag = false;

    public DetailHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the header layout straight into this vertical, white LinearLayout, then looks up
     * its child views.
     */
    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.ugc_detail_header_item, this);
        initViews();
    }

    private void initViews() {
        name = findViewById(R.id.user_name);
        createTime = findViewById(R.id.update_time);
        userPic = findViewById(R.id.user_pic);
        videoImage = findViewById(R.id.videoImage);
        nineGridView = findViewById(R.id.nineGrid);
        content = findViewById(R.id.content);
        videoLayout = findViewById(R.id.videoLayout);
        likeCount = findViewById(R.id.likeCount);
        likeLayout = findViewById(R.id.likeLayout);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    // Disabled so repeated taps can't send overlapping requests; addLike,
                    // cancelLike and addOneCount re-enable it when their requests return.
                    likeLayout.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // Takes the first video whose vurl is non-empty; if none has one, url keeps the
                // last video's value, or "" when the list is empty.
                for (Video video : ugcModel.getVideos()) {
                    url = video.getVurl();
                    if (!TextUtils.isEmpty(url)) {
                        break;
                    }
                }
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, url);
            }
        });
    }

    /**
     * Body identifies the liked post by its _id, the same key checkLike and addLike use.
     */
    private void cancelLike() {
        String url = CommonApi.cancelLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", ugcModel.get_id());
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                likeLayout.setEnabled(true);
                ToastUtils.show("取消点赞失败");
            }

            @Override
            public void handleResponse(String response) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // Posts the same LikeNumModel(1) that addLike posts, so listeners get one
                        // kind of event for both directions.
                        EventBus.getDefault().post(new LikeNumModel(1));
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The flag turns false whenever influenceNum is present, even when its
                        // value is not 1. Only a value of 1 triggers the decrement by
                        // addOneCount(-1); any other value shows a failure toast.
                        if (data.containsKey("influenceNum")) {
                            checkFlag = false;
                            int influenceNum = data.getInteger("influenceNum");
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
        });
    }

    /**
     * Replaces the held model and refills every view from it. A null image list counts as empty.
     * The first video, when present, becomes the grid's first cell, marked isVideo, with its src
     * as the big URL and the screenshot's vslt as thumbnail. Example: one video and three images
     * give four cells with the video first.
     */
    public void setData(UgcModel model) {
        this.ugcModel = model;
        List<Image> picList = model.getImages();
        List<Video> videos = model.getVideos();
        if (picList == null) {
            picList = new ArrayList<>();
        }
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        if (videos != null && videos.size() > 0) {
            Video firstVideo = videos.get(0);
            if(firstVideo != null){
                String videoUrl = firstVideo.getSrc();
                ImageInfo videoImage = new ImageInfo();
                videoImage.setBigImageUrl(videoUrl);
                videoImage.isVideo = true;
                Video.ScreenshotBean screenshotBean = firstVideo.getScreenshot();
                if(screenshotBean != null){
                    videoImage.setThumbnailUrl(screenshotBean.vslt);
                }
                imageInfoList.add(videoImage);
            }
        }
        // The grid is shown when there are pictures or a video cell.
        if (picList.size() > 0 || imageInfoList.size() > 0) {
            nineGridView.setVisibility(VISIBLE);
            // videoLayout is hidden in both branches; a video is shown only as a cell of the grid.
            videoLayout.setVisibility(GONE);
            for (Image pic : picList) {
                String url = pic.getIurl();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(url);
                imageInfo.setBigImageUrl(url);
                imageInfoList.add(imageInfo);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfoList);
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else {
            nineGridView.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
        }

        // The avatar is bound only for a non-empty URL that differs from the default head URL;
        // otherwise the view keeps whatever image it already has.
        if (!TextUtils.isEmpty(model.getUgc_headimgurl()) && !OnAirConsts.defaultHeadUrl.equals(model.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, model.getUgc_headimgurl(), R.drawable.tx);
        }
        name.setText(TextUtils.isEmpty(model.getUgc_name()) ? "" : model.getUgc_name());
        createTime.setText(model.getCtime());
        if (!TextUtils.isEmpty(model.getSrcontent())) {
            content.setText(model.getSrcontent());
            content.setVisibility(VISIBLE);
        } else {
            content.setVisibility(GONE);
        }
        // Shows the bare label for a count of zero or less, otherwise appends it: 5 gives "点赞 5".
        likeCount.setText(model.getLikeNum() <= 0 ? "点赞" : "点赞 " + model.getLikeNum());
        checkLike();
    }

    /**
     * Runs on every setData. A non-zero code is ignored without a message, and checkFlag changes
     * only when the data carries a checkFlag key.
     */
    private void checkLike() {
        String url = CommonApi.checkLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", ugcModel.get_id());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                ToastUtils.show("点赞失败");
            }

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "--data:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.containsKey("checkFlag")) {
                            checkFlag = data.getBooleanValue("checkFlag");
                        }
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }
        });
    }

    /**
     * Besides the post id, the body carries the post's title as beLikeName and the fixed type
     * "content".
     */
    private void addLike() {
        String url = CommonApi.addLike();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", ugcModel.get_id());
        jsonObject.put("beLikeName", ugcModel.getTitle());
        jsonObject.put("beLikeType", "content");
        DefaultHttpManager.getInstance().postJsonStringForData(2,url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                likeLayout.setEnabled(true);
                ToastUtils.show("点赞失败");
            }

            @Override
            public void handleResponse(String response) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        EventBus.getDefault().post(new LikeNumModel(1));
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The flag turns true only when influenceNum is present. The login state
                        // is read again when the response arrives: a logged-out user always gets
                        // the +1 count, while a logged-in user gets it only when influenceNum is
                        // 1.
                        if (data.containsKey("influenceNum")) {
                            checkFlag = true;
                            int influenceNum = data.getInteger("influenceNum");
                            if (!IService.getService(IUserData.class).isLogined()) {
                                addOneCount(1);
                            } else {
                                if (influenceNum == 1) {
                                    addOneCount(1);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show("点赞失败");
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }
        });
    }

    /**
     * count is +1 for a like or -1 for a cancel, sent as the string "1" or "-1". The model's
     * likeNum is adjusted locally before the request, e.g. 4 becomes 5, and the server's returned
     * num overwrites it on success.
     */
    private void addOneCount(final int count) {
        String url = CommonApi.addCount();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", IService.getService(IUserData.class).getNickName());
        params.put("beCountId", ugcModel.get_id());
        params.put("beCountName", TextUtils.isEmpty(ugcModel.getTitle()) ? "" : ugcModel.getTitle());
        params.put("type", "content");
        params.put("token", "TOKEN");
        params.put("num", "" + count);
        ugcModel.setLikeNum(ugcModel.getLikeNum() + count);
        params.put("countType", "support");

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable exception) {
                likeLayout.setEnabled(true);
                ToastUtils.show("点赞失败");
            }

            @Override
            public void handleResponse(String response) {
                likeLayout.setEnabled(true);
                Log.d("TAG", "--data:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // -1 comes only from cancelLike, so it picks the cancel toast; any other
                        // value gives the like toast.
                        if (count == -1) {
                            Toast.makeText(getContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        int number = data.getInteger("num");
                        ugcModel.setLikeNum(number);
                        // The label is redrawn only here, from the server's number, so it changes
                        // only after a successful count request.
                        likeCount.setText(ugcModel.getLikeNum() <= 0 ? "点赞" : "点赞 " + ugcModel.getLikeNum());
                        // Stores the new total in the ViewCountApi singleton and sets its refresh
                        // flag.
                        ViewCountApi.getInstance().setRefreshItem(true);
                        ViewCountApi.getInstance().setViewCount(number);
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }
        });
    }
}
