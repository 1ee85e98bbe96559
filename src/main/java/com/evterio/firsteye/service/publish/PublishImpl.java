/*
 * Runs a single publish as a chain of callbacks: startPublish resets the state and hands the media
 * paths to uploadNext. uploadNext uploads one file per call and calls itself again from the upload
 * listener until every path has a url. post then sends the body built by buildBody to the url that
 * publishUrl picks, and finish clears the publishing flag and tells the listener. The publishing
 * flag, the current PublishInfo and the generation counter are shared across these steps. Each
 * asynchronous answer carries the generation it started with and is dropped once cancelPublish or
 * a later start has moved the counter.
 */
package com.evterio.firsteye.service.publish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Publishes in the background, one publish at a time: uploads the media files one by one through
 * {@link IUpload} (reporting the progress), then posts the content to the endpoint of its publish
 * type: 0 UGC (the UGC catalogue), 1 a comment on a post and 2 a module post (app post), 3 a circle
 * dynamic (actions), 4 a feedback (suggestion).
 */
public class PublishImpl implements IPublish {
    private static final String TAG = "PublishImpl";

    /**
     * Lazily created singleton, so every caller of getInstance shares one publishing flag and one
     * generation counter.
     */
    private static PublishImpl instance;

    private ProgressListener progressListener;
    /**
     * True from startPublish until finish or cancelPublish; while it is true, further starts are
     * ignored.
     */
    private boolean publishing;
    /**
     * The last started publish; it is kept after the publish ends, so getPublishType keeps
     * answering its type.
     */
    private PublishInfo publishInfo;
    // Raised by every start and cancel, so answers of a cancelled publish are dropped.
    private int generation;

    private PublishImpl() {
    }

    public synchronized static PublishImpl getInstance() {
        if (instance == null) {
            instance = new PublishImpl();
        }
        return instance;
    }

    @Override
    public void startPublish(PublishInfo info) {
        // A start during a running publish is dropped without any callback to the listener.
        if (publishing) {
            return;
        }
        publishing = true;
        publishInfo = info;
        // Example: the first start makes generation 1; a cancel raises it to 2, so late answers
        // carrying 1 are ignored, and the next start runs as 3.
        final int current = ++generation;
        if (progressListener != null) {
            progressListener.startPublish();
        }
        // A null source list is treated as empty, so uploadNext posts at once with no media.
        List<String> source = info.getSource() == null ? new ArrayList<String>() : info.getSource();
        uploadNext(current, info, source, new ArrayList<String>());
    }

    @Override
    public boolean isPublishing() {
        return publishing;
    }

    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishInfo == null ? null : publishInfo.getType();
    }

    @Override
    public void cancelPublish() {
        // Cancelling when idle does nothing, so the generation only moves while a publish runs.
        if (!publishing) {
            return;
        }
        // Raising the counter is what makes the pending upload and post callbacks return early;
        // the request already under way still runs.
        generation++;
        publishing = false;
        if (progressListener != null) {
            // On cancel the listener gets only the no-argument complete, not complete(success) or
            // uploadSuccess.
            progressListener.complete();
        }
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * urls grows by the result of each finished file, so its size is the index of the next path to
     * upload.
     */
    private void uploadNext(final int current, final PublishInfo info, final List<String> source, final List<String> urls) {
        // Reached at once for an empty source, and after the last file otherwise.
        if (urls.size() == source.size()) {
            post(current, info, urls);
            return;
        }
        // Only a VIDEO publish uploads as video; every other type uploads its files as images.
        final IUpload.SrcType srcType = info.getType() == PublishInfo.PublishType.VIDEO
                ? IUpload.SrcType.VIDEO : IUpload.SrcType.IMAGE;
        IUpload upload = IService.getService(IUpload.class);
        // A new listener is registered before each file's upload, carrying this publish's
        // generation and lists.
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> result) {
                if (current != generation) {
                    return;
                }
                urls.addAll(result);
                if (progressListener != null) {
                    progressListener.updateProgress(source.size(), urls.size(), source, info.getPublishType());
                    // source is non-empty here, because an empty source posts before any upload,
                    // so this cannot divide by zero. Example: with 3 files, after the second one
                    // this gives 2 * 100 / 3 = 66 by integer division.
                    progressListener.updateProgress(urls.size() * 100 / source.size());
                }
                uploadNext(current, info, source, urls);
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                if (current != generation) {
                    return;
                }
                // One failed file ends the whole publish as failed; nothing is posted.
                finish(false, info);
            }
        });
        // One path per upload call, so each listener answer stands for one file.
        upload.upload(srcType, Collections.singletonList(source.get(urls.size())));
    }

    private void post(final int current, final PublishInfo info, List<String> urls) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, publishUrl(info), buildBody(info, urls).toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        if (current != generation) {
                            return;
                        }
                        Log.d(TAG, "publish result: " + response);
                        JSONObject result = JSON.parseObject(response);
                        // Success needs a non-null parse result with code 0; any other code counts
                        // as failure.
                        finish(result != null && result.getIntValue("code") == 0, info);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        if (current != generation) {
                            return;
                        }
                        Log.e(TAG, "publish error: " + throwable.getMessage());
                        finish(false, info);
                    }
                });
    }

    private void finish(boolean success, PublishInfo info) {
        // Cleared before the listener runs, so a listener may start the next publish from these
        // callbacks.
        publishing = false;
        if (progressListener != null) {
            // Both complete overloads are called here, while cancelPublish calls only the
            // no-argument one.
            progressListener.complete(success);
            progressListener.complete();
            if (success) {
                // A feedback shows in no list; the other kinds refresh the list they belong to.
                progressListener.uploadSuccess(info.getPublishType() != 4);
            }
        }
    }

    private static String publishUrl(PublishInfo info) {
        // Type 0 and any type not listed fall through to the catalogue url of the page type.
        switch (info.getPublishType()) {
            case 1:
            case 2:
                return Api.createAppPost();
            case 3:
                return Api.createActions(info.getCompanyId());
            case 4:
                return Api.createFeedBack();
            case 0:
            default:
                return Api.getCreateCatalogue(info.getPageType());
        }
    }

    /**
     * The fields that the compose page set, the publisher, and the uploaded media as
     * images [{iurl}] or videos [{vurl}], the form in which contents carry their media.
     */
    private static JSONObject buildBody(PublishInfo info, List<String> urls) {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("publishType", info.getPublishType());
        body.put("releaseId", IService.getService(IUserData.class).getUserId());
        body.put("releaseName", IService.getService(IUserData.class).getNickName());
        // putIfSet leaves out null or empty values, so unset fields are absent from the body
        // instead of being sent as empty strings.
        putIfSet(body, "title", info.getTitle());
        putIfSet(body, "id", info.getId());
        putIfSet(body, "companyId", info.getCompanyId());
        putIfSet(body, "imgPath", info.getImgPath());
        putIfSet(body, "content", info.getContent());
        putIfSet(body, "contentHtml", info.getContentHtml());
        putIfSet(body, "isCache", info.getIsCache());
        putIfSet(body, "phone", info.getPhone());
        putIfSet(body, "locationAddress", info.getLocationAddress());
        putIfSet(body, "parentId", info.getParentId());
        putIfSet(body, "userId", info.getUserId());
        putIfSet(body, "commentType", info.getCommentType());
        putIfSet(body, "moduleNamePinyin", info.getModuleNamePinyin());
        putIfSet(body, "src", info.getSrc());
        putIfSet(body, "pageType", info.getPageType());
        putIfSet(body, "feedbackPhone", info.getFeedbackPhone());
        putIfSet(body, "feedbackTag", info.getFeedbackTag());
        // With no uploaded files, the body still carries an empty images or videos array.
        JSONArray media = new JSONArray();
        boolean video = info.getType() == PublishInfo.PublishType.VIDEO;
        for (String url : urls) {
            JSONObject item = new JSONObject();
            // All items use one key, because a publish uploads either videos or images, as
            // uploadNext chose.
            item.put(video ? "vurl" : "iurl", url);
            media.add(item);
        }
        body.put(video ? "videos" : "images", media);
        return body;
    }

    private static void putIfSet(JSONObject body, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            body.put(key, value);
        }
    }
}
