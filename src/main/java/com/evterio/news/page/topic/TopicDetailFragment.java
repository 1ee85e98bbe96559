/*
 * Shows a topic detail screen: a collapsing header with the topic image and title, and below it a
 * paged list of articles in a RecyclerView. initViews first asks PvCountApi for the topic info and
 * stores the company id, title, image and author fields. Only inside that callback is page 1
 * requested, because the list URL is built from the company id. Later pages are requested by
 * NextPageControl through requestNextPageData. For audio topics, EventBus events drive a shared
 * PlayService and the adapter's play marks, and docId holds the item treated as current.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.event.AudioSpecialPlayEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.model.show.TopicItemResultNew;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NextPageControl.Listener so the paging helper can call requestNextPageData, and
 * OnClickListener for the share button.
 */
public class TopicDetailFragment extends Fragment implements NextPageControl.Listener, View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String IS_TOPIC = "IS_TOPIC";
    private CommonListAdapter adapter;
    /**
     * Rows handed to the adapter; each response builds a new list in which every row is type 5 and
     * wraps one ArticleInfo.
     */
    List<Model> itemDatas = new ArrayList<>();
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private String topicId;
    /**
     * Selects the endpoint in requestNextPageData: the special-topic list keyed by "id", or the
     * release content keyed by "cbid". It is also passed to the topic info query and to the share
     * URL builder.
     */
    private boolean isTopic = true;
    private ImageView topicImage;
    /**
     * Null until the topic info callback sets it; both the list URL and the share URL are built
     * from it.
     */
    private String doCompanyId;
    private String titleStr;
    private String imageUrl;
    private String userName;
    private String userId;

    // 音频播放使用
    private boolean isAudio;
    private String specialType;
    /**
     * Starts as an empty string rather than null because playAudioSpecial calls docId.equals on
     * it.
     */
    private String docId = "";
    /**
     * Fetched from RippleApi only for audio topics and null otherwise; playAudioSpecial and
     * showNotify check for null before using it.
     */
    private PlayService playService;
    private TextView topPv;

    /**
     * Arguments go through a Bundle so they are still there when the system recreates the
     * fragment; onCreateView reads them with the same keys.
     */
    public static TopicDetailFragment newInstance(String topicId, boolean isTopic) {
        Bundle bundle = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // topicId and isTopic are read before initViews because the info query and the list
        // request both need them. getArguments() must be non-null, so the fragment has to be built
        // through newInstance.
        View contentView = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        topicId = getArguments().getString(TOPIC_ID);
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(contentView);
        return contentView;
    }

    /**
     * Wires the views, adapter and paging, then starts the topic info request whose callback fills
     * the header and loads the first page. The EventBus registration here is paired with the
     * unregister in onDestroyView.
     */
    private void initViews(View contentView) {
        EventBus.getDefault().register(this);
        toolbar = contentView.findViewById(R.id.toolbar);
        topicImage = contentView.findViewById(R.id.topicImage);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ImageView rightButton = contentView.findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        TextView topTitle = contentView.findViewById(R.id.top_title);
        topPv = contentView.findViewById(R.id.top_pv);
        TextView topContent = contentView.findViewById(R.id.top_content);
        topContent.setVisibility(View.GONE);

        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // HFRecyclerControl is attached to the RecyclerView and adapter; NextPageControl is linked
        // to both and reports back to this fragment as its listener.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        CollapsingToolbarLayout collapsingLayout = contentView.findViewById(R.id.collapsingLayout);
        // If the theme color equals the default maincolor resource, the collapsed toolbar uses the
        // title bar drawable; any other color is applied as a plain scrim color.
        if (MainColorUtils.getMainColor(getContext()) == getContext().getResources().getColor(com.evterio.base.R.color.maincolor)) {
            collapsingLayout.setContentScrim(getActivity().getDrawable(R.drawable.app_title_bar_bg));
        } else {
            collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getContext()));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        String imei = ApplicationUtils.getImei(getActivity());
        // titleStr is only assigned in the callback below, so at this point it is still null when
        // passed to PvCountApi.
        PvCountApi pvCountApi = new PvCountApi(topicId, titleStr, imei);
        topPv.setVisibility(View.INVISIBLE);
        //获取专题详情的内容
        pvCountApi.queryTopicContent(isTopic, new PvCountApi.OnTopicResultListener() {
            @Override
            public void onTopicInfoResult(TopicInfoModel infoModel) {
                // The callback may arrive after the activity has gone, so header updates are
                // skipped then. requestNextPageData(1) runs in every case, even when infoModel is
                // null.
                if (infoModel != null && getActivity() != null && !getActivity().isDestroyed()) {
                    titleStr = infoModel.getName();
                    topTitle.setText(titleStr);
                    imageUrl = infoModel.getThumbnailUrl();
                    ImageBinder.bind(topicImage, imageUrl, R.drawable.default_img);
                    doCompanyId = infoModel.getCompanyId();
                    userName = infoModel.getUserName();
                    userId = infoModel.getCuserId();
                    specialType = infoModel.getSpecialType();
                    // Only the exact string "audio" enables audio mode; a null or any other
                    // specialType leaves isAudio false.
                    isAudio = "audio".equals(specialType);
                    if (isAudio) {
                        if (playService == null) {
                            playService = RippleApi.getInstance().getPlayService();
                        }
                        // A new Music stands in when nothing is playing, so the id and playing
                        // state below are read from an object in every case.
                        Music music = playService.getPlayingMusic();
                        if (music == null) {
                            music = new Music();
                        }
                        docId = music.getId();
                        // Marks the row that matches what the player already holds, so a topic
                        // opened during playback shows the right state.
                        adapter.setAudioPlayStatus(music.getId(), music.isPlaying());
                    }
                    adapter.setAudioSpecial(isAudio);
                }
                requestNextPageData(1);
            }
        });
    }

    /**
     * Builds the URL and query from isTopic and doCompanyId and asks for 10 items per page. On a
     * code 0 response each ArticleInfo becomes a type-5 Model, and the count and page number go to
     * NextPageControl.parsePageData; an empty or null list is reported as count 0. Example: page 2
     * sends currentPage=2 and pageNum=10, and 10 results report parsePageData(10, 2).
     */
    @Override
    public void requestNextPageData(int pageNo) {
        // The capacity of 1 is only a sizing hint; the map grows to hold all three entries.
        Map<String, String> map = new HashMap<>(1);
        String url = null;
        if (isTopic) {
            url = Api.querySpecialDocList(doCompanyId);
            map.put("id", topicId);
        } else {
            url = Api.queryReleaseContent(doCompanyId);
            map.put("cbid", topicId);
        }
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {

            }

            @Override
            public void handleResponse(String result) {
                // A null model or a non-zero code leaves both the adapter and the paging state
                // untouched. getData() is used without a null check, so a code 0 body must contain
                // data.
                TopicItemResultNew model = JSON.parseObject(result, TopicItemResultNew.class);
                if (model != null && model.getCode() == 0) {
                    List<ArticleInfo> list = model.getData().getResults();
                    if (list != null && list.size() > 0) {
                        itemDatas = new ArrayList<>();
                        for (ArticleInfo info : list) {
                            Model itemModel = new Model();
                            itemModel.setType(5);
                            itemModel.setArticleModel(info);
                            itemDatas.add(itemModel);
                        }
                        nextPageControl.parsePageData(list.size(), pageNo);
                        adapter.setModels(itemDatas);
                        adapter.notifyDataSetChanged();
                    } else {
                        nextPageControl.parsePageData(0, pageNo);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightButton) {
            doShare(v);
        }
    }

    /**
     * Fills ShareInfo from the header fields loaded earlier, so a share started before the info
     * callback sends null title and image. The link is the H5 topic base URL for this kind and
     * company with topicId appended. Both listeners are added before share is called so the start,
     * result and copy callbacks reach this fragment.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageUrl;
        shareInfo.title = titleStr;
        shareInfo.shareTopic = true;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        shareInfo.description = "";
        String baseUrl = CommonApi.getH5TopicUrl(isTopic, doCompanyId);
        shareInfo.pathUrl = baseUrl + topicId;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                //上传分享日志;
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The share count is added only on success; start has already logged the attempt.
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // The copied link is rebuilt from the current fields, giving the same URL as
                // pathUrl, and is logged under the COPY platform.
                String baseUrl = CommonApi.getH5TopicUrl(isTopic, doCompanyId);
                String urlStr = baseUrl + topicId;
                CopyUtils.copy(getActivity(), urlStr);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * Sends a share count for this topic through IInteract, tagged with type "content" and
     * countType "share".
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = topicId;
        supportInfo.name = titleStr;
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    //统计内容相关信息
    private StatisticsInfo getInfo() {
        // Base statistics record for every share log: the topic as document with type "special" on
        // the "specialList" page, the current user id, and the company and author fields from the
        // topic info.
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = doCompanyId;
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = titleStr;
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = userId;
        info.userName = userName;
        return info;
    }

    /**
     * Takes a fresh record from getInfo and adds the channel mapped from the platform before
     * sending it as a share action log.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * When the event asks to play and the player exists and its id equals docId, playback is
     * toggled with playPause; in every other case docId switches to the event's item and
     * showNotify starts it. Example: with docId "a", an event for "a" with isPaly true pauses or
     * resumes, while an event for "b" sets docId to "b" and plays it.
     */
    @Subscribe
    public void playAudioSpecial(AudioSpecialPlayEvent event) {
        if (event != null) {
            if (event.isPaly && playService != null && docId.equals(event.docId)) {
                playService.playPause();
            } else {
                docId = event.docId;
                showNotify(event);
            }
        }
    }


    /**
     * Reuses the player's current Music, or a new one, and overwrites its type, id, cover, title
     * and path with the event's values before play. The adapter mark is set even when playService
     * is null.
     */
    private void showNotify(AudioSpecialPlayEvent event) {
        if (playService != null) {
            Music playingMusic = playService.getPlayingMusic();
            if (playingMusic == null) {
                playingMusic = new Music();
            }
            playingMusic.setType(Music.Type.NEWS);
            playingMusic.setId(event.docId);
            playingMusic.setCoverPath(event.thumb);
            playingMusic.setTitle(event.title);
            playingMusic.setPath(event.playPath);
            playService.play(playingMusic);
        }
        adapter.setAudioPlayStatus(event.docId, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps player events to the mark on docId's row: type 1 stops any playing music, cancels the
     * notification and clears the mark, type 2 sets it, type 3 clears it, and every event
     * refreshes the list. Unlike the other handlers it reads the service from RippleApi, not from
     * the playService field.
     */
    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        if (event.type == 1) {
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            adapter.setAudioPlayStatus(docId, false);
        } else if (event.type == 2) {
            adapter.setAudioPlayStatus(docId, true);
        } else if (event.type == 3) {
            adapter.setAudioPlayStatus(docId, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches the register in initViews, which runs from onCreateView, so each view has one
     * EventBus registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
