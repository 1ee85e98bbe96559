/*
 * Shows a topic detail screen whose header uses the values passed to newInstance at once, then
 * refreshes them from TopicDetailsApi and places the body as a child fragment. For topics the body
 * is TopicDetailTabFragment, given the special type; otherwise the shared tab position is reset to
 * 0 and TopicListFragment shows the list for the topic and company. The share icon builds a link
 * from isTopic and the company and product ids, logs the share start and copy action, and counts
 * successful shares.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class TopicDetailFragmentNew extends Fragment{
    /**
     * Bundle keys used by newInstance and read once in onCreateView.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";

    private static final String IS_TOPIC = "IS_TOPIC";
    private Toolbar toolbar;
    private String topicId;
    private boolean isTopic = true;
    private ImageView topicImage;
    private String doCompanyId;
    private String titleStr;
    private String descStr;
    private String imageUrl;
    private String userName;
    private String userId;
    private ImageView ivShare;
    /**
     * Derived from doCompanyId through OnAirConsts and recomputed after details arrive, so the
     * share URL follows the latest company id.
     */
    private String productId;


    /**
     * Takes the header values up front so title, image and ids are usable before the network
     * answer; any of them may be null and are replaced when details arrive.
     */
    public static TopicDetailFragmentNew newInstance(String topicId,String userName,String userId,String companyId, String title,String desc,String image,boolean isTopic) {
        Bundle bundle = new Bundle();
        TopicDetailFragmentNew fragment = new TopicDetailFragmentNew();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_NAME, userName);
        bundle.putString(TOPIC_USER_ID, userId);
        bundle.putString(TOPIC_COMPANY_ID, companyId);
        bundle.putString(TOPIC_TITLE, title);
        bundle.putString(TOPIC_DESC, desc);
        bundle.putString(TOPIC_IMAGE, image);
        bundle.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout_new, container, false);
        topicId = getArguments().getString(TOPIC_ID);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userId = getArguments().getString(TOPIC_USER_ID);
        doCompanyId = getArguments().getString(TOPIC_COMPANY_ID);
        // productId is computed as soon as the company id is known, so sharing works before
        // details return.
        productId = OnAirConsts.getProductId(doCompanyId);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(contentView);
        return contentView;
    }

    /**
     * Sets the toolbar scrim, shows the passed image, wires back and share, and then starts the
     * details request; a share before details return uses the argument values.
     */
    private void initViews(View contentView) {
        toolbar = contentView.findViewById(R.id.toolbar);
        topicImage = contentView.findViewById(R.id.topicImage);
        ivShare = contentView.findViewById(R.id.iv_share);

        //标题背景色
        CollapsingToolbarLayout collapsingLayout = contentView.findViewById(R.id.collapsingLayout);
        if (MainColorUtils.getMainColor(getContext()) == getContext().getResources().getColor(com.evterio.base.R.color.maincolor)) {
            collapsingLayout.setContentScrim(getActivity().getDrawable(R.drawable.app_title_bar_bg));
        } else {
            collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getContext()));
        }


        setBgHeight();

        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        ivShare.setOnClickListener(v -> doShare());

        getDetails();
    }


    private void getDetails() {
        //获取专题详情的内容
        new TopicDetailsApi(topicId).queryTopicContent(isTopic, model -> {
            // The body is placed only while the activity is alive. commitAllowingStateLoss lets
            // the commit run even after state is saved, but that transaction is not restored if
            // the fragment is recreated.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // A null model keeps the argument values and still shows a body; the tab fragment
                // then gets a null special type.
                if (model != null) {
                    doCompanyId = model.getCompanyId();
                    userName = model.getUserName();
                    userId = model.getCuserId();
                    titleStr = model.getName();
                    descStr = model.getRemark();
                    // Only the image is redrawn here, sized through ImageSizeUtils with 640; the
                    // new title and remark are kept for sharing, not shown.
                    ImageBinder.bind(topicImage, ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), 640), R.drawable.default_img);
                }
                productId = OnAirConsts.getProductId(doCompanyId);
                if (isTopic) {
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView, TopicDetailTabFragment.newInstance(topicId, model == null ? null : model.getSpecialType())).commitAllowingStateLoss();
                } else {
                    RippleApi.getInstance().setTabPosition(0);
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView, TopicListFragment.newInstance(topicId, doCompanyId, true, false,0)).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Binds the image URL from the arguments to the header, with default_img as the default
     * drawable; no size is changed here.
     */
    private void setBgHeight() {
        ImageBinder.bind(topicImage, imageUrl, R.drawable.default_img);
    }

    /**
     * 分享
     */
    private void doShare() {
        // The description is the remark converted from HTML to plain text, or empty when there is
        // none. The shared link adds downloadTips, jumpCode and type=special after topicId, while
        // copy() copies only the base URL plus topicId. Example: base B and topic 7 are shared as
        // B7&downloadTips=true&jumpCode=…&type=special but copied as B7.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareTopic = true;
        shareInfo.imgUrl = imageUrl;
        shareInfo.title = titleStr;
        shareInfo.description = TextUtils.isEmpty(descStr)?"":UtilsTools.Html2Text(descStr);
        String baseUrl = CommonApi.getH5TopicUrl(isTopic, doCompanyId,productId);
        shareInfo.pathUrl = baseUrl + topicId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE +"&type=special";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                //上传分享日志;
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The count is added only on success; start has already logged the attempt.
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
                String baseUrl = CommonApi.getH5TopicUrl(isTopic, doCompanyId,productId);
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
        // Statistics record for share logs; the company, author and title fields come from the
        // details when they arrived, otherwise from the arguments.
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId= IService.getService(IUserData.class).getUserId();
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
     * Adds the channel mapped from the platform to a fresh record before logging; copy() passes
     * COPY.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

}
