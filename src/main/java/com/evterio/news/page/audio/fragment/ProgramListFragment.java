/*
 * Shows a paged list of audio programs for one story or topic, starts playback of either the first
 * program or a resumed one, and keeps a single play/pause button in step with a shared play
 * service. requestData fetches pages of ten and, on page one, picks the track and passes it to
 * setPlaySource, which fills the current-track fields that playVoice turns into a Music item.
 * Track changes come from row clicks, EventBus switch events and completion events, and all of
 * them go through switchMusic and currentPlayIndex. Playback position is saved under one
 * preference key as user, URL and progress, and is read back both to resume and to open the detail
 * screen. After each page, view counts are refreshed by a batch request matched to list positions.
 */
package com.evterio.news.page.audio.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.AudiosEntry;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ProgramShortVideoResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.ProgramDetailActivity;
import com.evterio.news.page.audio.adapter.ProgramAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramListFragment extends BaseFragment {

    /**
     * The adapter is given this same list instance in initData, so changes here show after a
     * notify call; currentPlayIndex and the view-count lookup both index into it.
     */
    private List<ShortVideoInfoModel> mProgramLists = new ArrayList<>();
    private int sort_type = 0;
    /**
     * Position in mProgramLists of the program loaded into the player; switchMusic reads it before
     * moving it, so it has to stay within the list bounds.
     */
    private int currentPlayIndex;
    private ProgramAdapter programAdapter;
    private PlayService playService;
    private TextView tv_audio_allAudioNum, tv_audio_playstatus;
    private boolean isAutoComplete;
    /**
     * Set on page one when a saved entry matches a row, and read once by onPlayerStart to seek;
     * that callback then resets this flag and history_progress.
     */
    private boolean isHasHistoryPlay = false;
    private int history_progress = 0;
    private List<String> queryPvUvIds;
    /**
     * Describe the loaded track; playVoice builds the Music item from them, and onPublish saves
     * streamUrl together with the progress.
     */
    private String sourceId = "", thumbnail = "", storyName = "", streamUrl = "";

    /**
     * Mirrors the button: playBtn stores 3 while the pause icon is shown (playing) and 5 while the
     * play icon is shown; it stays -1 until the first playBtn call.
     */
    private int currentState = -1;

    /**
     * requestData reads these argument keys back; isTopic chooses between the special-doc list and
     * the release-content endpoints.
     */
    public static ProgramListFragment getInstance(String docid, boolean isTopic, String doCompanyId) {
        ProgramListFragment programListFragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storyId", docid);
        bundle.putBoolean("IS_TOPIC", isTopic);
        bundle.putString("doCompanyId", doCompanyId);
        programListFragment.setArguments(bundle);
        return programListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; it lets RePlayMusic, switchMusic and
        // playStatusChange receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        playService = RippleApi.getInstance().getPlayService();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter = new ProgramAdapter(mProgramLists);
        mRecyclerView.setAdapter(programAdapter);
        programAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ShortVideoInfoModel mShortVideoModel = mProgramLists.get(position);
                boolean flag = false;
                // Clicking a different row first shows the play icon, then switches tracks, and
                // setPlaySource starts the new program right away; clicking the current row leaves
                // playback as it is.
                if (position != currentPlayIndex) {
                    flag = true;
                    SwitchProgram_Status status = new SwitchProgram_Status();
                    status.setPos(position);
                    playBtn(false);
                    switchMusic(status);
                }

                // streamUrl holds whatever setPlaySource last stored, so an empty value means the
                // selected program has no playable address.
                if (TextUtils.isEmpty(streamUrl)) {
                    ToastUtils.show("播放失败");
                    return;
                }

                String storyId_key = SpManager.getInstance().get("STORY_ID_KEY");
                int progress = 0;
                if (!TextUtils.isEmpty(storyId_key)) {
                    String[] split = storyId_key.split("&");
                    // Progress is the last "&"-separated field of the saved entry.
                    progress = Integer.parseInt(split[split.length - 1]);
                }
                // 切换到新节目时从头开始
                if (flag) {
                    progress = 0;
                }
                // The cover and title come from the current-track fields rather than the clicked
                // row, while the docid comes from the row itself.
                ProgramDetailActivity.Launch(getActivity(), thumbnail, storyName, mShortVideoModel.getDocid(), progress);
            }
        });
        requestData();
    }

    @Override
    protected void initViews(View view) {
        tv_audio_allAudioNum = view.findViewById(R.id.tv_audio_allAudioNum);
        tv_audio_playstatus = view.findViewById(R.id.tv_audio_playstatus);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSmartRefreshLayout = view.findViewById(R.id.list_root);
        // Pull-to-refresh is off and only load-more is used; setNoMoreData in setProgramLists
        // stops loading after the last page.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        tv_audio_playstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Music playingMusic = playService.getPlayingMusic();
                boolean isPlaying = true;
                // State 3 means playing, so this click calls playVoice(false, false), which
                // toggles the service and shows the play icon. If the service holds no music, the
                // second argument is true and the current track starts again from the beginning.
                if (currentState == 3) {
                    isPlaying = false;
                }
                playVoice(isPlaying, playingMusic == null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.programlist_fragment_layout;
    }

    @Override
    public void requestData() {
        super.requestData();

        boolean isTopic = getArguments().getBoolean("IS_TOPIC");
        String docid = getArguments().getString("storyId");
        String doCompanyId = getArguments().getString("doCompanyId");
        String url = "";
        Map<String, String> params = new HashMap<>(1);
        // Topics query the special-doc list by id, and other stories query released content by
        // cbid. The page size of 10 matches the end-of-list threshold in setProgramLists.
        if (isTopic) {
            url = Api.querySpecialDocList(doCompanyId);
            params.put("id", docid);
        } else {
            url = Api.queryReleaseContent(doCompanyId);
            params.put("cbid", docid);
        }
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ProgramShortVideoResult programShortVideoResult = JSON.parseObject(response, ProgramShortVideoResult.class);
                // A null result, a non-zero code or missing data returns early and leaves the
                // list, the count label and the paging state unchanged.
                if (programShortVideoResult == null || programShortVideoResult.getCode() != 0 || programShortVideoResult.getData() == null) {
                    return;
                }
                List<ShortVideoInfoModel> results = programShortVideoResult.getData().getResults();
                tv_audio_allAudioNum.setText("共" + programShortVideoResult.getData().getTotalRecord() + "集");

                int mPosition = 0;
                ShortVideoInfoModel mShortVideoModel = null;
                if (results != null && results.size() > 0) {
                    mShortVideoModel = results.get(0);

                    // 保存格式：用户id&音频地址&播放进度
                    String storyId_key = SpManager.getInstance().get("STORY_ID_KEY");
                    if (pageNo == 1 && !TextUtils.isEmpty(storyId_key)) {
                        String[] split = storyId_key.split("&");
                        String userId = split[0];
                        String audio_url = storyId_key.substring(userId.length() + 1, storyId_key.lastIndexOf("&"));
                        history_progress = Integer.parseInt(split[split.length - 1]);
                        // Picks the first row whose first audio URL equals the saved one, but only
                        // for the same logged-in user and with progress above zero; without a
                        // match, row 0 plays from the start.
                        for (int i = 0; i < results.size(); i++) {
                            ShortVideoInfoModel listmodel = results.get(i);
                            List<AudiosEntry> audios = listmodel.getAudios();
                            if (audios != null && audios.size() > 0) {
                                String url = audios.get(0).getAh5url();
                                IUserData userDataService = IService.getService(IUserData.class);
                                String userId_now = userDataService.getUserId();
                                if (userId_now != null && userId_now.equals(userId)) {
                                    if (url.equals(audio_url) && history_progress > 0) {
                                        isHasHistoryPlay = true;
                                        mPosition = i;
                                        mShortVideoModel = listmodel;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Later pages only append rows, so playback only ever starts from the first
                    // page.
                    if (pageNo == 1) {

                        setPlaySource(mShortVideoModel, mPosition);
                    }
                }

                setProgramLists(results);
                queryViewCount();
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
                // A failed request is handled as an empty page: paging stops and showFinish(false)
                // is called.
                setProgramLists(null);
            }
        });
    }

    /**
     * The title and cover are updated even when the program has no audio, but the early returns
     * keep currentPlayIndex and sourceId on the previous track. Playback, the PV log and the local
     * view increment only happen when the URL is not empty.
     */
    private void setPlaySource(ShortVideoInfoModel mShortVideoModel, int pos) {
        thumbnail = mShortVideoModel.getThumbnail();
        storyName = mShortVideoModel.getTitle();
        List<AudiosEntry> audios = mShortVideoModel.getAudios();
        if (audios == null || audios.size() <= 0) return;
        streamUrl = audios.get(0).getAh5url();
        if (TextUtils.isEmpty(streamUrl)) {
            ToastUtils.show("播放失败");
            return;
        }
        currentPlayIndex = pos;
        sourceId = mShortVideoModel.get_id();
        mShortVideoModel.setPlaying(true);
        playVoice(true, true);
        IService.getService(ILog.class).addActionLogByPv(getInfo(mShortVideoModel));
        updateViewCount(mShortVideoModel);
    }

    private void updateViewCount(ShortVideoInfoModel mShortVideoModel) {
        // Only the local copy is incremented; a later setViewCount can replace it with the server
        // figure.
        mShortVideoModel.setViewCount(mShortVideoModel.getViewCount() + 1);
    }

    /**
     * Both spellings of the doc and company id getters are tried, and the lowercase docid and
     * companyid win when they are not empty. type becomes "mthContent" for official content and
     * "content" for everything else.
     */
    private StatisticsInfo getInfo(ShortVideoInfoModel mShortVideoModel) {
        StatisticsInfo mStatisticsInfo = new StatisticsInfo();
        if (TextUtils.isEmpty(mShortVideoModel.getDocid())) {
            mStatisticsInfo.docId = mShortVideoModel.getDocId();
        } else {
            mStatisticsInfo.docId = mShortVideoModel.getDocid();
        }

        if (TextUtils.isEmpty(mShortVideoModel.getCompanyid())) {
            mStatisticsInfo.docCompanyId = mShortVideoModel.getCompanyId();
        } else {
            mStatisticsInfo.docCompanyId = mShortVideoModel.getCompanyid();
        }
        mStatisticsInfo.source = mShortVideoModel.getContentType();
        IUserData iUserData = IService.getService(IUserData.class);
        mStatisticsInfo.userId = iUserData.getUserId();
        mStatisticsInfo.docType = StatisticsInfo.getDocType(mShortVideoModel.getArticleType());
        mStatisticsInfo.title = mShortVideoModel.getTitle();
        mStatisticsInfo.type = "official".equals(mShortVideoModel.getContentType()) ? "mthContent" : "content";
        mStatisticsInfo.pageId = "articleList";
        mStatisticsInfo.docUserId = mShortVideoModel.getUserid();
        mStatisticsInfo.userName = mShortVideoModel.getAuthor();
        mStatisticsInfo.beAttentionCompanyId = mShortVideoModel.getCompanyid();
        mStatisticsInfo.beAttentionFansId = mShortVideoModel.getUserid();
        return mStatisticsInfo;
    }

    private void setProgramLists(List<ShortVideoInfoModel> mProgramLists_vs) {

        // Page one replaces the list and later pages append to it. A full page of 10 keeps
        // load-more enabled, while a short, empty or null page marks the end; for example, 7 rows
        // on page 3 means there is no more data.
        if (pageNo == 1) mProgramLists.clear();
        if (mProgramLists_vs != null && !mProgramLists_vs.isEmpty()) {
            if (mProgramLists_vs.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            showFinish(true);
            mProgramLists.addAll(mProgramLists_vs);
        } else {
            isNextPage = false;
            showFinish(false);
        }
        mSmartRefreshLayout.setNoMoreData(!isNextPage);
        programAdapter.setEmptyView(notDataView);
        programAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void RePlayMusic(String msg) {
        // Restarts the current track from the beginning; playVoice ignores its first argument when
        // the second one is true.
        if (msg.equals("RePlayMusic")) {// 重新播放
            playVoice(false, true);
        }
    }

    private void playVoice(boolean isPlay, boolean isRePlay) {

        // A restart builds a new Music item from the current-track fields and installs a new event
        // listener on the service for that play.
        if (isRePlay) {
            isAutoComplete = false;
            Music music = new Music();
            music.setType(Music.Type.BROADCAST);
            music.setId(sourceId);
            music.setCoverPath(thumbnail);
            music.setTitle(storyName);
            music.setPath(streamUrl);
            playService.play(music);

            playService.setOnPlayEventListener(new PlayService.SimplePlayEventListener() {
                @Override
                public void onPlayerStart(Music music) {
                }

                @Override
                public void onChange(Music music) {
                    super.onChange(music);
                }

                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    // 续播时跳到上次的进度
                    if (isHasHistoryPlay && history_progress != 0) {
                        playService.seekTo(history_progress);
                    }

                    // Clearing these after the first start means later starts, such as a replay,
                    // begin at 0 and do not seek again.
                    isHasHistoryPlay = false;
                    history_progress = 0;
                }

                @Override
                public void onPublish(int progress) {
                    super.onPublish(progress);
                    // Each publish overwrites the saved entry, so the key only holds the latest
                    // track and position; requestData and the row click both read it back.
                    SpManager.getInstance().set("STORY_ID_KEY", IService.getService(IUserData.class).getUserId() + "&" + streamUrl + "&" + progress);
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    super.onBufferingUpdate(percent);
                }
            });

            playBtn(true);
        } else {
            // Without a restart, the service toggles between play and pause, and the button
            // follows the isPlay value the caller passed in.
            playService.playPause();
            playBtn(isPlay);
        }
    }

    @Subscribe
    public void switchMusic(SwitchProgram_Status msg) {
        //切换歌曲
        ShortVideoInfoModel shortVideoInfoModel = mProgramLists.get(currentPlayIndex);
        // Clears the playing flag on the old row before moving. tonext wraps from the last row to
        // 0, tolast stays at 0 on the first row, and any other status jumps to msg.pos; for
        // example, with 5 rows at index 4, tonext gives 0.
        shortVideoInfoModel.setPlaying(false);
        programAdapter.notifyItemChanged(currentPlayIndex);

        if (msg.status.equals("tonext")) {
            if (currentPlayIndex == mProgramLists.size() - 1) {
                currentPlayIndex = 0;
            } else {
                currentPlayIndex += 1;
            }
        } else if (msg.status.equals("tolast")) {
            if (currentPlayIndex == 0) {
                currentPlayIndex = 0;
            } else {
                currentPlayIndex -= 1;
            }
        } else {  //点击指定节目
            currentPlayIndex = msg.pos;
        }

        //切换歌曲后修改页面信息
        ShortVideoInfoModel mShortVideoModel = mProgramLists.get(currentPlayIndex);
        setPlaySource(mShortVideoModel, currentPlayIndex);
        programAdapter.notifyItemChanged(currentPlayIndex);

        //通知广播播放类
        String finishImg = thumbnail + "&&&" + storyName + "&&&" + mShortVideoModel.getDocid();
        // The cover, title and docid are joined with "&&&" and posted to String subscribers;
        // RePlayMusic also receives Strings but only acts on "RePlayMusic".
        EventBus.getDefault().post(finishImg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        int type = event.type;
        // Type 1 stops the service, resets the saved progress to 0 for this URL and, when the
        // event reports the track ended by itself, moves on with tonext; types 2 and 3 only switch
        // the button to the pause or play look.
        if (type == 1) {
            // 播放完成，停止播放后台服务
            if (playService.getPlayingMusic() != null) {
                playService.stop();
                Notifier.cancel();
            }
            playBtn(false);
            isAutoComplete = true;
            SpManager.getInstance().set("STORY_ID_KEY",
                    IService.getService(IUserData.class).getUserId() + "&" + streamUrl + "&0");
            if (event.isAutoPlayComplete) {
                switchMusic(new SwitchProgram_Status("tonext"));
            }
        } else if (type == 2) {
            playBtn(true);
        } else if (type == 3) {
            playBtn(false);
        }
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the drawable's minimum size is applied first.
     * currentState is set here so the status-button click can tell which way to toggle.
     */
    private void playBtn(boolean isPlay) {
        if (isPlay) {
            currentState = 3;
            Drawable drawable = getContext().getDrawable(R.mipmap.program_list_pause_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_audio_playstatus.setCompoundDrawables(drawable, null, null, null);
            tv_audio_playstatus.setBackgroundResource(R.drawable.base_btn_gray2_rect);
            tv_audio_playstatus.setText("暂停播放");
        } else {
            currentState = 5;
            Drawable drawable = getContext().getDrawable(R.mipmap.program_list_play_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_audio_playstatus.setCompoundDrawables(drawable, null, null, null);
            tv_audio_playstatus.setBackgroundResource(R.drawable.base_btn_red_rect);
            tv_audio_playstatus.setText("全部播放");
        }
    }

    private void queryViewCount() {
        // Ids come from the whole list, not only the new page, so index i here matches index i in
        // mProgramLists, and setViewCount relies on that.
        queryPvUvIds = new ArrayList<>();
        for (int i = 0; i < mProgramLists.size(); i++) {
            queryPvUvIds.add(mProgramLists.get(i).getDocid());
        }
        String url = Api.queryPvUvNumBatch();//批量查询地址
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", "TOKEN");
        String beCountIds = buildIds();
        param.put("beCountIds", beCountIds);
        // An empty list makes buildIds return "", and then no request is sent.
        if (TextUtils.isEmpty(beCountIds)) {
            return;
        }

        DefaultHttpManager.getInstance().callForStringData(1, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "pv uv: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    setViewCount(data);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", "query pv uv error:" + ex.getMessage());
                ex.printStackTrace();
            }
        });
    }

    /**
     * Joins ids with commas and drops the trailing one, so [a, b] becomes "a,b," and then "a,b".
     * An empty list adds a single comma, which trims to "".
     */
    private String buildIds() {
        StringBuilder ids = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                ids.append(id).append(",");
            }
        } else {
            ids.append(",");
        }
        return ids.substring(0, ids.toString().length() - 1);
    }

    /**
     * Looks up each queried id in data.pvResults and writes the server count to the row at the
     * same index; ids with no entry keep their current count.
     */
    public void setViewCount(JSONObject data) {
        if (queryPvUvIds == null || queryPvUvIds.size() <= 0) {
            return;
        }
        JSONObject pvResultJson = data.getJSONObject("pvResults");
        if (pvResultJson.isEmpty()) {
            return;
        }
        for (int i = 0; i < queryPvUvIds.size(); i++) {
            if (pvResultJson.containsKey(queryPvUvIds.get(i))) {
                int pvResult = pvResultJson.getInteger(queryPvUvIds.get(i));
                ShortVideoInfoModel model = mProgramLists.get(i);
                model.setViewCount(pvResult);
                mProgramLists.set(i, model);
            }
        }
        programAdapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this fragment sends its requests itself.
        return null;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDestroy() {
        // Stops any playing track and clears the play listener before unregistering, so the shared
        // service no longer calls back into this destroyed fragment.
        super.onDestroy();
        // 如果当前处于播放中，停止播放后台服务
        if (playService.getPlayingMusic() != null) {
            playService.stop();
            Notifier.cancel();
        }
        playService.setOnPlayEventListener(null);
        EventBus.getDefault().unregister(this);
    }
}
