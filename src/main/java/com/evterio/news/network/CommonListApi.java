/*
 * Loads a channel's list page in three steps: it fetches the module configuration for the
 * channel's page, then fetches the modules' content in windows of up to seven, and then fetches
 * view counts before answering the GetDataListener. Each module's JSON is turned into display
 * Model objects along the way. requestData drives this chain: page 1 resets the window and
 * re-reads the config, and later pages either fetch the next window or page only the last module.
 * State shared across calls includes listConfigs with each module's next page number, the
 * startModel/endModel window, hasMore, and the models and queryPvUvIds lists rebuilt on each
 * parse. Responses to overlapping requests would write to these same fields. requestDataMini is a
 * separate path that fetches one article list and leaves the config and window state alone.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleListResult;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.BannerResult;
import com.evterio.news.model.BigPicsLiveResult;
import com.evterio.news.model.BigPicsTopicResult;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.model.BoardResult;
import com.evterio.news.model.CustomPicResult;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.H5LinkResult;
import com.evterio.news.model.HoriPicsLiveResult;
import com.evterio.news.model.HoriPicsTopicResult;
import com.evterio.news.model.InLineWaterFallResult;
import com.evterio.news.model.LeftTextRightPicModel;
import com.evterio.news.model.LeftTextRightPicResult;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.MediaNumResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.NewBannerResult;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionResult;
import com.evterio.news.model.ScrollArticleInfo;
import com.evterio.news.model.ScrollNoticeArticleResult;
import com.evterio.news.model.ScrollNoticeTextResult;
import com.evterio.news.model.ShortVideoResult;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.model.SmallPicsTopicResult;
import com.evterio.news.model.SomePicsResult;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonListApi {

    private static final String TAG = "CommonListApi";
    /**
     * Source of the company, product and page ids used in every request; the pageId parameter
     * falls back to the item's _id when its page id is empty.
     */
    private ChannelItem channelItem;
    /**
     * Page size appended as the third part of each module spec in queryDatas, so each module asks
     * for ten items per page.
     */
    private String pageCount = "10";
    /**
     * Module configs from the last applied config reply; their order sets the order of models, and
     * updateConfig writes each module's next page number back into this list.
     */
    private List<ListConfigModel> listConfigs;
    /**
     * Ids gathered while parsing, in the same order as the models that register one; rebuilt empty
     * at the start of each parse and joined by buildIds.
     */
    private List<String> queryPvUvIds;
    /**
     * Receives every outcome; each call is skipped while it is null, so results arriving before
     * setListener are dropped.
     */
    private GetDataListener listener;
    /**
     * Models from the most recent parse, replaced by a new list on each parse and handed to the
     * listener as is.
     */
    private ArrayList<Model> models;
    /**
     * Set to true by the constructor; while true, page 1 resets each queried module's page number
     * to 1 in queryDatas.
     */
    private boolean isFirstTab = false;
    /**
     * Set in queryModelsConfig when the config holds a single waterfallFlow module;
     * checkLastConfigCanLoad then lets the last module page whatever its type.
     */
    private boolean isWaterList = false; // 当前列表是否是单独瀑布流列表，没有其他组件

    /**
     * Keeps the item for all later requests; no request is made until requestData or
     * requestDataMini is called.
     */
    public CommonListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
        channelItem.getPosition();
        isFirstTab = true;
    }

    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 resets the module window and hasMore, and fetches the config again. Later pages keep
     * walking the window while unqueried modules remain. After that, only the last module keeps
     * paging, and only if checkLastConfigCanLoad allows it. Every other case reports loadFailed for
     * the page.
     */
    public void requestData(int pageNo) {
        Log.i("TAG", "page" + pageNo);
        if (pageNo == 1) {
            // Resetting the window here makes queryDatas start again from the first module once
            // the config is re-read.
            startModel = 0;
            endModel = 0;
            hasMore = true;
            queryModelsConfig(pageNo);
        } else {
            // hasMore holds whatever the last updateConfig call during the previous parse left in
            // it.
            if (hasMore) {
                // Unqueried modules remain: with 10 configs and endModel 7, the next call sends
                // modules 7 to 9.
                if (listConfigs != null && endModel < listConfigs.size()) {
                    queryDatas(pageNo, listConfigs);
                } else {
                    List<ListConfigModel> temlistConfigs = new ArrayList<>();
                    if (listConfigs != null && listConfigs.size() > 0) {
                        // Once all modules have been queried, the last one is the only module that
                        // can keep paging.
                        ListConfigModel lastConfig = listConfigs.get(listConfigs.size() - 1);
                        boolean canLoad = checkLastConfigCanLoad(lastConfig);
                        if (canLoad) {
                            temlistConfigs.add(lastConfig);
                            // A one-item list makes queryDatas request just this module at its
                            // stored pNo, leaving startModel as it is.
                            queryDatas(pageNo, temlistConfigs);
                        } else {
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                }
            } else {
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        }
    }

    /**
     * Fetches a single article list for the given page from a separate endpoint keyed by pageId
     * alone; it does not read or change listConfigs, the module window or hasMore.
     */
    public void requestDataMini(int pageNo) {
        String url = Api.getDatasJiJIan(pageNo);
        Map<String, String> childParams = new HashMap<>();
        String pageId = channelItem.getPageId();
        // The same pageId fallback to the item's _id is used by every request in the class.
        childParams.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId);

        DefaultHttpManager.getInstance().callForStringData(1, url, childParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Logger.d("TAG", "queryDatas------："+response);
                JSONObject obj = JSONObject.parseObject(response);
                // Both a null parse and a non-zero code count as failure; on success only the data
                // object is passed on.
                if (obj != null && obj.getInteger("code") == 0) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    parserListDataMini(pageNo, dataObj);
                } else {
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * Decides whether the last module may keep paging after all modules were queried. Each listed
     * type string is routed to a parser that calls updateConfig, so its pNo and hasMore stay
     * current. When isWaterList is set, the second branch passes any type, so the result is true
     * whenever isWaterList is true. A null config returns false.
     */
    private boolean checkLastConfigCanLoad(ListConfigModel lastConfig) {
        if (lastConfig == null) {
            return false;
        }
        String type = lastConfig.getType();
        if (("大图列表".equals(type) || "左文右图".equals(type) || "小视频播放".equals(type)
                || "图集".equals(type) || "新版图集".equals(type) || "文章列表".equals(type) || "小视频播放新".equals(type) || "应急广播".equals(type)) && !isWaterList) {
            return true;
        } else if (isWaterList) { // 如果是最后一个模块是瀑布流直接可以滑动加载
            return true;
        }
        return false;
    }

    /**
     * Fetches the module configuration for the channel's page and then starts queryDatas; it is
     * called only from requestData for page 1. A missing channel item fails the page before any
     * request is made.
     */
    private void queryModelsConfig(final int pageNo) {
        if (channelItem == null) {
            if (listener != null) {
                listener.loadFailed(pageNo);
            }
            return;
        }
        String url = Api.getModelsConfig(channelItem.getCompanyId(), channelItem.getProductId());

        Map<String, String> childParams = new HashMap<>();
        String pageId = channelItem.getPageId();
        childParams.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId);
        Log.e("http_commonapi:", url);
        DefaultHttpManager.getInstance().callForStringData(1, url, childParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d(TAG, "request list config success : " + response);
                // An empty reply, or one equal to the last applied reply, skips re-parsing and
                // reuses the current listConfigs along with the page numbers stored in them.
                if (TextUtils.isEmpty(response) || response.equals(preConfigString)) {
                    queryDatas(pageNo, listConfigs);
                    return;
                }
                JSONObject obj = JSONObject.parseObject(response);
                if (obj != null && obj.getInteger("code") == 0) {
                    JSONArray dataArray = JsonUtils.safeParserJSONArrary(response, "data");
                    // Replacing listConfigs discards the page numbers stored by earlier parses.
                    listConfigs = JSON.parseArray(dataArray.toJSONString(), ListConfigModel.class);
                    if (listConfigs.size() > 0) {
                        // 当前列表是否是单独瀑布流列表，没有其他组件
                        if (pageNo == 1 && listConfigs.size() == 1 && "waterfallFlow".equals(listConfigs.get(0).getType())) {
                            isWaterList = true;
                        } else {
                            isWaterList = false;
                        }
                        // preConfigString is recorded only for a config with at least one module,
                        // so an empty config reply is parsed again next time.
                        queryDatas(pageNo, listConfigs);
                        preConfigString = response;
                    } else {
                        if (listener != null) {
                            // With no modules configured, success is reported with the model list
                            // emptied, so the list shows nothing.
                            if (pageNo == 1) {
                                if (models == null) {
                                    models = new ArrayList<>();
                                } else {
                                    models.clear();
                                }
                            }
                            listener.loadSucceeded(pageNo, models);
                        }
                    }
                } else {
                    Log.e(TAG, "request list config failed, code== " + obj.getInteger("code") + ", msg== " + obj.getString("message"));
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.d(TAG, "request list config failed : " + error.getMessage());
                error.printStackTrace();
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * Number of modules requested per call while walking the config list.
     */
    private static final int QUERYMODEL_COUNT_ONCE = 7;
    /**
     * Raw text of the last config reply that produced at least one module; each new reply is
     * compared with it.
     */
    private String preConfigString = "";
    /**
     * Whether another page can be loaded; reset to true on page 1 and overwritten by each
     * updateConfig call, so the last parsed module that calls it decides the value.
     */
    private boolean hasMore = true;
    /**
     * Next module index to request when walking the config list.
     */
    int startModel = 0;
    /**
     * One past the last module requested; requestData compares it with listConfigs.size() to
     * choose between the next window and paging the last module.
     */
    int endModel = 0;

    /**
     * Builds the modules parameter as id_pNo_pageCount entries joined by commas and posts it with
     * the pageId. A list longer than one is read as a window starting at startModel, and a
     * one-item list as the single module to page. For example, a module with id abc on page 2
     * gives abc_2_10. A null or empty list sends an empty modules value.
     */
    private void queryDatas(final int pageNo, List<ListConfigModel> configlist) {
        StringBuilder stringBuilder = new StringBuilder();
        String modules = "";

        int startIndex;
        int endIndex;
        if (configlist != null && configlist.size() > 0){

            // A one-item list means index 0; endModel moves only when the whole config has one
            // module, so that requestData takes the paging path next time.
            if (configlist.size() == 1){
                startIndex = configlist.size()-1;
                endIndex = configlist.size();
                if (listConfigs.size()==1){
                    endModel = endIndex;
                }
            }else{
                // Window example with 10 configs: the first call covers 0 to 6 and leaves
                // startModel and endModel at 7; the second covers 7 to 9, clamped from 14, and
                // leaves both at 10.
                startIndex = startModel;
                endIndex = startIndex + QUERYMODEL_COUNT_ONCE;
                if (endIndex > configlist.size()) {
                    endIndex = configlist.size();
                }
                endModel = endIndex;//更新更多模块
                startModel = endIndex;
            }

            for (int i = startIndex; i < endIndex; i++) {
                ListConfigModel config = configlist.get(i);
                stringBuilder.append(config.get_id());
                stringBuilder.append("_");
                // On page 1 the module's page number is forced back to 1, so a refresh starts each
                // module from its first page.
                if (pageNo == 1 && isFirstTab == true) {
                    config.setpNo(1);
                }
                stringBuilder.append("" + config.getpNo());
                stringBuilder.append("_");
                stringBuilder.append(pageCount);
                stringBuilder.append(",");
            }

            // The builder is empty only when the window starts at or past the end of the list, as
            // when startModel already equals the size.
            if (TextUtils.isEmpty(stringBuilder)) {
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
                return;
            }
            // Drops the trailing comma, so a_1_10,b_1_10, becomes a_1_10,b_1_10.
            modules = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        }


        String url = Api.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        Map<String, String> childParams = new HashMap<>();
        // modules and pageId are the only parameters; the company and product ids go into the URL.
        childParams.put("modules", modules);
        String pageId = channelItem.getPageId();
        childParams.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId);
        childParams.toString();
        DefaultHttpManager.getInstance().callForStringData(1, url, childParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Logger.d("TAG", "queryDatas------："+response);
                JSONObject obj = JSONObject.parseObject(response);
                if (obj != null && obj.getInteger("code") == 0) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    // Parsing receives the whole data object; each module's own entry is looked up
                    // in it later by its _id.
                    parserListData(pageNo, dataObj);
                } else {
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * Rebuilds models and ids from scratch, so each answer holds only this reply's modules rather
     * than adding to earlier pages. Every config is visited in order, not just the queried window,
     * and routeParserType skips a module whose entry lookup yields null. Each config's index is
     * stored as its position first, which updateConfig uses to write it back.
     */
    private void parserListData(final int pageNo, JSONObject data) {
        models = new ArrayList<>();
        queryPvUvIds = new ArrayList<>();
        if (listConfigs != null && listConfigs.size() > 0) {
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel config = listConfigs.get(i);
                config.setPosition(i);
                routeParserType(pageNo, models, config, data, i);
            }
        }
        // View counts are fetched only after all modules are parsed, because queryViewCount
        // answers the listener with the finished models.
        queryViewCount(pageNo);
    }

    /**
     * Parses the mini reply with a newly made config whose src is 1, so setViewCount later writes
     * each count into the article of its type-5 model.
     */
    private void parserListDataMini(final int pageNo, JSONObject data) {
        models = new ArrayList<>();
        queryPvUvIds = new ArrayList<>();
        ListConfigModel config = new ListConfigModel();
        config.setSrc("1");
        parserLeftTextRightPicMini(pageNo, config, models, data);
    }

    /**
     * The listener is always answered from here once parsing is done. With no ids, success is
     * reported at once. A reply that can't be parsed or has a non-zero code still reports success
     * with the unchanged models. On a request error, the same holds while the network is available;
     * while it is unavailable, failure is reported.
     */
    private void queryViewCount(final int pageNo) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> childParams = new HashMap<>();
        childParams.put("token", "TOKEN");
        // buildIds returns an empty string when no id was collected, which is what sends the
        // immediate success below.
        String beCountIds = buildIds();
        Log.e("TAG", "ids ---- " + beCountIds);
        childParams.put("beCountIds", beCountIds);

        if (TextUtils.isEmpty(beCountIds)) {
            if (listener != null) {
                listener.loadSucceeded(pageNo, models);
            }
        } else {
            DefaultHttpManager.getInstance().callForStringData(1, url, childParams, new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    Log.d("TAG", "pv uv: " + response);
                    JSONObject obj = JSON.parseObject(response);
                    if (obj != null) {
                        if (obj.getInteger("code") == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            setViewCount(data);
                        }
                        if (listener != null) {
                            listener.loadSucceeded(pageNo, models);
                        }
                    } else {
                        Log.e("TAG", "query pv uv failed ");
                        if (listener != null) {
                            listener.loadSucceeded(pageNo, models);
                        }
                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    Log.e("TAG", "query pv uv error:" + error.getMessage());
                    error.printStackTrace();
                    if (listener != null) {
                        if (NetUtils.isNetworkAvailable()) {
                            listener.loadSucceeded(pageNo, models);
                        } else {
                            listener.loadFailed(pageNo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins the ids with commas. For ids a and b the builder holds a,b, and the last character is
     * cut, giving a,b. With no ids the builder holds a single comma, so the result is empty.
     */
    private String buildIds() {
        StringBuilder strIds = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                strIds.append(id);
                strIds.append(",");
            }
        } else {
            strIds.append(",");
        }
        String resultStr = strIds.toString();
        String realResultStr = resultStr.substring(0, resultStr.toString().length() - 1);
        return realResultStr;

    }

    /**
     * Sends this module's data entry to the parser for the config's type; each parser appends to
     * models and to queryPvUvIds. Each type string is tested in turn, and since the strings differ
     * at most one parser runs. An unmatched type adds nothing.
     */
    private void routeParserType(final int pageNo, ArrayList<Model> models, ListConfigModel config, JSONObject data, int index) {//pageNo 大的页数
        // The entry is keyed by the _id at the same index in listConfigs, which is config itself
        // when called from parserListData.
        JSONObject itemJsonObject = JsonUtils.safeParserJSONObject(data.toString(), listConfigs.get(index).get_id());
        if (itemJsonObject == null) {
            return;
        }
        String type = config.getType();
        if ("轮播图".equals(type)) {
            parserBanner(pageNo,config, models, itemJsonObject);
        }
        if ("听节目".equals(type)) {
            parserListenProgram(pageNo,config, models, itemJsonObject);
        }
            if ("自定义图片".equals(type)) {
                parserCustomPic(pageNo,config, models, itemJsonObject);
            Log.d("routeParserType", config.get_id());
            }if ("滚动公告区".equals(type)) {
            parserScrollNotice(pageNo, config,models, itemJsonObject);
        }
        if ("横版多图".equals(type)) {
            parserHoriPics(pageNo,config, models, itemJsonObject);
        }
        if ("大图列表".equals(type)) {
            parserBigPic(pageNo,config, models, itemJsonObject);
        }
        if ("左文右图".equals(type)) {
            parserLeftTextRightPic(pageNo,config, models, itemJsonObject);
        }
        if ("小视频播放".equals(type) || "小视频播放新".equals(type)) {
            parserShortVideo(pageNo,config, models, itemJsonObject);
        }
        if ("多图列表".equals(config.getType())) {
            parserSomePics(pageNo,config, models, itemJsonObject);
        }
        if ("小图列表".equals(type)) {
            parseSmallPics(pageNo, config,models, itemJsonObject);
        }
        if ("媒体号推荐".equals(type)) {
            parseMediaNumber(pageNo, config,models, itemJsonObject);
        }
        if ("图集".equals(type) || "新版图集".equals(config.getType())) {
            parsePicsCollection(pageNo, config,models, itemJsonObject);
        }
        if ("文章列表".equals(type)) {
            parseArticleList(pageNo, config,models, itemJsonObject);
        }

        if ("应急广播".equals(config.getType())) {
            parseEmerBroad(pageNo,config, models, itemJsonObject);
        }
        if ("H5外链".equals(config.getType())) {
            parserH5Link(pageNo,config, models, itemJsonObject);
        }
        if ("imagesNew".equals(config.getType())) {
            parserBannerNew(pageNo,config, models, itemJsonObject);
        }
        if ("waterfallFlow".equals(config.getType())) {
            parserWaterFall(pageNo,config, models, itemJsonObject);
        }
        if ("inlineWaterfallFlow".equals(config.getType())) {
            parserInLineWaterFall(pageNo,config, models, itemJsonObject);
        }
        if("scrollArticle".equals(type)){
            parserScrollArticle(pageNo,config,models,itemJsonObject);
        }
    }

    /**
     * Builds one type-17 model with a sub-model per item: topics when src is 3, short videos
     * otherwise. No view-count id is added, in line with setViewCount stepping over type 17.
     * updateConfig runs whenever docs exist, even with no results, so the module's page number and
     * hasMore are still updated.
     */
    private void parserWaterFall(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = configModel.getSrc();//1文章 2 直播
        if ("3".equals(src)) {
            BigPicsTopicResult topicResult = JSON.parseObject(itemJsonObject.toString(), BigPicsTopicResult.class);
            if (topicResult != null && topicResult.getDocs() != null) {
                List<TopicInfoModel> topicInfoModels = topicResult.getDocs().getResults();
                if (topicInfoModels != null && topicInfoModels.size() > 0) {
                    Model model = new Model();
                    model.setSrc(src);
                    model.setType(17);

                    List<Model> subModels = new ArrayList<>();
                    for (int i = 0; i < topicInfoModels.size(); i++) {
                        Model subModel = new Model();
                        subModel.setSrc(src);
                        subModel.setTopicInfoModel(topicInfoModels.get(i));
                        subModels.add(subModel);
                    }
                    model.setModuleName(configModel.getModuleName());
                    model.setSubModels(subModels);
                    models.add(model);
                }
                updateConfig(pageNo, configModel, topicResult.getDocs());
            }
        } else {
            ShortVideoResult shortVideoResult = JSON.parseObject(itemJsonObject.toString(), ShortVideoResult.class);
            if (shortVideoResult != null && shortVideoResult.getDocs() != null) {
                if(shortVideoResult!=null &&  shortVideoResult.getDocs()!=null){
                    List<ShortVideoInfoModel> shortVideoInfoModels = shortVideoResult.getDocs().getResults();
                    if (shortVideoInfoModels != null && shortVideoInfoModels.size() > 0) {
                        Model model = new Model();
                        model.setSrc(src);
                        model.setType(17);

                        List<Model> subModels = new ArrayList<>();
                        for (int i = 0; i < shortVideoInfoModels.size(); i++) {
                            Model subModel = new Model();
                            subModel.setSrc(src);
                            subModel.setShortVideoInfoModel(shortVideoInfoModels.get(i));
                            subModels.add(subModel);
                        }
                        model.setModuleName(configModel.getModuleName());
                        model.setSubModels(subModels);
                        models.add(model);
                    }
                    updateConfig(pageNo, configModel, shortVideoResult.getDocs());
                }

            }
        }
    }

    /**
     * Adds one type-16 model carrying the config style and the banner items, plus one id made of
     * the prefix 11 and the current time in milliseconds. It never calls updateConfig, so paging
     * state is left as is.
     */
    private void parserBannerNew(int pageNo, ListConfigModel modelConfig, ArrayList<Model> models, JSONObject itemJsonObject) {
        NewBannerResult newBannerResult = JSON.parseObject(itemJsonObject.toString(), NewBannerResult.class);
        if (newBannerResult != null && newBannerResult.getDocs() != null) {
            List<NewBannerInfo> newBannerInfos = newBannerResult.getDocs().getResults();
            if (newBannerInfos != null && newBannerInfos.size() > 0) {
                Model model = new Model();
                model.setType(16);
                model.setStyle(modelConfig.getStyle());
                model.setNewBannerInfos(newBannerInfos);
                String bannerId = "" + "11" + System.currentTimeMillis();
                queryPvUvIds.add(bannerId);
                models.add(model);
            }
        }
    }

    /**
     * Adds one type-18 model with the module id, title and all items, plus an id made of the
     * prefix 12 and the current time in milliseconds; paging state is untouched.
     */
    private void parserInLineWaterFall(int pageNo, ListConfigModel modelConfig, ArrayList<Model> models, JSONObject itemJsonObject) {
        InLineWaterFallResult inLineWaterFallResult = JSON.parseObject(itemJsonObject.toString(), InLineWaterFallResult.class);
        if (inLineWaterFallResult != null && inLineWaterFallResult.getDocs() != null) {
            List<ShortVideoInfoModel> shortVideoInfoModels = inLineWaterFallResult.getDocs().getResults();
            if (shortVideoInfoModels != null && shortVideoInfoModels.size() > 0) {
                Model model = new Model();
                model.setMyMoudleId(modelConfig.get_id());
                model.setTitle(modelConfig.getTitle());
                model.setType(18);
                model.setLineWaterFallInfos(shortVideoInfoModels);
                String bannerId = "" + "12" + System.currentTimeMillis();
                queryPvUvIds.add(bannerId);
                models.add(model);
            }
        }
    }

    /**
     * Groups the links into one type-15 model whose sub-models carry the config src. The group
     * model itself gets no src, so setViewCount sets only its own count.
     */
    private void parserH5Link(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        H5LinkResult h5LinkResult = JSON.parseObject(itemJsonObject.toString(), H5LinkResult.class);
        if (h5LinkResult != null && h5LinkResult.getDocs() != null) {
            List<H5LinkInfo> h5LinkInfos = h5LinkResult.getDocs().getResults();
            if (h5LinkInfos != null && h5LinkInfos.size() > 0) {
                Model model = new Model();
                model.setType(15);
                List<Model> subModels = new ArrayList<>();
                for (int i = 0; i < h5LinkInfos.size(); i++) {
                    Model subModel = new Model();
                    subModel.setSrc(configModel.getSrc());
                    subModel.setH5LinkInfo(h5LinkInfos.get(i));
                    subModels.add(subModel);
                }
                model.setModuleName(configModel.getModuleName());
                model.setSubModels(subModels);
                models.add(model);
                String h5Id = "" + "10" + System.currentTimeMillis();
                queryPvUvIds.add(h5Id);
            }
        }
    }

    /**
     * Adds one type-14 model per board item and no ids, which is why setViewCount steps over type
     * 14. updateConfig runs when the result list is non-null, even if it is empty.
     */
    private void parseEmerBroad(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        BoardResult boardResult = JSON.parseObject(itemJsonObject.toString(), BoardResult.class);
        if (boardResult != null && boardResult.getDocs() != null) {
            if (boardResult.getDocs().getResults() != null) {
                List<BoardInfo> boardInfoList = boardResult.getDocs().getResults();
                for (int i = 0; i < boardInfoList.size(); i++) {
                    Model model = new Model();
                    model.setSrc(configModel.getSrc());
                    model.setType(14);
                    model.setBoardModel(boardInfoList.get(i));
                    models.add(model);
                }
                updateConfig(pageNo, configModel, boardResult.getDocs());
            }

        }
    }

    /**
     * Adds one type-13 model and one docid id per article; no src is set, so setViewCount stores
     * the count only on the model.
     */
    private void parseArticleList(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        ArticleListResult result = JSON.parseObject(itemJsonObject.toString(), ArticleListResult.class);
        if (result != null && result.getDocs() != null) {
            List<ArticlesListInfo> articlesListInfos = result.getDocs().getResults();
            if (articlesListInfos != null && articlesListInfos.size() > 0) {
                for (ArticlesListInfo articlesListInfo : articlesListInfos) {
                    Model model = new Model();
                    model.setType(13);
                    model.setArticlesListInfo(articlesListInfo);
                    models.add(model);
                    queryPvUvIds.add(articlesListInfo.getDocid());
                }
                updateConfig(pageNo, configModel, result.getDocs());
            }
        }
    }

    /**
     * Adds one type-10 model per item, with its docid as the id, then updates the module's page
     * number.
     */
    private void parsePicsCollection(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        configModel.getSrc();
        PicsCollectionResult picsCollectionResult = JSON.parseObject(itemJsonObject.toString(), PicsCollectionResult.class);
        if (picsCollectionResult != null && picsCollectionResult.getDocs() != null) {
            List<PicsCollectionInfo> picsCollectionInfos = picsCollectionResult.getDocs().getResults();
            if (picsCollectionInfos != null && picsCollectionInfos.size() > 0) {
                for (PicsCollectionInfo picsCollectionInfo : picsCollectionInfos) {
                    Model model = new Model();
                    model.setType(10);
                    model.setPicsCollectionInfo(picsCollectionInfo);
                    models.add(model);
                    queryPvUvIds.add(picsCollectionInfo.getDocid());
                }
                updateConfig(pageNo, configModel, picsCollectionResult.getDocs());
            }
        }
    }

    /**
     * Groups the accounts into one type-9 model with src on each sub-model, plus one id made of
     * the prefix 9 and the current time; paging state is untouched.
     */
    private void parseMediaNumber(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = configModel.getSrc();
        MediaNumResult mediaNumResult = JSON.parseObject(itemJsonObject.toString(), MediaNumResult.class);
        if (mediaNumResult != null && mediaNumResult.getDocs() != null) {
            List<MediaNumInfo> mediaNumInfos = mediaNumResult.getDocs().getResults();
            if (mediaNumInfos != null && mediaNumInfos.size() > 0) {
                Model model = new Model();
                model.setType(9);
                List<Model> subModels = new ArrayList<>();
                for (int i = 0; i < mediaNumInfos.size(); i++) {
                    Model subModel = new Model();
                    subModel.setSrc(src);
                    subModel.setMediaNumInfo(mediaNumInfos.get(i));
                    subModels.add(subModel);
                }
                model.setModuleName(configModel.getModuleName());
                model.setSubModels(subModels);
                models.add(model);
                String mediaNumId = "" + "9" + System.currentTimeMillis();
                queryPvUvIds.add(mediaNumId);
            }
        }
    }

    /**
     * Builds one type-8 group, from topic items when src is 3 or 4 and from live items otherwise.
     * The id is the prefix 8 for topics or 7 for live items, followed by the current time in
     * milliseconds. Paging state is untouched.
     */
    private void parseSmallPics(int pageNo, ListConfigModel config, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = config.getSrc();//1文章 2 直播
        if ("3".equals(src) || "4".equals(src)) {
            SmallPicsTopicResult topicResult = JSON.parseObject(itemJsonObject.toString(), SmallPicsTopicResult.class);
            if (topicResult != null && topicResult.getDocs() != null) {
                List<TopicInfoModel> topicInfoModels = topicResult.getDocs().getResults();
                if (topicInfoModels != null && topicInfoModels.size() > 0) {
                    Model model = new Model();
                    model.setType(8);
                    List<Model> subModels = new ArrayList<>();
                    for (int i = 0; i < topicInfoModels.size(); i++) {
                        Model subModel = new Model();
                        subModel.setSrc(config.getSrc());
                        subModel.setTopicInfoModel(topicInfoModels.get(i));
                        subModels.add(subModel);
                    }
                    model.setSubModels(subModels);
                    models.add(model);
                    String smallId = "" + "8" + System.currentTimeMillis();
                    queryPvUvIds.add(smallId);
                }
            }
        } else {
            SmallPicsLiveResult smallPicsLiveResult;
            smallPicsLiveResult = JSON.parseObject(itemJsonObject.toString(), SmallPicsLiveResult.class);
            if (smallPicsLiveResult != null && smallPicsLiveResult.getDocs() != null) {
                List<LiveInfoModel> liveInfoModels = smallPicsLiveResult.getDocs().getResults();
                if (liveInfoModels != null && liveInfoModels.size() > 0) {
                    Model model = new Model();
                    model.setType(8);
                    List<Model> subModels = new ArrayList<>();
                    for (int i = 0; i < liveInfoModels.size(); i++) {
                        Model subModel = new Model();
                        subModel.setSrc(config.getSrc());
                        subModel.setLiveInfoModel(liveInfoModels.get(i));
                        subModels.add(subModel);
                    }
                    model.setSubModels(subModels);
                    models.add(model);
                    String smallId = "" + "7" + System.currentTimeMillis();
                    queryPvUvIds.add(smallId);
                }
            }
        }
    }

    /**
     * Adds one type-7 model per article with src fixed to 1, so setViewCount writes each count
     * into the article, and registers each docid.
     */
    private void parserSomePics(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        SomePicsResult somePicsResult = JSON.parseObject(itemJsonObject.toString(), SomePicsResult.class);
        if (somePicsResult != null && somePicsResult.getDocs() != null) {
            List<ArticleInfo> articleInfos = somePicsResult.getDocs().getResults();
            if (articleInfos != null && articleInfos.size() > 0) {
                for (int i = 0; i < articleInfos.size(); i++) {
                    Model model = new Model();
                    model.setType(7);
                    model.setSrc("1");
                    model.setArticleModel(articleInfos.get(i));
                    models.add(model);
                    queryPvUvIds.add(articleInfos.get(i).getDocid());
                }
                updateConfig(pageNo, configModel, somePicsResult.getDocs());
            }
        }
    }

    /**
     * Computes the module's next page number from the reply's paging fields and sets hasMore.
     * Example: totalRecord 25 and pageNum 10 give 3 pages; currentPage 2 gives nextPage 3 with
     * hasMore true; currentPage 3 gives nextPage 1, with hasMore false only for the last config. A
     * pageNum of 0 or less counts as one page. pNo is not read.
     */
    private void updateConfig(int pNo, ListConfigModel config, BaseDoc baseDoc) {
        int npage = 1;//总页数
        int nextPage = 1;
        int currentPage = baseDoc.getCurrentPage();
        int totalRecord = baseDoc.getTotalRecord();
        int pageNum = baseDoc.getPageNum();
        if (pageNum > 0) {
            npage = getTotalPage(totalRecord, pageNum);
        }
        int pos = listConfigs.indexOf(config);
        if (currentPage >= npage) {
            // Reaching the end of a module that isn't last keeps hasMore true, since later modules
            // may still be queried.
            if (pos == listConfigs.size() - 1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            hasMore = true;
            nextPage = currentPage + 1;
        }
        // The next queryDatas sends this nextPage as the module's pNo; the entry is written back
        // at the position set in parserListData.
        config.setpNo(nextPage);
        listConfigs.set(config.getPosition(), config);
    }

    /**
     * Performs the same page and hasMore computation as updateConfig.
     */
    private void updateConfigMini(int pNo, ListConfigModel config, BaseDoc baseDoc) {
        int npage = 1;//总页数
        int nextPage = 1;
        int currentPage = baseDoc.getCurrentPage();
        int totalRecord = baseDoc.getTotalRecord();
        int pageNum = baseDoc.getPageNum();
        if (pageNum > 0) {
            npage = getTotalPage(totalRecord, pageNum);
        }
        int pos = listConfigs.indexOf(config);
        if (currentPage >= npage) {
            if (pos == listConfigs.size() - 1) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            hasMore = true;
            nextPage = currentPage + 1;
        }
        config.setpNo(nextPage);
        listConfigs.set(config.getPosition(), config);
    }

    /**
     * Ceiling division with a floor of one page: 25 records at 10 per page give 2 plus 1, so 3; 20
     * give exactly 2; any count below pageCount, including 0, gives 1. Callers pass only a
     * positive pageCount.
     */
    private int getTotalPage(int allCount, int pageCount) {
        int tpage = 1;//总页数
        if (allCount >= pageCount) {
            if (allCount % pageCount == 0) {
                tpage = allCount / pageCount;
            } else {
                tpage = allCount / pageCount + 1;
            }
        }
        return tpage;
    }

    /**
     * Adds one model per video and registers each docid. The first of the two short-video type
     * strings gives type 6 and the other gives 12; the same type is stamped on the video item too.
     */
    private void parserShortVideo(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        ShortVideoResult shortVideoResult = JSON.parseObject(itemJsonObject.toString(), ShortVideoResult.class);
        if (shortVideoResult != null && shortVideoResult.getDocs() != null) {
            String src = configModel.getSrc();
            List<ShortVideoInfoModel> shortVideoInfoModels = shortVideoResult.getDocs().getResults();
            if (shortVideoInfoModels != null && shortVideoInfoModels.size() > 0) {
                for (int i = 0; i < shortVideoInfoModels.size(); i++) {
                    Model model = new Model();
                    model.setSrc(src);
                    ShortVideoInfoModel shortVideoInfoModel = shortVideoInfoModels.get(i);
                    if ("小视频播放".equals(configModel.getType())) {
                        model.setType(6);
                        shortVideoInfoModel.setType(6);
                    } else {
                        model.setType(12);
                        shortVideoInfoModel.setType(12);
                    }
                    model.setShortVideoInfoModel(shortVideoInfoModel);
                    models.add(model);
                    queryPvUvIds.add(shortVideoInfoModels.get(i).getDocid());
                }
                updateConfig(pageNo, configModel, shortVideoResult.getDocs());
            }
        }
    }

    /**
     * Adds one type-5 model per article, stamps the config src on both the model and the article,
     * and registers each docid before updating paging.
     */
    private void parserLeftTextRightPic(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        LeftTextRightPicResult leftTextRightPicResult = JSON.parseObject(itemJsonObject.toString(), LeftTextRightPicResult.class);
        String src = configModel.getSrc();
        if (leftTextRightPicResult != null && leftTextRightPicResult.getDocs() != null) {
            List<ArticleInfo> articleInfos = leftTextRightPicResult.getDocs().getResults();
            if (articleInfos != null && articleInfos.size() > 0) {
                for (int i = 0; i < articleInfos.size(); i++) {
                    Model model = new Model();
                    model.setSrc(src);
                    model.setType(5);
                    ArticleInfo article = articleInfos.get(i);
                    article.setSrc(src);
                    model.setArticleModel(article);
                    models.add(model);
                    queryPvUvIds.add(articleInfos.get(i).getDocid());
                }
                updateConfig(pageNo, configModel, leftTextRightPicResult.getDocs());
            }
        }
    }

    /**
     * Builds models the same way as parserLeftTextRightPic, but from a reply whose results sit at
     * the top level, and with no paging update. It also sets the current font size to 15 through
     * RippleApi. queryViewCount, and with it the listener, is reached only when the parsed reply
     * and its results are non-null.
     */
    private void parserLeftTextRightPicMini(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        LeftTextRightPicModel model1 = JSON.parseObject(itemJsonObject.toString(), LeftTextRightPicModel.class);
        String src = configModel.getSrc();
        if (model1 != null && model1.getResults() != null) {
            List<ArticleInfo> articleInfos = model1.getResults();
            RippleApi.getInstance().setCurrentFontSize(15);
            if (articleInfos != null && articleInfos.size() > 0) {
                for (int i = 0; i < articleInfos.size(); i++) {
                    Model model = new Model();
                    model.setSrc(src);
                    model.setType(5);
                    ArticleInfo article = articleInfos.get(i);
                    article.setSrc(src);
                    model.setArticleModel(article);
                    models.add(model);
                    queryPvUvIds.add(articleInfos.get(i).getDocid());
                }
            }
           queryViewCount(pageNo);
        }
    }

    /**
     * Builds one type-20 model that splits the config's docids into rows: with rows [2, 3] and
     * docids [a, b, c, d, e], the groups are a,b and c,d,e. Each docid is matched against the
     * reply's articles, unmatched ones are left out, and empty groups are dropped. The row sizes
     * must not add up past the docid count, or docids.get throws.
     */
    private void parserScrollArticle(int pageNo, ListConfigModel config, ArrayList<Model> models, JSONObject itemJsonObject){

        LeftTextRightPicResult leftTextRightPicResult = JSON.parseObject(itemJsonObject.toString(), LeftTextRightPicResult.class);
        String src = config.getSrc();
        if (leftTextRightPicResult != null && leftTextRightPicResult.getDocs() != null) {
            List<ArticleInfo> articleInfos = leftTextRightPicResult.getDocs().getResults();

            Model model = new Model();
            model.setSrc(src);
            model.setType(20);//轮播
            model.setImgUrl(config.getImgUrl());
            config.getShowNumber();
            List<String> docids = config.getDocids();
            List<Integer> rows = config.getRows();

            // Without docids or rows, nothing is added and updateConfig is not reached.
            if (docids == null || rows == null) return;

            int start = 0 ,end = 0 ;

            List<ScrollArticleInfo> scrollInfos = new ArrayList<>();//整个列表数据源

            for (int row:rows){
                ScrollArticleInfo scrollInfo = new ScrollArticleInfo();
                List<ArticleInfo> artilist = new ArrayList<>();//单个分项数据源
                end = start + row ;
                for (int i=start ;i<end ;i++){
                    String docid = docids.get(i);
                    for (ArticleInfo articleInfo:articleInfos){
                        if (docid.equals(articleInfo.getDocid())){
                            artilist.add(articleInfo);
                            break;
                        }
                    }
                }
                start = end;
                if (!artilist.isEmpty()){
                    scrollInfo.setArticleInfoList(artilist);
                    scrollInfos.add(scrollInfo);
                }
            }
            model.setScrollArticleInfoList(scrollInfos);
            models.add(model);
            updateConfig(pageNo, config, leftTextRightPicResult.getDocs());
        }
    }

    /**
     * Adds one type-4 model per item, topics for src 3 and live items otherwise, registering each
     * item's _id. setViewCount then writes into the topic for src 3 and into the live item for src
     * 2.
     */
    private void parserBigPic(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = configModel.getSrc();//1文章 2 直播
        if ("3".equals(src)) {
            BigPicsTopicResult topicResult = JSON.parseObject(itemJsonObject.toString(), BigPicsTopicResult.class);
            if (topicResult != null && topicResult.getDocs() != null) {
                List<TopicInfoModel> topicInfoModels = topicResult.getDocs().getResults();
                if (topicInfoModels != null && topicInfoModels.size() > 0) {
                    for (int i = 0; i < topicInfoModels.size(); i++) {
                        Model model = new Model();
                        model.setType(4);
                        model.setTopicInfoModel(topicInfoModels.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(topicInfoModels.get(i).get_id());
                    }
                    updateConfig(pageNo, configModel, topicResult.getDocs());
                }
            }
        } else {
            BigPicsLiveResult bigPicsLiveResult = JSON.parseObject(itemJsonObject.toString(), BigPicsLiveResult.class);
            if (bigPicsLiveResult != null && bigPicsLiveResult.getDocs() != null) {
                List<LiveInfoModel> liveInfoModels = bigPicsLiveResult.getDocs().getResults();
                if (liveInfoModels != null && liveInfoModels.size() > 0) {
                    for (int i = 0; i < liveInfoModels.size(); i++) {
                        Model model = new Model();
                        model.setType(4);
                        model.setLiveInfoModel(liveInfoModels.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(liveInfoModels.get(i).get_id());
                    }
                    updateConfig(pageNo, configModel, bigPicsLiveResult.getDocs());
                }
            }
        }
    }

    /**
     * Adds a single type-3 model holding the whole docs object, topics for src 3 and live items
     * otherwise. The id is the prefix 6 or 5 followed by the current time in milliseconds.
     */
    private void parserHoriPics(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = configModel.getSrc();//1文章 2 直播
        Model model = new Model();
        model.setSrc(src);
        if ("3".equals(src)) {
            HoriPicsTopicResult topicResult = JSON.parseObject(itemJsonObject.toString(), HoriPicsTopicResult.class);
            if (topicResult != null && topicResult.getDocs() != null && topicResult.getDocs().getResults() != null && topicResult.getDocs().getResults().size() > 0) {
                model.setType(3);
                model.setTopicModel(topicResult.getDocs());
                models.add(model);
                updateConfig(pageNo, configModel, topicResult.getDocs());
                String horiId = "" + "6" + System.currentTimeMillis();
                queryPvUvIds.add(horiId);
            }
        } else {
            HoriPicsLiveResult horiPicsLiveResult = JSON.parseObject(itemJsonObject.toString(), HoriPicsLiveResult.class);
            if (horiPicsLiveResult != null && horiPicsLiveResult.getDocs() != null && horiPicsLiveResult.getDocs().getResults() != null && horiPicsLiveResult.getDocs().getResults().size() > 0) {
                model.setType(3);
                model.setLiveModel(horiPicsLiveResult.getDocs());
                models.add(model);
                updateConfig(pageNo, configModel, horiPicsLiveResult.getDocs());
                String horiId = "" + "5" + System.currentTimeMillis();
                queryPvUvIds.add(horiId);
            }
        }
    }

    /**
     * Adds one type-2 model: the article variant for src 1 or 8, which needs a non-empty result
     * list, or the text variant, which needs only docs. The id prefix is 4 or 3. There is no
     * updateConfig call.
     */
    private void parserScrollNotice(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        String src = configModel.getSrc();//1文章 2 直播
        Model model = new Model();
        model.setSrc(src);
        if ("1".equals(src) || "8".equals(src)) {
            ScrollNoticeArticleResult scrollNoticeArticleResult =JSON.parseObject(itemJsonObject.toString(), ScrollNoticeArticleResult.class);
            if (scrollNoticeArticleResult != null && scrollNoticeArticleResult.getDocs() != null && scrollNoticeArticleResult.getDocs().getResults() != null && scrollNoticeArticleResult.getDocs().getResults().size() > 0) {
                model.setType(2);
                model.setScrollNoticeArticleModel(scrollNoticeArticleResult.getDocs());
                models.add(model);
                String scrollId = "" + "4" + System.currentTimeMillis();
                queryPvUvIds.add(scrollId);
            }
        } else {
            ScrollNoticeTextResult scrollNoticeTextResult = JSON.parseObject(itemJsonObject.toString(), ScrollNoticeTextResult.class);
            if (scrollNoticeTextResult != null && scrollNoticeTextResult.getDocs() != null) {
                model.setType(2);
                model.setScrollNoticeTextModel(scrollNoticeTextResult.getDocs());
                models.add(model);
                String scrollId = "" + "3" + System.currentTimeMillis();
                queryPvUvIds.add(scrollId);
            }
        }
    }


    /**
     * Adds one type-1 model whenever docs exist, with no check on results, and an id with the
     * prefix 2.
     */
    private void parserCustomPic(int pageNo, ListConfigModel configModel, ArrayList<Model> models, JSONObject itemJsonObject) {
        CustomPicResult pictureResult = JSON.parseObject(itemJsonObject.toString(), CustomPicResult.class);
        if (pictureResult != null && pictureResult.getDocs() != null) {
            Model model = new Model();
            model.setSrc(configModel.getSrc());
            model.setType(1);
            model.setCustomPicModel(pictureResult.getDocs());
            model.setSrc(configModel.getSrc());
            models.add(model);
            String customId = "" + "2" + System.currentTimeMillis();
            queryPvUvIds.add(customId);
        }
    }

    /**
     * Adds one type-0 model holding all banners when the result list is non-empty, with an id
     * whose prefix is 1.
     */
    private void parserBanner(int pageNo, ListConfigModel config, ArrayList<Model> models, JSONObject itemJsonObject) {
        BannerResult bannerResult = JSON.parseObject(itemJsonObject.toString(), BannerResult.class);
        if (bannerResult != null && bannerResult.getDocs() != null) {
            if (bannerResult.getDocs().getResults() != null && bannerResult.getDocs().getResults().size() > 0) {
                Model model = new Model();
                model.setSrc(config.getSrc());
                model.setType(0);
                model.setBanners(bannerResult.getDocs());
                models.add(model);
                String bannerId = "" + "1" + System.currentTimeMillis();
                queryPvUvIds.add(bannerId);
            }
        }
    }

    /**
     * Reads the same banner-shaped reply as parserBanner but makes a type-19 model flagged for top
     * refresh, carrying the config remark and background URL; its id prefix is also 1.
     */
    private void parserListenProgram(int pageNo, ListConfigModel config, ArrayList<Model> models, JSONObject itemJsonObject) {
        BannerResult bannerResult = JSON.parseObject(itemJsonObject.toString(), BannerResult.class);
        if (bannerResult != null && bannerResult.getDocs() != null) {
            if (bannerResult.getDocs().getResults() != null && bannerResult.getDocs().getResults().size() > 0) {
                Model model = new Model();
                model.setSrc(config.getSrc());
                model.setType(19);
                model.setRefreshTopType(true);
                model.setBanners(bannerResult.getDocs());
                model.setRemark(config.getRemark());
                model.setBackgroundUrl(config.getBackgroundUrl());
                models.add(model);
                String bannerId = "" + "1" + System.currentTimeMillis();
                queryPvUvIds.add(bannerId);
            }
        }
    }

    /**
     * Called from queryViewCount with the data object of a code-0 reply; counts are read from its
     * pvResults object. An empty pvResults leaves every count unchanged.
     */
    public void setViewCount(JSONObject data) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvResults = data.getJSONObject("pvResults");
            if (pvResults.isEmpty()) {
                return;
            }
            // The j-th id in queryPvUvIds is applied to the j-th model that registered one, so
            // every other parser must add exactly one id per model it adds, in the same order.
            // Models added without an id (waterfall 17, emergency broadcast 14, scroll article 20)
            // are passed over.
            for (int j = 0, m = 0; j < queryPvUvIds.size(); j++, m++) {
                while (14 == models.get(m).getType() || 17 == models.get(m).getType() || 20 == models.get(m).getType()) {
                    m++;
                }
                if (pvResults.containsKey(queryPvUvIds.get(j))) {
                    // An id missing from pvResults leaves that model unchanged, while the model
                    // index still moves on with j.
                    int viewCount = pvResults.getInteger(queryPvUvIds.get(j));
                    Model model1 = models.get(m);
                    String src = model1.getSrc();
                    if ("1".equals(src)) {
                        // For src "1", types 6, 12 and 17 carry a video item and types 0, 2 and 20
                        // carry no nested item. Other types may hold an article; custom pictures,
                        // horizontal pictures and listen programs hold none. Only the model's own
                        // count is set for the empty branch and for a type without an article.
                        if (6 == model1.getType() || 12 == model1.getType() || 17 == model1.getType()) {
                            ShortVideoInfoModel shortVideoInfoModel = model1.getShortVideoInfoModel();
                            shortVideoInfoModel.setViewCount(viewCount);
                            model1.setShortVideoInfoModel(shortVideoInfoModel);
                        } else if (0 == model1.getType() || 2 == model1.getType() ||  20== model1.getType()) {

                        } else {
                            ArticleInfo articleInfo = model1.getArticleModel();
                            if (articleInfo != null) {
                                articleInfo.setViewCount(viewCount);
                                model1.setArticleModel(articleInfo);
                            }
                        }
                    } else if ("2".equals(src)) {
                        // For src 2 and 3, only type 4 carries a nested item; other types get only
                        // the model's own count below.
                        if (4 == model1.getType()) {
                            LiveInfoModel liveInfoModel = model1.getLiveInfoModel();
                            if (liveInfoModel != null) {
                                liveInfoModel.setViewCount(viewCount);
                                model1.setLiveInfoModel(liveInfoModel);
                            }
                        }
                    } else if ("3".equals(src)) {
                        if (4 == model1.getType()) {
                            TopicInfoModel topicInfoModel = model1.getTopicInfoModel();
                            topicInfoModel.setViewCount(viewCount);
                            model1.setTopicInfoModel(topicInfoModel);
                        }
                    }
                    // The model's own count is set for every matched id, whatever its src.
                    model1.setViewCount(viewCount);
                    models.set(m, model1);
                }
            }
        }
    }

    /**
     * Outcome callback; each request ends in at most one call, carrying the page number the
     * request was made for.
     */
    public interface GetDataListener {
        /**
         * Receives only the models parsed from this reply, not a list merged with earlier pages.
         */
        void loadSucceeded(final int pageNo, ArrayList<Model> models);

        void loadFailed(final int pageNo);
    }

}
