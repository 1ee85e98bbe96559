/*
 * Loads pages of user-generated notes from the server and adds their like counts before handing
 * them to a listener. initData or queryMyUgc posts the page request, and a code-0 reply goes to
 * handleSuccess. handleSuccess collects each note's doc id and, when the page has notes, calls
 * queryLikeNum to fetch every count in one batch. setLikeCount writes the counts onto the notes by
 * list index, and onSuccess then passes the list on. showModels and noteIds hold the page in
 * progress and are shared by these steps.
 */
package com.evterio.ugc.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcMyFragmentApi {

    private static final String TAG = "UgcFragmentApi";
    private List<UgcModel> showModels;
    private List<String> noteIds;
    /**
     * Page size, sent as "pageNum"; the page number itself goes as "currentPage". Example: page 3
     * sends pageNum 10 and currentPage 3.
     */
    private int pageCount = 10;
    private onServiceDataListener listener;
    private String pageType;

    public UgcMyFragmentApi(String fragmentType) {
        this.pageType = fragmentType;
    }

    /**
     * Url of the content list of this page type.
     */
    protected String contentListUrl() {
        return Api.queryContentList(pageType);
    }

    public void initData(final int pageno) {
        String url = contentListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageCount + ""); //分页参数
        params.put("currentPage", pageno + "");
        // "culture" is sent with the work mark from WordKeyTypeManger; any other page type is sent
        // as its own work mark.
        if ("culture".equals(pageType)) {
            params.put("workMark", WordKeyTypeManger.PAGE_SOUCENAME);
        }else {
            params.put("workMark", pageType);
        }

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String dataStr) {
                Log.d(TAG, "queryContentList: " + dataStr);
                NotesResult result = JSON.parseObject(dataStr, NotesResult.class);
                // A reply that does not parse or has a non-zero code is reported as success with
                // null, so the fragments show it as no data rather than as a network error.
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageno, result.getData());
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageno, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (listener != null) {
                    // Only request errors reach onFailed; the message may be null, hence
                    // String.valueOf in the log.
                    listener.onFailed(pageno, error.getMessage());
                }
                Log.e(TAG, String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }

    private void handleSuccess(int pageNo, NoteList noteList) {
        // Fresh lists for each page. showModels stays empty unless the reply has results, and
        // noteIds holds one doc id per note in the same order.
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        boolean hasMore = false;

        List<UgcModel> notes = noteList == null ? null : noteList.getResults();
        if (notes != null && notes.size() > 0) {
            for (UgcModel note : notes) {
                noteIds.add(note.getDocid());
            }
            showModels = notes;
        }

        if (noteIds.size() == 0) {
            if (listener != null) {
                if (listener != null) {
                    // With no notes, page 1 reports the empty list. A later page asks
                    // handleHasMore: if more pages remain it reports the empty list, otherwise
                    // null, and the fragments handle both as no data.
                    if (pageNo == 1) {
                        listener.onSuccess(pageNo, showModels); //没有数据，请求结束
                    } else {
                        hasMore = handleHasMore(noteList);
                        if (hasMore) {
                            listener.onSuccess(pageNo, showModels);
                        }else {
                            listener.onSuccess(pageNo, null);
                        }
                    }
                }
                return;
            }

        }

        // With notes present, their counts are looked up before anything is reported.
        queryLikeNum(pageNo, noteList);
    }

    private String buildIds() {
        StringBuilder ids = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String noteId : noteIds) {
                ids.append(noteId).append(",");
            }
        } else {
            ids.append(",");
        }
        // Drops the trailing comma, so ids a and b give "a,b," and then "a,b". With no ids, the
        // lone comma is removed and an empty string is left.
        return ids.toString().substring(0, ids.toString().length() - 1);
    }

    private void queryLikeNum(final int pageno, final NoteList noteList) {
        // Copied to locals because a later page can replace showModels and noteIds before this
        // reply arrives. Restoring them in both callbacks makes setLikeCount and onSuccess work on
        // this request's page.
        final List<UgcModel> models = showModels;
        final List<String> ids = noteIds;
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                showModels = models;
                noteIds = ids;
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    // Counts are applied only on code 0; any other reply still delivers the page
                    // below with the counts it was parsed with.
                    if (code == 0) {
                        JSONObject resultList = jsonObject.getJSONObject("data");
                        setLikeCount(pageno, resultList, noteList);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }

                onSuccess(pageno);
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "querySupportNumBatch error:" + error.getMessage());
                showModels = models;
                noteIds = ids;
                // A failed count request is not passed on as a failure: the page is delivered as
                // it is.
                onSuccess(pageno);
            }
        });
    }

    public void setLikeCount(int pageno, JSONObject jsonObject, NoteList noteResult) {
        // Relies on noteIds and showModels lining up by index, as handleSuccess builds them.
        // getIntValue gives 0 for an id missing from the reply. Example: ids [a, b] with data {a:
        // 5} set a to 5 and b to 0.
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                String key = noteIds.get(i);
                int value = jsonObject.getIntValue(key);
                UgcModel model = showModels.get(i);
                model.setLikeNum(value);
                showModels.set(i, model);

            }
        }
    }

    private void onSuccess(int pageno) {
        if (listener != null) {
            listener.onSuccess(pageno, showModels);
        }
    }


    private boolean handleHasMore(NoteList noteResult) {
        if (noteResult == null) {
            return false;
        }

        // More pages remain when currentPage is below the page total worked out from totalRecord
        // and the server's pageNum; a pageNum of 0 or less leaves the total at 1.
        int currentPage = noteResult.getCurrentPage();
        int totalPage = 1;
        int totalRecord = noteResult.getTotalRecord();
        int pageNum = noteResult.getPageNum();
        if (pageNum > 0) {
            totalPage = getTotalPage(totalRecord, pageNum);
        }

        if (currentPage < totalPage) {
            return true;
        }else {
            return false;
        }
    }

    private int getTotalPage(int totalRecord, int pageNum) {
        int totalPage = 1;
        // Rounds up: 25 records at 10 per page give 3 pages and 30 give 3, while fewer records
        // than one page, 0 included, give 1.
        if (totalRecord >= pageNum) {
            if (totalRecord % pageNum == 0) {
                totalPage = totalRecord / pageNum;
            } else {
                totalPage = totalRecord / pageNum + 1;
            }
        } else {
            totalPage = 1;
        }
        return totalPage;
    }

    public void queryMyUgc(int pageno) {
        // Same flow as initData, but against the user's own list with the fixed work mark
        // "APPPublish", sent under the key "workMarks" whatever the page type.
        String url = Api.queryByUserIdUGC();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageCount + ""); //分页参数
        params.put("currentPage", pageno + "");
        params.put("workMarks", "APPPublish");

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String dataStr) {
                Log.d(TAG, "queryContentList: " + dataStr);
                NotesResult result = JSON.parseObject(dataStr, NotesResult.class);
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageno, result.getData());
                } else {
                    if (listener != null) {
                        listener.onSuccess(pageno, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (listener != null) {
                    listener.onFailed(pageno, error.getMessage());
                }
                Log.e(TAG, String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }

    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess with null or an empty list means no data; onFailed carries the page that failed
     * and the error message.
     */
    public interface onServiceDataListener {
        void onSuccess(int pageIndex, List<UgcModel> mModels);
        void onFailed(int pageIndex, String errMsg);
    }
}
