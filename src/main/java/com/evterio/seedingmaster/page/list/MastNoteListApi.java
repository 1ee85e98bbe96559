/*
 * Loads one page of posts for a given anchor post type, then fetches like counts for those posts
 * in a second request before handing the result to a listener. queryPost4page parses the post list
 * and passes it to handleSuccess, which wraps each post as a type-1 show model and records its id
 * in a parallel list. If there are ids, queryLikeNum sends them joined by commas, setLikeCount
 * writes each returned count into the matching model by index, and the single-argument
 * handleSuccess delivers the models. The two lists are fields rebuilt on every page, so the like
 * lookup reads whatever the latest post response left.
 */
package com.evterio.seedingmaster.page.list;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.PostsResult;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MastNoteListApi {

    /**
     * Post ids in the same order as showModels; setLikeCount relies on index i in both lists
     * naming the same post.
     */
    private List<String> noteIds;
    private List<SeedingMasterShowModel> showModels;
    private MastNoteListener listener;

    /**
     * Requests a page of 10 posts with status 1 and the given anchorPostType, sorted descending by
     * isTop and then by utime_Long. A failed call, a null parse or a non-zero code all go on as an
     * empty page, so the listener is still called.
     */
    public void queryPost4page(final int pageNo, final String moduleNamePinyin) {
        String url = Api.queryPost4page();
        JSONObject joRes = new JSONObject();
        joRes.put("pageNum", 10);
        joRes.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("type", ModuleTypeManger.getWordType("主播"));
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        conditionParam.put("anchorPostType", moduleNamePinyin);
        joRes.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("isTop", -1);
        sort.put("utime_Long", -1);
        joRes.put("sort", sort);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + joRes.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, joRes.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "queryAppModule4page: " + data);
                PostsResult result = JSON.parseObject(data, PostsResult.class);
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageNo, result.getData());
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Replaces both lists on every call, so models from an earlier page are not kept here. When
     * the page is empty and a listener is set, it is told at once with an empty list and no like
     * request is made.
     */
    private void handleSuccess(final int pageNo, List<PostModel> datas) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (PostModel data : datas) {
                SeedingMasterShowModel showModel = new SeedingMasterShowModel();
                showModel.setType(1);
                showModel.setPostModel(data);
                showModels.add(showModel);
                noteIds.add(data.getPostId());
            }
        }
        if (noteIds.size() == 0) {
            if (listener != null) {
                listener.onSuccess(pageNo, showModels);
                return;
            }
        }
        // Reached with at least one id, or with none when no listener is set.
        queryLikeNum(pageNo);

    }



    // Joins the note ids with commas and drops the trailing comma
    private String buildIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String id : noteIds) {
                stringBuilder.append(id);
                stringBuilder.append(",");
            }
        } else {
            // With no ids the single comma gives the substring below a character to drop, so the
            // end index is never -1.
            stringBuilder.append(",");
        }
        // For ids "a" and "b" the builder holds "a,b," and this returns "a,b".
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    /**
     * Whether the counts arrive, come back with a non-zero code or fail, the listener is still
     * called with the models, which then keep the like numbers they were parsed with.
     */
    private void queryLikeNum(final int pageNo) {
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "querySupportNumBatch data:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        setLikeCount(pageNo, data);
                    }
                }else{
                    Log.e("TAG", "query pv uv failed ");
                }
                handleSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "querySupportNumBatch error:" + throwable.getMessage());
                handleSuccess(pageNo);
            }
        });
    }


    /**
     * Walks noteIds by index and sets each post's like number to the value stored under its id in
     * data. Posts with an empty id are skipped and keep their current count.
     */
    public void setLikeCount(int pageNo, JSONObject data) {
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                String key = noteIds.get(i);
                SeedingMasterShowModel showModel = showModels.get(i);
                PostModel postModel = showModel.getPostModel();
                if (!TextUtils.isEmpty(key)) {
                    Integer value = data.getInteger(key);
                    postModel.setLikeNum(value);
                }
                showModel.setPostModel(postModel);
                showModels.set(i, showModel);
            }
        }
    }

    private void handleSuccess(final int pageNo) {
        if (listener != null) {
            listener.onSuccess(pageNo, showModels);
        }
    }

    public void setListener(MastNoteListener listener){
        this.listener = listener;
    }

    public interface MastNoteListener {
        void onSuccess(int pageNo, List<SeedingMasterShowModel> showModels);
    }

}
