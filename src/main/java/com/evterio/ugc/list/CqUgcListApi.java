/*
 * Loads pages of user posts from the server and hands them to one registered listener, merging
 * like counts on one path. queryCqMyUgc posts the page size and page number as JSON and passes the
 * parsed results straight on. handleSuccess stores a page's models and doc ids in the shared
 * fields showModels and noteIds. It then reports at once for an empty page, or calls queryLikeNum,
 * whose reply setLikeCount uses to patch counts into showModels before onSuccess reports. For
 * pages after the first, handleHasMore decides whether the models or null are sent.
 */
package com.evterio.ugc.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.CqNotesResult;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CqUgcListApi {
    private static final String TAG = "UgcFragmentApi";
    /**
     * Page size sent to the server as pageNum on each list request.
     */
    private int pageCount = 30;
    private onServiceDataListener listener;
    private String pageType;

    /**
     * Both lists are replaced on every handleSuccess and filled in the same order, so index i in
     * noteIds names the model at index i in showModels; setLikeCount depends on this.
     */
    private List<UgcModel> showModels;
    private List<String> noteIds;

    public CqUgcListApi(String pageType) {
        this.pageType = pageType;
    }

    private void handleSuccess(int pageNo, NoteList noteList) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        List<UgcModel> models = noteList.getResults() == null ? null : noteList.getResults();
        if (models != null && models.size() > 0) {
            for (UgcModel entity : models
            ) {
                noteIds.add(entity.getDocid());
            }
            showModels = models;
        }

        // An empty page skips the like-count request. The first page reports the empty list, while
        // a later page reports it if handleHasMore finds more pages, or null if not.
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                if (pageNo == 1) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    boolean hasMore = handleHasMore(noteList);
                    if (hasMore) {
                        listener.onSuccess(pageNo, showModels);
                    } else {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }
        } else {
            queryLikeNum(pageNo, noteList);
        }
    }

    /**
     * Joins the doc ids with commas and drops the final character: ids a and b give "a,b," and
     * then "a,b". With no ids a lone comma is appended so the trim has a character to remove and
     * does not fail on an empty builder.
     */
    private String buildIds() {
        StringBuilder ids = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0)
            for (String docId : noteIds
            ) {
                ids.append(docId).append(",");
            }
        else {
            ids.append(",");
        }
        return ids.toString().substring(0, ids.toString().length() - 1);
    }

    /**
     * 查询点赞数
     */
    private void queryLikeNum(final int pageNo, final NoteList noteList) {
        String url = Api.querySupportNumBatch();
        Map<String, String> map = new HashMap<>();
        map.put("beCountIds", buildIds());
        map.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject dataObj = JSON.parseObject(data);
                if (dataObj != null) {
                    int status = dataObj.getInteger("code");
                    // Only a code of 0 leads to setLikeCount, which reports on its own. Every
                    // other outcome, including a network error, reports the page without like
                    // counts.
                    if (status == 0) {
                        JSONObject object = dataObj.getJSONObject("data");
                        // 设置点赞
                        setLikeCount(pageNo, object, noteList);
                        return;
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                onSuccess(pageNo, noteList);
            }

            @Override
            public void onResponseError(Throwable e) {
                onSuccess(pageNo, noteList);
            }
        });
    }

    /**
     * 设置点赞
     */
    public void setLikeCount(int pageNo, JSONObject object, NoteList noteList) {
        // A null data object, or an id with no entry, leaves that model's count unchanged.
        // onSuccess runs either way, so the page is reported whether or not any count was applied.
        if (object != null) {
            if (noteIds != null && noteIds.size() > 0) {
                for (int i = 0; i < noteIds.size(); i++) {
                    Integer likeNum = object.getInteger(noteIds.get(i));
                    if (likeNum == null) {
                        continue;
                    }
                    UgcModel entity = showModels.get(i);
                    entity.setLikeNum(likeNum);
                    showModels.set(i, entity);
                }
            }
        }
        onSuccess(pageNo, noteList);
    }

    /**
     * Page 1 is reported with its models even when empty. A later page reports null once
     * handleHasMore finds it past the last page.
     */
    private void onSuccess(int pageNo, NoteList noteList) {
        if (listener != null) {
            if (pageNo == 1) {
                listener.onSuccess(pageNo, showModels);
            } else {
                boolean hasMore = handleHasMore(noteList);
                if (hasMore) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    listener.onSuccess(pageNo, null);
                }
            }
        }
    }

    /**
     * 处理是否有更多
     */
    private boolean handleHasMore(NoteList list) {
        // A missing list counts as no more pages. The page size comes from the reply's pageNum,
        // not from the pageCount field, and a size of zero or less keeps totalPage at 1. Example:
        // 65 records at 30 per page give totalPage 3, so currentPage 3 yields true and currentPage
        // 4 yields false.
        if (list == null) {
            return false;
        }
        boolean hasMore;
        int currentPage = list.getCurrentPage();
        int totalRecord = list.getTotalRecord();
        int pageCount = list.getPageNum();
        int totalPage = 1;
        if (pageCount > 0) {
            totalPage = getTotalPage(totalRecord, pageCount);
        }

        if (currentPage <= totalPage) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        return hasMore;
    }

    /**
     * Rounds totalRecord / pageSize up, with at least one page: 65 records at 30 per page give 1 +
     * 2 = 3, 60 give 2, and 0 to 29 give 1. pageSize must be positive, which handleHasMore checks
     * before calling.
     */
    private int getTotalPage(int totalRecord, int pageSize) {
        int totalPage = 1;
        if (totalRecord >= pageSize) {
            if (totalRecord % pageSize == 0) {
                totalPage = totalRecord / pageSize;
            } else {
                totalPage = 1 + totalRecord / pageSize;
            }
        }

        return totalPage;

    }

    /**
     * Requests one page of posts, and pageNo is carried into the callback. The callback passes the
     * results on as they arrive, with no like-count merge and no end-of-list check.
     */
    public void queryCqMyUgc(int pageNo) {
        String url = Api.queryCqUgc();
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageCount));
        map.put("currentPage", String.valueOf(pageNo));

        JSONObject params = new JSONObject();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        DefaultHttpManager.getInstance().postJsonStringForData(1, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                CqNotesResult noteResult = JSON.parseObject(data, CqNotesResult.class);
                // A reply with non-zero status or no data is still reported through onSuccess,
                // with null models; only a transport error reaches onFailed.
                if (noteResult != null && noteResult.getStatus() == 0 && noteResult.getData() != null) {
                    if (listener != null) {
                        listener.onSuccess(pageNo, noteResult.getData().getResults());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.onFailed(pageNo, e.getMessage());
                }
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        });
    }


    /**
     * Only one listener is kept, and a later call replaces it. With null, every report is skipped,
     * since each one checks for a listener first.
     */
    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }

    public interface onServiceDataListener {
        void onSuccess(int pageNo, List<UgcModel> models);

        void onFailed(int pageNo, String error);
    }


    /**
     * 查询点赞数
     */
    public void queryLikeNum(String docIds, final onLikeNumListener likeNumListener) {

        // Unlike the private overload, this one reports only on a reply with code 0, passing the
        // data object, which may be null. An error or any other code leaves likeNumListener
        // uncalled.
        String url = Api.queryLikeNum();
        Map<String, String> map = new HashMap<>();
        map.put("beCountIds", docIds);
        map.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "querySupportNumBatch data:" + data);
                JSONObject dataObj = JSON.parseObject(data);
                if (dataObj != null) {
                    int status = dataObj.getInteger("code");
                    if (status == 0) {
                        JSONObject object = dataObj.getJSONObject("data");
                        likeNumListener.onLike(object);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    public interface onLikeNumListener {
        void onLike(JSONObject data);
    }
}
