/*
 * Shows a portrait live-stream page for one live id taken from the launching intent. initData asks
 * the server for the live detail, and its callback fills the fields, picks one of four display
 * states in setLiveStatus and starts the player for replay or live. In the live state, a task
 * repeating every 10 seconds fetches comments into a queue, and a second task moves one queued
 * comment per second into the chat list. Comments the user posts appear at once, and their server
 * ids are kept so the polled copy can be dropped. Likes, shares and page views are reported to
 * services, and onDestroy removes both repeating tasks.
 */
package com.evterio.news.page.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.qqtheme.framework.util.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.GlobalLayoutListenerImpl;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.widget.HeartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Every clickable view registered in initView reports to the single onClick below, which
 * dispatches on the view id.
 */
public class VerticalLiveActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = VerticalLiveActivity.class.getSimpleName();

	private PlayerStandardShowBack mVideoPlayer;
	private LinearLayout mBottomLayout;
	private LinearLayout mChatLayout;
	private ImageView mLiveClose;
	private ImageView mLiveShare;
	private FrameLayout mFrameLayout;
	private TextView mInputTv;
	private TextView mCreateCommentTv;
	private TextView mLiveEndTv;
	private TextView mUserNameTv;
	private TextView mLiveTitle;
	private TextView mLiveDesc;
	private TextView mLiveName;
	private LinearLayout mLiveExpandLayout;
	private ImageView mLiveExpandIv;
	private LinearLayout mRoomNameContainer;
	private CircleImageView mUserCoverIv;
	private EditText mInput;
	private RecyclerView mChatRecyclerView;
	private LiveChatAdapter mChatAdapter;
	private TextView mLikeNumberTv;
	private FrameLayout mAddLikeLayout;
	//埋点相关的属性
	private String mCompanyId;
	//直播数据
	private String mLiveId;
	private String mLiveRoomName;//直播标题
	private String mLiveDescription;//直播描述
	private String mUserName;//直播的昵称
	private String mLiveUrl;//直播地址
	private String mUserCover;//头像地址
	private String mCover;//直播封面
	private String mLiveBack;//回看视频地址
	/**
	 * Holds one of the three Chinese status words returned by getLiveStatus, or null when the
	 * detail has no start time; when null, setLiveStatus only fills the texts and sets up no
	 * player or chat.
	 */
	private String mLiveStatus;//直播状态
	private boolean isExpand = false;
	/**
	 * Zero means no comment page has arrived yet; otherwise it is the utime of the last comment in
	 * the latest non-empty response, sent back as commentTimeStamp on incremental polls.
	 */
	private long mCurLiveCommentTimeStamp = 0;
	private LiveInfoModel liveInfoModel;
	//加载框控件
	private LinearLayout mLoadingLayout;
	private ImageView mLiveLoading;
	private HeartView mHeartView;//喜欢爱心布局
	/**
	 * Set just before the share sheet opens, so the onPause it causes skips pausing the player
	 * again; onPause resets it.
	 */
	private boolean isShare = false;
	/**
	 * Server ids of comments this user posted that have not yet come back in a poll; handleComment
	 * drops the matching polled copies so a comment is not shown twice.
	 */
	private List<String> mCommentList = new ArrayList<>();//自己评论的id集合
	/**
	 * Backing list shared with mChatAdapter; every change to it is followed by an adapter notify
	 * call.
	 */
	private List<LiveCommentBean> mLiveCommentBeansList = new ArrayList<>();
	/**
	 * Polled comments wait here until loopCommentRunnable moves them into the visible list one at
	 * a time.
	 */
	private Queue<LiveCommentBean> mLiveCommentBeanQueue = new LinkedList<>();
	private TextView mLiveCount;
	private int mLikeNumber = 0;
	/**
	 * Set only when the detail's menu contains "comment"; it gates comment polling, draining and
	 * the input entry.
	 */
	private boolean mIsShowComment = false;

	/**
	 * The "liveId" extra key must match the key read in initData.
	 */
	public static void launchActivity(Context context, String liveId) {
		Intent intent = new Intent(context, VerticalLiveActivity.class);
		intent.putExtra("liveId", liveId);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		mLiveId = bundle.getString("liveId");
		// All views are filled from the asynchronous detail response, so they stay at layout
		// defaults until it arrives.
		queryLiveDetail();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vertical_live;
	}

	@Override
	protected BasePresenter createPresenter() {
		// No presenter is used; every network call is made directly from this activity.
		return null;
	}

	@Override
	protected void initView() {
		setStatusBar(false);
		mVideoPlayer = findViewById(R.id.video_player);
		mVideoPlayer.setVerticalLive(true);
		mVideoPlayer.setTopViewGone(true);

		mLiveName = findViewById(R.id.room_Name);
		mLiveClose = findViewById(R.id.live_close);
		mLiveShare = findViewById(R.id.live_share);
		mUserCoverIv = findViewById(R.id.live_user_cover);
		mUserNameTv = findViewById(R.id.live_user_name);
		mLiveTitle = findViewById(R.id.room_title);
		mLiveDesc = findViewById(R.id.room_desc);

		mLiveExpandLayout = findViewById(R.id.live_desc_expand);
		mRoomNameContainer = findViewById(R.id.name_container);
		mLiveCount = findViewById(R.id.live_count);
		mInput = findViewById(R.id.comment_input);
		mInputTv = findViewById(R.id.comment_input_tv);
		mBottomLayout = findViewById(R.id.bottom_layout);
		mCreateCommentTv = findViewById(R.id.send_comment);
		mFrameLayout = findViewById(R.id.background_grey);
		mChatRecyclerView = findViewById(R.id.chat_recy);
		mChatRecyclerView.setHasFixedSize(true);

		mLikeNumberTv = findViewById(R.id.like_num);
		mLiveLoading = findViewById(R.id.live_loading);
		mLoadingLayout = findViewById(R.id.loading_layout);
		mLiveEndTv = findViewById(R.id.live_end);
		mAddLikeLayout = findViewById(R.id.like_pic_layout);
		mChatLayout = findViewById(R.id.chat_layout);
		mHeartView = findViewById(R.id.mHeartLayout);
		mHeartView.addLikeImage(R.drawable.add_live_like_icon);
		mLiveExpandIv = findViewById(R.id.live_expand);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mChatRecyclerView.setLayoutManager(layoutManager);
		mChatAdapter = new LiveChatAdapter(mLiveCommentBeansList);
		mChatRecyclerView.setAdapter(mChatAdapter);

		mLiveShare.setOnClickListener(this);
		mLiveClose.setOnClickListener(this);
		mRoomNameContainer.setOnClickListener(this);
		mInputTv.setOnClickListener(this);
		mCreateCommentTv.setOnClickListener(this);
		mFrameLayout.setOnClickListener(this);
		mAddLikeLayout.setOnClickListener(this);
		mLiveExpandIv.setOnClickListener(this);
		// Caps the room name width at screen width minus 126dp; widthPixels comes from the library
		// ScreenUtils and dpToPx from the project's ScreenUtils.
		mLiveName.setMaxWidth(ScreenUtils.widthPixels(this) - com.evterio.base.utils.ScreenUtils.dpToPx(this, 126f));

		//软键盘监听回调
		mInputTv.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListenerImpl(this) {
			@Override
			protected void showSoftInput(int heightDifference) {
				// When the keyboard opens, the input bar is raised by the keyboard height less
				// 40dp and the chat and hearts by the height less 80dp; for example 800px at
				// density 3 gives the bar -800 + 120 = -680px. Duration 0 makes each move instant.
				mBottomLayout.animate()
						.translationY(-heightDifference + com.evterio.base.utils.ScreenUtils.dpToPx(VerticalLiveActivity.this, 40f))
						.setDuration(0)
						.start();
				// The real input bar is visible only while the keyboard is up; otherwise only the
				// mInputTv placeholder shows.
				mBottomLayout.setVisibility(View.VISIBLE);

				mChatLayout.animate()
						.translationY(-heightDifference + com.evterio.base.utils.ScreenUtils.dpToPx(VerticalLiveActivity.this, 80f))
						.setDuration(0)
						.start();

				mHeartView.animate()
						.translationY(-heightDifference + com.evterio.base.utils.ScreenUtils.dpToPx(VerticalLiveActivity.this, 80f))
						.setDuration(0)
						.start();
			}

			@Override
			protected void hideSoftInput() {
				mBottomLayout.animate()
						.translationY(0)
						.setDuration(0)
						.start();
				mBottomLayout.setVisibility(View.GONE);

				mChatLayout.animate()
						.translationY(0)
						.setDuration(0)
						.start();
				mHeartView.animate()
						.translationY(0)
						.setDuration(0)
						.start();
				// Copies unsent text into the placeholder so it is still visible after the
				// keyboard closes; blank input leaves the placeholder text unchanged.
				String comment = mInput.getText().toString().trim();
				if (!TextUtils.isEmpty(comment)) {
					mInputTv.setText(comment);
				}
			}
		});
		mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					// Idle restarts the one-per-second drain after 1 second; removing first keeps
					// a single copy of the self-reposting runnable, since two copies would each
					// repost and double the rate.
					case RecyclerView.SCROLL_STATE_IDLE:
						//  表示屏幕停止滚动。
						Log.d(TAG, "滑动停止");
						loopCommentHandler.removeCallbacks(loopCommentRunnable);
						loopCommentHandler.postDelayed(loopCommentRunnable, 1000);
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						//  表示正在拖拽。
						Log.d(TAG, "正在拖拽");
						// Stops the drain while the user drags, so queued comments are not
						// inserted and scrolled to during the drag; settling leaves it stopped
						// until the list goes idle.
						loopCommentHandler.removeCallbacks(loopCommentRunnable);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						//  表示惯性滑动。
						Log.d(TAG, "惯性滑动中");
						break;
				}
			}
		});
	}

	/**
	 * Updates the heart and the count locally before the server call; addLiveLike ignores errors,
	 * so the shown count is never rolled back.
	 */
	private void animateLikeIcon() {
		mHeartView.addFavor();
		mLikeNumber++;
		mLikeNumberTv.setText(setLiveLikeCount(mLikeNumber));
		addLiveLike();
	}

	//点赞
	private void addLiveLike() {
		// mCompanyId is only set by the detail callback, which picks the URL's company.
		String url = Api.addLiveLike(mCompanyId);
		Map<String, String> params = new HashMap<>();
		params.put("docId", mLiveId);
		DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.d(TAG, "handleResponse: 点赞=====" + response);
			}

			@Override
			public void onResponseError(Throwable e) {

			}
		});
	}

	//发表直播间评论
	private void createLiveComment() {
		final String comment = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			ToastUtils.show("请您先输入评论!");
			return;
		}
		// The comment is echoed into the chat at once with the local nickname, before the server
		// replies.
		LiveCommentBean liveCommentBean = new LiveCommentBean();
		liveCommentBean.setContent(mInput.getText().toString().trim());
		liveCommentBean.setDoCommentName(UserInfoManager.getNickName());
		mLiveCommentBeansList.add(liveCommentBean);
		int currentPosition = mLiveCommentBeansList.size() - 1;
		mChatAdapter.notifyItemInserted(currentPosition);
		mChatRecyclerView.smoothScrollToPosition(currentPosition);
		// The request body repeats mLiveId as both sid and pid, with empty replied-to fields.
		JSONObject createJson = new JSONObject();
		createJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
		createJson.put("timeStamp", System.currentTimeMillis());
		createJson.put("sid", mLiveId);
		createJson.put("stype", "videoLive");
		createJson.put("pid", mLiveId);
		createJson.put("beCommentedId", "");
		createJson.put("beCommentedName", "");
		createJson.put("ptype", "videoLive");
		createJson.put("content", comment);
		createJson.put("doCommentId", IService.getService(IUserData.class).getUserId());
		createJson.put("doCommentName", IService.getService(IUserData.class).getNickName());
		//没有头像时使用默认头像
		String head = IService.getService(IUserData.class).getUserHead();
		// A null or empty head URL falls back to the default portrait.
		if (head == null || head.equals("") || head.length() == 0) {
			head = OnAirConsts.defaultHeadUrl;
		}
		createJson.put("doCommentPortrait", head);
		JSONObject others = new JSONObject();
		others.put("title", mLiveRoomName);
		// The comment link is the company's H5 base URL with the live id appended.
		others.put("commentLink", CommonApi.getH5Url(mCompanyId) + mLiveId);
		createJson.put("others", others);
		//来源渠道
		createJson.put("sourceType", "2");
		String commentUrl = CommonApi.createComment(mCompanyId);
		DefaultHttpManager.getInstance().postJsonStringForData(2, commentUrl, createJson.toJSONString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.d(TAG, "handleResponse: addComment===========" + response);
				if (response != null && !TextUtils.isEmpty(response)) {
					JSONObject result = JSON.parseObject(response);
					// Only a zero code records the new commentId; handleComment later uses it to
					// drop the polled copy of the local echo.
					if (result.getIntValue("code") == 0) {
						//评论成功
						JSONObject data = result.getJSONObject("data");
						if (data != null) {
							String commentId = data.getString("commentId");
							if (commentId != null) {
								mCommentList.add(commentId);
							}
							Log.d(TAG, "handleResponse:commentList.size=== " + mCommentList.size());
						}
					}
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Fills the header texts, then sets up the player and chat for the state number from
	 * getCurLiveStatus: 0 preview, 1 replay without video, 2 replay with video, 3 live.
	 */
	private void setLiveStatus() {
		mLiveName.setText(mLiveRoomName);
		mLiveTitle.setText(mLiveRoomName);
		mLiveDesc.setText(mLiveDescription);
		ImageBinder.bind(mUserCoverIv, mUserCover, R.drawable.default_img);
		mUserNameTv.setText(mUserName);
		if (mLiveStatus != null) {
			//直播的四种状态 0预告 1回看(没有回视频的状态) 2回看(有回视频的状态) 3直播
			int status = getCurLiveStatus();
			if (status == 0) {
				//预告
				mLoadingLayout.setVisibility(View.VISIBLE);
				ImageBinder.bindLocalGif(mLiveLoading, R.drawable.live_loading, R.drawable.default_img);
				ImageBinder.loadCoverImage(mVideoPlayer.thumbImageView, mCover, R.drawable.default_img, true);
				// Tapping the cover only collapses an open description; nothing plays in this
				// state.
				mVideoPlayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLiveExpandLayout.getVisibility() == View.VISIBLE) {
							mLiveExpandLayout.setVisibility(View.GONE);
							isExpand = false;
						}
					}
				});
				mVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mVideoPlayer.startButton.setVisibility(View.GONE);//隐藏播放按钮
				mChatLayout.setVisibility(View.GONE);
				mInputTv.setVisibility(View.GONE);
			} else if (1 == status) {
				//回看(没有回视频的状态)
				mLiveEndTv.setVisibility(View.VISIBLE);
				ImageBinder.loadCoverImage(mVideoPlayer.thumbImageView, mCover, R.drawable.default_img, true);
				mVideoPlayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLiveExpandLayout.getVisibility() == View.VISIBLE) {
							mLiveExpandLayout.setVisibility(View.GONE);
							isExpand = false;
						}
					}
				});
				mVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mVideoPlayer.startButton.setVisibility(View.GONE);//隐藏播放按钮
				mChatLayout.setVisibility(View.GONE);
				mInputTv.setVisibility(View.GONE);

			} else if (2 == status) {
				//回看(有回视频的状态)
				RippleApi.getInstance().setLive(false);
				mVideoPlayer.setPlayStatus(false);
				ImageBinder.loadCoverImage(mVideoPlayer.thumbImageView, mCover, R.drawable.default_img, false);
				configVideoPlayer(mLiveBack);
				mChatLayout.setVisibility(View.GONE);
				mInputTv.setVisibility(View.GONE);
			} else {
				//直播
				RippleApi.getInstance().setLive(true);
				mVideoPlayer.setPlayStatus(true);
				ImageBinder.loadCoverImage(mVideoPlayer.thumbImageView, mCover, R.drawable.default_img, false);
				configVideoPlayer(mLiveUrl);
				loopLiveRoomHandler.postDelayed(loopLiveRoomRunnable, 10 * 1000);
				if (mIsShowComment) {
					queryLiveCommentList(false);
					mChatRecyclerView.setVisibility(View.VISIBLE);
					mInputTv.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the chat's layout space while hiding it, unlike GONE used
					// for the input placeholder.
					mChatRecyclerView.setVisibility(View.INVISIBLE);
					mInputTv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 查询直播详情
	 */
	private void queryLiveDetail() {
		// The callback drives the whole page setup, and every step inside it is skipped on an
		// empty body, a non-zero code or a null data object.
		String url = Api.getLiveDetailById();
		Map<String, String> params = new HashMap<>();
		params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
		params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
		params.put("id", mLiveId);
		DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.d(TAG, "handleResponse: ===" + response);
				if (response != null && !TextUtils.isEmpty(response)) {
					LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
					if (result != null && result.getCode() == 0) {
						liveInfoModel = result.getData();
						if (liveInfoModel != null) {
							// Comments are enabled by a "comment" entry anywhere in the menu; a
							// null or empty menu leaves them off.
							List<String> menu = liveInfoModel.getMenu();
							if (menu != null && !menu.isEmpty()) {
								for (String name : menu) {
									if ("comment".equals(name)) {
										mIsShowComment = true;
										break;
									}
								}
							}
							// Prefers the lowercase companyid field and falls back to companyId
							// when it is null or empty; getInfo uses the same rule.
							String companyid = liveInfoModel.getCompanyid();
							if (companyid == null || TextUtils.isEmpty(companyid)) {
								companyid = liveInfoModel.getCompanyId();
							}
							mCompanyId = companyid;
							//阅读次数
							LiveInfoModel.ViewSetBean viewSet = liveInfoModel.getViewSet();
							if (viewSet != null) {
								// The viewer count is shown only when pvShow is exactly "yes";
								// otherwise mLiveCount keeps its layout visibility.
								if ("yes".equals(viewSet.getPvShow())) {
									mLiveCount.setVisibility(View.VISIBLE);
									mLiveCount.setText(liveInfoModel.getFinalPv() + "人看过");
								}
							}

							List<LiveInfoModel.LivesBean> lives = liveInfoModel.getLives();
							// The status must be computed and all fields assigned before
							// setLiveStatus, which reads them.
							mLiveStatus = getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime());
							mLiveRoomName = liveInfoModel.getRoomName();
							mLiveDescription = liveInfoModel.getDesc();
							mUserName = liveInfoModel.getRoomNickname();
							mUserCover = liveInfoModel.getRoomUrl();
							// Only the first lives entry is used; a null or empty list leaves
							// cover, stream and back URL null, so a replay maps to state 1.
							if (lives != null && lives.size() > 0) {
								LiveInfoModel.LivesBean livesBean = lives.get(0);
								mCover = livesBean.getThumbnail();
								mLiveUrl = livesBean.getStream();
								mLiveBack = livesBean.getBackUrl();
							}
							setLiveStatus();
							mLikeNumber = liveInfoModel.getLike();
							mLikeNumberTv.setText(setLiveLikeCount(mLikeNumber));
							// Logged after liveInfoModel is set, since getInfo returns an empty
							// StatisticsInfo while it is null.
							pvUploadLog();
						}
					}
				}
			}

			@Override
			public void onResponseError(Throwable e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * The first load sends only docId; repeat polls add size 10 and the last seen timestamp to ask
	 * for newer comments.
	 */
	private void queryLiveCommentList(boolean isRepeat) {
		String url = Api.getLiveCommentList();
		JSONObject params = new JSONObject();
		if (isRepeat) {
			params.put("size", 10);
		}
		if (isRepeat) {
			params.put("commentTimeStamp", mCurLiveCommentTimeStamp);
		}
		params.put("docId", mLiveId);
		Log.d(TAG, "queryLiveCommentList: 查询评论参数:" + params.toJSONString());
		Log.d(TAG, "queryLiveCommentList: 查询评论Url:" + url);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.d(TAG, "queryLiveCommentList handleResponse: <<<<<<<comment==========" + response);
				if (response != null && !TextUtils.isEmpty(response)) {
					LiveCommentResult result = JSON.parseObject(response, LiveCommentResult.class);
					if (result != null && result.getCode() == 0) {
						List<LiveCommentBean> commentBeans = result.getData();
						if (commentBeans != null && !commentBeans.isEmpty()) {
							// The timestamp comes from the last element, so the next repeat poll
							// continues from there.
							mCurLiveCommentTimeStamp = commentBeans.get(commentBeans.size() - 1).getUtime_Long();
							// With no own comments pending, repeat results go to the queue, while
							// the first load is shown at once, jumps to the bottom and starts the
							// drain immediately; pending own ids send every result through
							// handleComment.
							if (mCommentList.isEmpty()) {
								if (isRepeat) {
									addCommentToQueue(commentBeans);
								} else {
									mLiveCommentBeansList.addAll(commentBeans);
									mChatAdapter.notifyDataSetChanged();
									mChatRecyclerView.scrollToPosition(mLiveCommentBeansList.size() - 1);
									loopCommentHandler.removeCallbacks(loopCommentRunnable);
									loopCommentHandler.post(loopCommentRunnable);
								}
							} else {
								handleComment(commentBeans);
							}
						}
					}
				}
			}

			@Override
			public void onResponseError(Throwable e) {
			}
		});
	}

	/**
	 * Matches pending own ids against the fetched comments in a nested loop. Example: pending [a,
	 * b] and fetched [x, a] leaves pending [b] and queues only x.
	 */
	private void handleComment(List<LiveCommentBean> commentBeans) {
		//当自己评论之后 去查询到的集合中找对应的评论 如果找到从集合中删除 避免重复显示
		List<String> temp = new ArrayList<>();
		List<LiveCommentBean> temp2 = new ArrayList<>();
		for (String temp1 : mCommentList) {
			for (LiveCommentBean liveCommentBean : commentBeans) {
				if (temp1.equals(liveCommentBean.getCommentId())) {
					temp.add(temp1);
					temp2.add(liveCommentBean);
				}
			}
		}
		if (!temp.isEmpty()) {
			// removeAll drops every equal entry, so a repeated id is cleared in one call.
			mCommentList.removeAll(temp);
		}
		if (!temp2.isEmpty()) {
			commentBeans.removeAll(temp2);
		}
		addCommentToQueue(commentBeans);
	}

	/**
	 * The queue is a LinkedList, so offer always succeeds and the queue has no size limit.
	 */
	private void addCommentToQueue(List<LiveCommentBean> commentBeans) {
		for (LiveCommentBean liveCommentBean : commentBeans) {
			mLiveCommentBeanQueue.offer(liveCommentBean);
		}
		Log.d(TAG, "addCommentToQueue: ====queue===size====" + mLiveCommentBeanQueue.size());
	}

	/**
	 * Both handlers are built with the no-argument constructor during activity construction,
	 * binding them to the main looper so their runnables may touch views.
	 */
	private Handler loopLiveRoomHandler = new Handler();
	private Runnable loopLiveRoomRunnable = new Runnable() {
		@Override
		public void run() {
			// With a zero timestamp it reloads the first page instead of an incremental poll; it
			// reschedules itself every 10 seconds even when comments are off, until onDestroy
			// removes it.
			if (mIsShowComment) {
				if (mCurLiveCommentTimeStamp == 0) {
					queryLiveCommentList(false);
				} else {
					queryLiveCommentList(true);
				}
			}
			loopLiveRoomHandler.postDelayed(this, 10 * 1000);
		}

	};
	private Handler loopCommentHandler = new Handler();
	private Runnable loopCommentRunnable = new Runnable() {
		@Override
		public void run() {
			// Moves at most one comment per tick, so 5 queued comments appear over about 5
			// seconds.
			if (!mLiveCommentBeanQueue.isEmpty() && mIsShowComment) {
				LiveCommentBean commentBean = mLiveCommentBeanQueue.poll();
				mLiveCommentBeansList.add(commentBean);
				int currentPosition = mLiveCommentBeansList.size() - 1;
				mChatAdapter.notifyItemInserted(currentPosition);
				mChatRecyclerView.smoothScrollToPosition(currentPosition);
			}
			// Always reposts, so the drain keeps ticking while the queue is empty; only the scroll
			// listener and onDestroy remove it.
			loopCommentHandler.postDelayed(this, 1000);
		}
	};


	private void configVideoPlayer(String url) {
		mVideoPlayer.setScreenOrientation(false);
		mVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Sets the URL in list-window mode with an empty title, then starts playback at once.
		mVideoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
		mVideoPlayer.startVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The share click has already paused the player, so this pause is skipped once and the
		// flag cleared.
		if (isShare) {
			isShare = false;
		} else {
			JZVideoPlayer.goOnPlayOnPause();
		}
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so fullscreen entered from this page stays portrait.
		JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		super.onResume();
		JZVideoPlayer.goOnPlayOnResume();
	}

	@Override
	protected void onDestroy() {
		// Removing both runnables ends the self-reposting loops; without it they keep firing and
		// holding the activity after it is destroyed.
		super.onDestroy();
		JZVideoPlayer.releaseAllVideos();
		loopLiveRoomHandler.removeCallbacks(loopLiveRoomRunnable);
		loopCommentHandler.removeCallbacks(loopCommentRunnable);
	}

	@Override
	public void onBackPressed() {
		// When the player handles back itself, such as leaving fullscreen, the activity stays
		// open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
		RippleApi.getInstance().setLive(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.live_close == id) {
			finish();
		} else if (R.id.live_share == id) {
			JZVideoPlayer.goOnPlayOnPause();
			doShare();
		} else if (R.id.name_container == id) {
			//直播描述
			expandDesc();
		} else if (R.id.comment_input_tv == id) {
			//唤起键盘 输入评论
			if (IService.getService(IUserData.class).isLogined()) {
				KeyboardUtils.showSoftKeyboard(mInput);
			} else {
				Router.launchLoginActivity(v.getContext());
			}
		} else if (R.id.send_comment == id) {
			//发送评论
			createLiveComment();
			// createLiveComment reads the input before it is cleared here, so this order must
			// stay.
			mInput.setText("");
			KeyboardUtils.hideSoftKeyboard(this);
		} else if (R.id.background_grey == id) {
			mFrameLayout.setVisibility(View.GONE);
			mLiveExpandLayout.setVisibility(View.GONE);
			// The grey overlay is only shown while the description is expanded, so toggling here
			// sets isExpand back to false.
			isExpand = !isExpand;
			//点赞功能
		} else if (R.id.like_pic_layout == id) {
			if (IService.getService(IUserData.class).isLogined()) {
				animateLikeIcon();
			} else {
				Router.launchLoginActivity(v.getContext());
			}
		} else if (R.id.live_expand == id) {
			expandDesc();
		}
	}

	/**
	 * The grey overlay shows with the description except in preview, or in replay without a back
	 * video, the states with no configured player.
	 */
	private void expandDesc() {
		//直播描述
		isExpand = !isExpand;
		if (isExpand) {
			if ("预告".equals(mLiveStatus)) {
				mFrameLayout.setVisibility(View.GONE);
			} else if ("回看".equals(mLiveStatus)) {
				if (mLiveBack == null || TextUtils.isEmpty(mLiveBack)) {
					mFrameLayout.setVisibility(View.GONE);
				} else {
					mFrameLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mFrameLayout.setVisibility(View.VISIBLE);
			}
			mLiveExpandLayout.setVisibility(View.VISIBLE);
		} else {
			if (mFrameLayout.getVisibility() == View.VISIBLE) {
				mFrameLayout.setVisibility(View.GONE);
			}
			mLiveExpandLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Below 10000 returns the plain number; 10000 to 99999 gives one decimal plus 万, e.g. 12345 ->
	 * "1.2万", though 99999 rounds to "10.0万"; from 100000 up the decimal is dropped, e.g. 250000
	 * -> "25万".
	 */
	private String setLiveLikeCount(int likeNum) {
		String likeCount;
		if (likeNum < 10000) {
			likeCount = String.valueOf(likeNum);
		} else if (100000 > likeNum) {
			likeCount = new DecimalFormat("0.0").format(likeNum / 10000f) + "万";
		} else {
			likeCount = new DecimalFormat("0").format(likeNum / 10000f) + "万";
		}
		return likeCount;
	}

	private void doShare() {
		ShareInfo info = new ShareInfo();
		info.imgUrl = mCover;
		info.title = mLiveRoomName;
		String desc = (mLiveDescription != null && !TextUtils.isEmpty(mLiveDescription)) ? mLiveDescription : "";
		info.description = desc;
		// The shared and copied link is the vertical H5 page for this live with downloadTips
		// appended.
		final String pathUrl = CommonApi.getVerticalH5LiveUrl(mCompanyId) + mLiveId + "&downloadTips=true";
		info.pathUrl = pathUrl;
		IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
			@Override
			public void start(IShare.Platform platform) {
				//分享用户数据 单个
				shareUploadLog(platform);
			}

			@Override
			public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
				ToastUtils.show("分享成功！");
				//分享成功之后调用 addOneCount 分享+1
				addShareCount();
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
		info.copyShow = true;
		IService.getService(IShare.class).addActionListener(() -> {
			CopyUtils.copy(VerticalLiveActivity.this, pathUrl);
			ToastUtils.show("复制成功");
		});
		// Must be set before share() because opening the share sheet triggers onPause.
		isShare = true;
		IService.getService(IShare.class).share(this, info);

	}

	/**
	 * Adds one to the server's share count for this live, called only from the share success
	 * callback.
	 */
	private void addShareCount() {
		SupportInfo supportInfo = new SupportInfo();
		supportInfo.id = mLiveId;
		supportInfo.name = mLiveRoomName;
		supportInfo.type = "videoLive";
		supportInfo.countType = "share";
		supportInfo.sid = "";
		supportInfo.ACTION = 2;
		IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
	}

	private void shareUploadLog(IShare.Platform platform) {
		StatisticsInfo info = getInfo();
		info.shareChannel = StatisticsInfo.getShareChannel(platform);
		IService.getService(ILog.class).addActionLogByShare(info);
	}

	private StatisticsInfo getInfo() {
		// Before the detail arrives, an empty StatisticsInfo is returned, so early share logs
		// carry no document fields.
		if (liveInfoModel == null) {
			return new StatisticsInfo();
		}
		StatisticsInfo info = new StatisticsInfo();
		info.docId = mLiveId;
		if (TextUtils.isEmpty(liveInfoModel.getCompanyid())) {
			info.docCompanyId = liveInfoModel.getCompanyId();
		} else {
			info.docCompanyId = liveInfoModel.getCompanyid();
		}
		info.source = "dazzle";
		info.userId = IService.getService(IUserData.class).getUserId();
		info.docType = StatisticsInfo.getDocType(-1);
		info.title = liveInfoModel.getRoomName();
		info.type = "videoLive";
		info.pageId = "liveDetails";
		info.docUserId = liveInfoModel.getCuserId();
		info.userName = liveInfoModel.getCuserName();//用用户昵称
		info.watchSource = "0";
		return info;
	}

	/**
	 * 根据开始时间和结束时间和当前时间来判断直播状态
	 */
	private String getLiveStatus(String startTime, String endTime) {
		String curTime = UtilsTools.getCurrentTime();
		if (startTime == null || TextUtils.isEmpty(startTime)) {
			return null;
		}
		if (endTime != null && !TextUtils.isEmpty(endTime)) {
			if (UtilsTools.compareTwoTime(curTime, startTime)) {
				return "预告";
			} else {
				if (UtilsTools.compareTwoTime(endTime, curTime)) {
					return "回看";
				} else {
					return "直播";
				}
			}
		} else {
			//如果没有结束时间
			if (UtilsTools.compareTwoTime(curTime, startTime)) {
				return "预告";
			} else {
				return "直播";
			}
		}
	}

	private void pvUploadLog() {
		IService.getService(ILog.class).addActionLogByPv(getInfo());
	}

	/**
	 * Anything other than the preview or replay word, including a null status, maps to 3; a replay
	 * with a null or empty back URL maps to 1, with a URL to 2.
	 */
	private int getCurLiveStatus() {
		int status = 3;//默认是直播
		if ("预告".equals(mLiveStatus)) {
			status = 0;
		} else if ("回看".equals(mLiveStatus)) {
			if (mLiveBack != null && !TextUtils.isEmpty(mLiveBack)) {
				//有回看视频
				status = 2;
			} else {
				//没有回看视频
				status = 1;
			}
		}
		return status;
	}
}
