/*
 * Turns a list of NewsInfo items into list rows, choosing one of eight row layouts for each item
 * from its news type string. getItemViewType maps that string to an index from 0 to 7, and getView
 * hands the item to the matching init method. Each init method reuses the recycled row through a
 * holder kept in the view tag, then binds text, Glide images and click listeners. Clicks open
 * nothing directly: they post StartBrotherEvent or UpdateFragmentUIEvent on the default EventBus.
 * The live, quxian and special-list rows contain a one-row horizontal grid, which the config
 * methods size from the screen width and the shared padding.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.first.FirstTabSpecialHomeFragment;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.fragment.third.ThirdListPageFragment;
import com.evterio.firsteye.ui.view.GrapeGridview;
import com.evterio.firsteye.ui.view.MyRatioImageView;
import com.evterio.firsteye.ui.view.StateHorizontalScrollView;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PageViewListAdapter extends BaseAdapter {

	/**
	 * Log tag used by the live-row click logging.
	 */
	private String TAG = "HomePageAdapter";
	private Context mActivity;
	
	/**
	 * Holds the caller's list by reference, since the constructor assigns it rather than copying
	 * it. getCount, getItem and getView read it directly, so it must be non-null, and changes the
	 * caller makes show up the next time the list view asks for rows.
	 */
	private ArrayList<NewsInfo> mMessageList;
	protected LayoutInflater mInflater;

	/**
	 * Accepted values of NewsInfo.getNewsType(). getItemViewType compares against them with
	 * equals, so spelling and case must match exactly.
	 */
	public static String NOTICES = "notices";
	public static String NEWSTYPE = "newstype";
	public static String SPECIALTYPE = "specialtype";
	public static String PICNEWSTYPE = "picnewstype";
	public static String BIGPICNEWSTYPE = "bigpicnewstype";
	public static String LIVETYPE = "livetype";
	public static String QUXIANTYPE = "quxiantype";
	public static String SPECIALTYPE2 = "specialtype2";

	/**
	 * Row type indices returned by getItemViewType. The list view needs them to run from 0 up to
	 * getViewTypeCount() minus one, so a new type must take index 8 and raise that count.
	 */
	private final int NOTICESTYPE = 0;
	private final int NEWSTYPE1 = 1;
	private final int NEWSTYPE2 = 2;
	private final int NEWSTYPE3 = 3;
	private final int SPECIALTYPE1 = 4;
	private final int QUXIANTYPE1 = 5;
	private final int LIVETYPE1 = 6;
	private final int SPECIALLISTTYPE = 7;

	/**
	 * Screen width in pixels, read once in the constructor. The horizontal grids and the banner
	 * derive their sizes from it, so this adapter instance does not see later size changes.
	 */
	private int screenWith;
	private int screenHeight;
	/**
	 * 10 dp converted to pixels. It is used as the gap between grid columns and as the margin
	 * around the grids and the load-more button.
	 */
	private int padding;
	private int lastPosition = -1;
	/**
	 * Title text size passed to setTextSize, which treats a bare number as sp. It stays at 15 when
	 * the stored preference matches none of the four font constants.
	 */
	private int fontSize = 15;
	private SharedPreferencesHelper helper;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the adapter. Every horizontal scroll view bound by this adapter gets this same
	 * handler.
	 */
	Handler myHandler = new Handler();
	
	/**
	 * Keeps the context, list and inflater, measures the screen once, and picks the title font
	 * size from the value stored under Consts.TITLEFONTSIZE in the "firsteye" preferences.
	 */
	public PageViewListAdapter(Context mFragement,
			ArrayList<NewsInfo> mHotNewsInfoList) {
		super();
		mActivity = mFragement;
		mMessageList = mHotNewsInfoList;
		mInflater = LayoutInflater.from(mFragement);
		screenWith = UtilsTools.getwidth(mActivity);
		screenHeight = UtilsTools.gethigh(mActivity);
		padding = UtilsTools.dip2px(mActivity, 10);
		helper = SharedPreferencesHelper.getInstance(mActivity,
				"firsteye");
		// fonts must be non-null here because equals is called on it. For example, a stored value
		// equal to Consts.FONTBIG gives a fontSize of 18.
		String fonts = helper.getString(Consts.TITLEFONTSIZE);

		if (fonts.equals(Consts.FONTSMALL)) {
			fontSize = 13;
		} else if (fonts.equals(Consts.FONTMIDDLE)) {
			fontSize = 15;
		} else if (fonts.equals(Consts.FONTBIG)) {
			fontSize = 18;
		} else if (fonts.equals(Consts.FONTLARGE)) {
			fontSize = 20;
		}
	}
	/**
	 * One row per list item; no header or footer rows are added.
	 */
	@Override
	public int getCount() {
		return mMessageList.size();
	}

	/**
	 * Returns the NewsInfo at that position. The position must lie between 0 and getCount() minus
	 * one, because ArrayList.get throws outside that range.
	 */
	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps the item's news type string to a row layout index. A null or empty type and any unknown
	 * string both fall back to NEWSTYPE1. For example, "picnewstype" returns 2 and "specialtype2"
	 * returns 7.
	 */
	@Override
	public int getItemViewType(int position) {

		NewsInfo mInfo = mMessageList.get(position);
		String newsType = mInfo.getNewsType();
		int itemViewType = 0;
		if (TextUtils.isEmpty(newsType)) {
			itemViewType = NEWSTYPE1;
		} else if (newsType.equals(NOTICES)) {
			itemViewType = NOTICESTYPE;
		} else if (newsType.equals(NEWSTYPE)) {
			itemViewType = NEWSTYPE1;
		} else if (newsType.equals(PICNEWSTYPE)) {
			itemViewType = NEWSTYPE2;
		} else if (newsType.equals(BIGPICNEWSTYPE)) {
			itemViewType = NEWSTYPE3;
		} else if (newsType.equals(SPECIALTYPE)) {
			itemViewType = SPECIALTYPE1;
		} else if (newsType.equals(QUXIANTYPE)) {
			itemViewType = QUXIANTYPE1;
		} else if (newsType.equals(LIVETYPE)) {
			itemViewType = LIVETYPE1;
		} else if (newsType.equals(SPECIALTYPE2)) {
			itemViewType = SPECIALLISTTYPE;
		} else {
			itemViewType = NEWSTYPE1;
		}
		return itemViewType;
	}

	/**
	 * Must equal the number of distinct indices getItemViewType can return, 0 through 7. The list
	 * view keeps a separate recycle pool per type, so a smaller count would break recycling for
	 * the higher types.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	/**
	 * The list view only passes back a recycled view of the same type as the row. That is why the
	 * tag cast in each init method matches the holder class that created the view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsInfo mInfo = mMessageList.get(position);
		int type = getItemViewType(position);
		// Every value getItemViewType can return has a case here, so convertView is always
		// replaced by a bound row.
		switch (type) {
		case NOTICESTYPE:
			convertView = initNoticeType(convertView, mInfo);
			break;
		case NEWSTYPE1:
			convertView = initNewsType1(convertView, mInfo);
			break;
		case NEWSTYPE2:
			convertView = initNewsType2(convertView, mInfo);
			break;
		case NEWSTYPE3:
			convertView = initNewsType3(convertView, mInfo);
			break;
		case SPECIALTYPE1:
			convertView = initSpecialType(convertView, mInfo);
			break;
		case QUXIANTYPE1:
			convertView = initQuxianListType(convertView, mInfo);
			break;
		case LIVETYPE1:
			convertView = initLiveType(convertView, mInfo);
			break;
		case SPECIALLISTTYPE:
			convertView = initSpecialListType(convertView, mInfo);
			break;
		}
		return convertView;
	}

	/**
	 * Binds a text row with an optional single picture, source, hot count and date. A click goes
	 * either to an H5 page or to a detail page URL built from the item's fields.
	 */
	private View initNewsType1(View convertView, NewsInfo mInfo) {
		NewsType1Holder viewHolder;
		// A new row is inflated with a null parent, so the root layout_ attributes of the layout
		// are not applied as LayoutParams. The holder caches the child lookups so later binds skip
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_newstype1_item, null);
			viewHolder = new NewsType1Holder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.news_layout);
			viewHolder.mNewsTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.mNewsTime = (TextView) convertView
					.findViewById(R.id.date);
			viewHolder.mSource = (TextView) convertView
					.findViewById(R.id.source);
			viewHolder.mHotNum = (TextView) convertView
					.findViewById(R.id.hotnum);
			viewHolder.mHotNumIcon = (ImageView) convertView
					.findViewById(R.id.icon_hot);
			viewHolder.mNewsPic = (ImageView) convertView
					.findViewById(R.id.icon_pic);
			viewHolder.mVideoIcon = (ImageView) convertView
					.findViewById(R.id.icon_video);
			viewHolder.mPicLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsType1Holder) convertView.getTag();
		}

		// With no picture URL the whole picture block is hidden. The other branch sets it VISIBLE
		// again because a recycled row may come from an item that had it hidden.
		String path = mInfo.getPicUrl();
		if (TextUtils.isEmpty(path)) {
			viewHolder.mPicLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mPicLayout.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(path)
					.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
					.into(viewHolder.mNewsPic);
			// getContextType() must be non-null whenever a picture exists, since equals is called
			// on it. Only the exact string "video" shows the video icon.
			if (mInfo.getContextType().equals("video")) {
				viewHolder.mVideoIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mVideoIcon.setVisibility(View.GONE);
			}
		}

		// INVISIBLE rather than GONE keeps the space, so the date lines up whether or not the hot
		// count is shown. The Consts flags apply to every row alike.
		if (!Consts.isShowHotNum) {
			viewHolder.mHotNum.setVisibility(View.INVISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mHotNum.setVisibility(View.VISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.VISIBLE);
			viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo
					.getHotNum()));
		}
		if (!Consts.isShowSource) {
			viewHolder.mSource.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mSource.setVisibility(View.VISIBLE);
			viewHolder.mSource.setText(mInfo.getSource());
		}
		viewHolder.mNewsTitle.setText(mInfo.getTitle());
		viewHolder.mNewsTitle.setTextSize(fontSize);
		viewHolder.mNewsTime.setText(mInfo.getDate());
		// The listener is replaced on every bind so that it captures the current item. Without
		// this, a recycled row would open the item it showed before.
		viewHolder.itemid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				// URLEncoder with UTF-8 turns a title such as "A B&C" into "A+B%26C", so the title
				// cannot split the query string below. The catch keeps the raw title; UTF-8 is a
				// charset every Java platform must support.
				try {
					title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					title = mInfo.getTitle();
				}
				// getH5Type() must be non-null here. Only type "1" with a non-empty H5 URL opens
				// that URL in ADTabFragment; every other item goes to the built detail URL.
				if (mInfo.getH5Type().equals("1")
						&& !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
					String mUrl = mInfo.getH5ContentUrl();
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, mInfo.getTitle(),
									mInfo.getPicUrl())));

				} else {
					// Query order is id, companyId, productId, classify, thumbnail, title, then
					// viewType=app. Only the title is encoded; the other values are appended
					// exactly as the getters and Consts return them.
					String mUrl = Consts.PUBLICDETAILURL + "id="
							+ mInfo.getId() + "&companyId=" + Consts.COMPANYID
							+ "&productId=" + Consts.PRODUCTID + "&classify="
							+ mInfo.getContextType() + "&thumbnail="
							+ mInfo.getPicUrl() + "&title=" + title
							+ "&viewType=app";
					EventBus.getDefault().post(
							new StartBrotherEvent(NewsDetailTabFragment
									.newInstance(mUrl,
											mInfo != null ? mInfo
													.getVideoPath() : null)));
				}
			}
		});

		return convertView;
	}

	/**
	 * Three-picture row. It follows the same text, visibility and click rules as initNewsType1,
	 * except that the detail fragment is created from the URL alone.
	 */
	private View initNewsType2(View convertView, NewsInfo mInfo) {
		NewsType2Holder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_newstype2_item, null);
			viewHolder = new NewsType2Holder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.pic_news_layout);
			viewHolder.mNewsTitle = (TextView) convertView
					.findViewById(R.id.pic_title);
			viewHolder.mNewsTime = (TextView) convertView
					.findViewById(R.id.pic_date);
			viewHolder.mSource = (TextView) convertView
					.findViewById(R.id.pic_source);
			viewHolder.mHotNum = (TextView) convertView
					.findViewById(R.id.pic_hotnum);
			viewHolder.mHotNumIcon = (ImageView) convertView
					.findViewById(R.id.pic_icon_hot);
			viewHolder.mPicShow1 = (ImageView) convertView
					.findViewById(R.id.icon_pic1);
			viewHolder.mPicShow2 = (ImageView) convertView
					.findViewById(R.id.icon_pic2);
			viewHolder.mPicShow3 = (ImageView) convertView
					.findViewById(R.id.icon_pic3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsType2Holder) convertView.getTag();
		}

		// getmPicList() must hold at least three URLs, because get(0) through get(2) throw
		// IndexOutOfBoundsException on a shorter list.
		Glide.with(mActivity).load(mInfo.getmPicList().get(0))
				.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mPicShow1);

		Glide.with(mActivity).load(mInfo.getmPicList().get(1))
				.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mPicShow2);

		Glide.with(mActivity).load(mInfo.getmPicList().get(2))
				.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mPicShow3);

		if (!Consts.isShowHotNum) {
			viewHolder.mHotNum.setVisibility(View.INVISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mHotNum.setVisibility(View.VISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.VISIBLE);
			viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo
					.getHotNum()));
		}
		if (!Consts.isShowSource) {
			viewHolder.mSource.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mSource.setVisibility(View.VISIBLE);
			viewHolder.mSource.setText(mInfo.getSource());
		}
		viewHolder.mNewsTitle.setText(mInfo.getTitle());
		viewHolder.mNewsTitle.setTextSize(fontSize);
		viewHolder.mNewsTime.setText(mInfo.getDate());
		viewHolder.itemid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				try {
					title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					title = mInfo.getTitle();
				}
				if (mInfo.getH5Type().equals("1")
						&& !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
					String mUrl = mInfo.getH5ContentUrl();
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, mInfo.getTitle(),
									mInfo.getPicUrl())));

				} else {
					String mUrl = Consts.PUBLICDETAILURL + "id="
							+ mInfo.getId() + "&companyId=" + Consts.COMPANYID
							+ "&productId=" + Consts.PRODUCTID + "&classify="
							+ mInfo.getContextType() + "&thumbnail="
							+ mInfo.getPicUrl() + "&title=" + title
							+ "&viewType=app";
					EventBus.getDefault().post(
							new StartBrotherEvent(NewsDetailTabFragment
									.newInstance(mUrl)));
				}
			}
		});

		return convertView;
	}

	/**
	 * 大图
	 * 
	 * @param convertView
	 * @param mInfo
	 * @return
	 */
	private View initNewsType3(View convertView, NewsInfo mInfo) {
		// Big-picture row, bound like the other news rows but with its image in a
		// MyRatioImageView.
		NewsType3Holder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_newstype3_item, null);
			viewHolder = new NewsType3Holder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.pic_big_news_layout);
			viewHolder.mNewsTitle = (TextView) convertView
					.findViewById(R.id.pic_big_title);
			viewHolder.mNewsTime = (TextView) convertView
					.findViewById(R.id.pic_big_date);
			viewHolder.mSource = (TextView) convertView
					.findViewById(R.id.pic_big_source);
			viewHolder.mHotNum = (TextView) convertView
					.findViewById(R.id.pic_big_hotnum);
			viewHolder.mHotNumIcon = (ImageView) convertView
					.findViewById(R.id.pic_big_icon_hot);
			viewHolder.mNewsPic = (MyRatioImageView) convertView
					.findViewById(R.id.pic_big);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsType3Holder) convertView.getTag();
		}

		// getPicUrl() must be non-null because replace is called on it. Every occurrence of
		// Consts.IMAGETYPE_SMALL in the URL is swapped for Consts.IMAGETYPE_BIG, and a URL without
		// that marker loads unchanged.
		String path = mInfo.getPicUrl();
		path = path.replace(Consts.IMAGETYPE_SMALL, Consts.IMAGETYPE_BIG);
		Glide.with(mActivity).load(path).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mNewsPic);
		if (!Consts.isShowHotNum) {
			viewHolder.mHotNum.setVisibility(View.INVISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mHotNum.setVisibility(View.VISIBLE);
			viewHolder.mHotNumIcon.setVisibility(View.VISIBLE);
			viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo
					.getHotNum()));
		}
		if (!Consts.isShowSource) {
			viewHolder.mSource.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mSource.setVisibility(View.VISIBLE);
			viewHolder.mSource.setText(mInfo.getSource());
		}
		viewHolder.mNewsTitle.setText(mInfo.getTitle());
		viewHolder.mNewsTitle.setTextSize(fontSize);
		viewHolder.mNewsTime.setText(mInfo.getDate());

		viewHolder.itemid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				try {
					title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					title = mInfo.getTitle();
				}
				if (mInfo.getH5Type().equals("1")
						&& !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
					String mUrl = mInfo.getH5ContentUrl();
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, mInfo.getTitle(),
									mInfo.getPicUrl())));

				} else {
					String mUrl = Consts.PUBLICDETAILURL + "id="
							+ mInfo.getId() + "&companyId=" + Consts.COMPANYID
							+ "&productId=" + Consts.PRODUCTID + "&classify="
							+ mInfo.getContextType() + "&thumbnail="
							+ mInfo.getPicUrl() + "&title=" + title
							+ "&viewType=app";
					EventBus.getDefault().post(
							new StartBrotherEvent(NewsDetailTabFragment
									.newInstance(mUrl)));
				}
			}
		});

		return convertView;
	}

	/**
	 * 初始化公告信息
	 * 
	 * @param convertView
	 * @param mInfo
	 * @return
	 */

	private View initNoticeType(View convertView, NewsInfo mInfo) {
		// Notice row: only the title in the chosen font size, with the same H5-or-detail click
		// routing as the news rows.
		NoticeHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_noticetype_item, null);
			viewHolder = new NoticeHolder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.gonggao_layout);
			viewHolder.mNotice = (TextView) convertView
					.findViewById(R.id.notices);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeHolder) convertView.getTag();
		}

		viewHolder.mNotice.setText(mInfo.getTitle());
		viewHolder.mNotice.setTextSize(fontSize);
		viewHolder.itemid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				try {
					title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					title = mInfo.getTitle();
				}
				if (mInfo.getH5Type().equals("1")
						&& !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
					String mUrl = mInfo.getH5ContentUrl();
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, mInfo.getTitle(),
									mInfo.getPicUrl())));

				} else {
					String mUrl = Consts.PUBLICDETAILURL + "id="
							+ mInfo.getId() + "&companyId=" + Consts.COMPANYID
							+ "&productId=" + Consts.PRODUCTID + "&classify="
							+ mInfo.getContextType() + "&thumbnail="
							+ mInfo.getPicUrl() + "&title=" + title
							+ "&viewType=app";
					EventBus.getDefault().post(
							new StartBrotherEvent(NewsDetailTabFragment
									.newInstance(mUrl)));
				}
			}
		});

		return convertView;
	}

	/**
	 * 专题
	 * 
	 * @param convertView
	 * @param mInfo
	 * @return
	 */
	private View initSpecialType(View convertView, NewsInfo mInfo) {
		// Banner row: a full-width image whose click opens either a special home page or the
		// item's own URL.
		SpecialType1Holder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_special_item, null);
			viewHolder = new SpecialType1Holder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.special_layout);
			viewHolder.mNewsPic = (ImageView) convertView
					.findViewById(R.id.special_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpecialType1Holder) convertView.getTag();
		}

		// The banner size is reapplied on every bind: the full screen width by 85 dp, as converted
		// by UtilsTools.dip2px.
		String path = mInfo.getPicUrl();
		LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(
				screenWith, UtilsTools.dip2px(mActivity, 85));
		viewHolder.mNewsPic.setLayoutParams(mP);
		Glide.with(mActivity).load(path).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mNewsPic);

		viewHolder.itemid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = "";
				try {
					title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					title = mInfo.getTitle();
				}
				// getContextType() must be non-null. Items whose context type is exactly "normal"
				// get a URL built from Consts.PUBLICSPECAILURL with productId, zhuantiid and the
				// encoded title. Any other type opens getNewsUrl() unchanged in ADTabFragment.
				if (mInfo.getContextType().equals("normal")) {
					String mUrl = Consts.PUBLICSPECAILURL + "productId="
							+ Consts.PRODUCTID + "&zhuantiid=" + mInfo.getId()
							+ "&title=" + title;
					EventBus.getDefault().post(
							new StartBrotherEvent(FirstTabSpecialHomeFragment
									.newInstance(mUrl)));
				} else {
					String mUrl = mInfo.getNewsUrl();
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, mInfo.getTitle(),
									mInfo.getPicUrl())));
				}

			}
		});

		return convertView;
	}

	/**
	 * Live row: a big picture with a state label and participant count. Below it sits a horizontal
	 * grid of the item's live list, shown only when that list is non-empty.
	 */
	private View initLiveType(View convertView, NewsInfo mInfo) {
		LiveTypeHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_livetype_item, null);
			viewHolder = new LiveTypeHolder();
			viewHolder.itemid = (LinearLayout) convertView
					.findViewById(R.id.itemid);
			viewHolder.mBigPicShow = (ImageView) convertView
					.findViewById(R.id.pic_big);
			viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView
					.findViewById(R.id.horizontal_layout);
			viewHolder.mHorizonGridView = (GrapeGridview) convertView
					.findViewById(R.id.horizontal_grid);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mState = (TextView) convertView.findViewById(R.id.state);
			viewHolder.mHotNum = (TextView) convertView
					.findViewById(R.id.hotnum);
			viewHolder.mLoadMore = (TextView) convertView
					.findViewById(R.id.load_more);
			// Saved once, when the row is first inflated, before any bind can replace the button
			// background with a color.
			viewHolder.mLoadMoreBg = viewHolder.mLoadMore.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LiveTypeHolder) convertView.getTag();
		}
		// This local list hides the adapter field of the same name. Everything below, including
		// the grid adapter and the click handlers in configLiveLayout, works on the item's own
		// live list, which must be non-null.
		final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();

		Drawable d = mActivity.getResources().getDrawable(
				R.drawable.icon_small_live);

		// setCompoundDrawables draws the drawable with its current bounds, so the bounds are set
		// to its minimum size first. Left at their default empty bounds, the icon would not show.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		viewHolder.mState.setCompoundDrawables(d, null, null, null);
		viewHolder.mState.setText(mInfo.getState());
		// The formatted count is followed by a fixed suffix; UtilsTools.NumberFormatToString
		// decides the number format.
		String number = UtilsTools.NumberFormatToString(mInfo.getHotNum());
		viewHolder.mHotNum.setText(number + "人参与");

		viewHolder.mTitle.setText(mInfo.getTitle());
		viewHolder.mTitle.setTextSize(fontSize);

		Glide.with(mActivity).load(mInfo.getPicUrl())
				.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
				.into(viewHolder.mBigPicShow);

		// Tapping the big picture opens the item's news URL in NewsDetailTabFragment.
		viewHolder.mBigPicShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "点击直播列表大图");

				String mUrl = mInfo.getNewsUrl();
				EventBus.getDefault().post(
						new StartBrotherEvent(NewsDetailTabFragment
								.newInstance(mUrl)));
			}
		});

		// Each bind creates a new HorizonalGridAdapter and resizes the grid for the current list.
		// An empty list hides the whole scroll area, so configLiveLayout is never called with a
		// size of zero.
		if (mMessageList.size() != 0) {
			viewHolder.mHorizonalLayout.setVisibility(View.VISIBLE);

			HorizonalGridAdapter mAdapter = new HorizonalGridAdapter(mActivity,
					mMessageList);
			viewHolder.mHorizonGridView.setAdapter(mAdapter);

			configLiveLayout(viewHolder, mMessageList);

		} else {
			viewHolder.mHorizonalLayout.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * Quxian row: a single entry shows as one picture block, more entries show as a horizontal
	 * grid. Both open ThirdListPageFragment with the entry's title.
	 */
	private View initQuxianListType(View convertView, NewsInfo mInfo) {
		QuxianTypeHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_quxiantype_item, null);
			viewHolder = new QuxianTypeHolder();
			viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView
					.findViewById(R.id.horizontal_layout);
			viewHolder.mHorizonGridView = (GrapeGridview) convertView
					.findViewById(R.id.horizontal_grid);
			viewHolder.mLoadMore = (TextView) convertView
					.findViewById(R.id.load_more);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.mFocus = (TextView) convertView.findViewById(R.id.focus);
			viewHolder.mBigPicShow = (ImageView) convertView
					.findViewById(R.id.pic_big);
			viewHolder.oneLayout = (LinearLayout) convertView
					.findViewById(R.id.one_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuxianTypeHolder) convertView.getTag();
		}
		final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();
		// The load-more button only posts an UpdateFragmentUIEvent keyed "SELETEQUXIANITEM"; the
		// event's subscribers decide what follows.
		viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(
						new UpdateFragmentUIEvent("SELETEQUXIANITEM"));
			}
		});
		// Consts.isQuxianShown decides for every quxian row whether the button appears. Both
		// branches set the visibility because rows are recycled.
		if (Consts.isQuxianShown) {
			viewHolder.mLoadMore.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mLoadMore.setVisibility(View.GONE);
		}
		// The item's list must be non-null. Exactly one entry uses the single block and hides the
		// grid; any other size, zero included, takes the grid branch.
		if (mMessageList.size() == 1) {
			viewHolder.mHorizonalLayout.setVisibility(View.GONE);
			viewHolder.oneLayout.setVisibility(View.VISIBLE);
			viewHolder.oneLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					EventBus.getDefault().post(
							new StartBrotherEvent(ThirdListPageFragment
									.newInstance(mMessageList.get(0).getTitle())));
				}
			});
			viewHolder.mTitle.setText(mMessageList.get(0).getTitle());
			viewHolder.mTitle.setTextSize(fontSize);
			Glide.with(mActivity).load(mMessageList.get(0).getPicUrl())
					.apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA))
					.into(viewHolder.mBigPicShow);
		} else {
			viewHolder.mHorizonalLayout.setVisibility(View.VISIBLE);
			viewHolder.oneLayout.setVisibility(View.GONE);

			// A new adapter is built on every bind, so the grid matches the item's current list.
			HorizonalQuxianGridAdapter mAdapter = new HorizonalQuxianGridAdapter(
					mActivity, mMessageList);
			viewHolder.mHorizonGridView.setAdapter(mAdapter);
			configQuxianLayout(viewHolder, mMessageList);
		}

		return convertView;
	}

	/**
	 * Special list row: sets a new HorizonalSpecialGridAdapter and sizes the grid on every bind.
	 * No visibility is toggled here.
	 */
	private View initSpecialListType(View convertView, NewsInfo mInfo) {
		SpecialListTypeHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_native_news_list_speciallisttype_item, null);
			viewHolder = new SpecialListTypeHolder();
			viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView
					.findViewById(R.id.horizontal_layout);
			viewHolder.mHorizonGridView = (GrapeGridview) convertView
					.findViewById(R.id.horizontal_grid);
			viewHolder.mLoadMore = (TextView) convertView
					.findViewById(R.id.load_more);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SpecialListTypeHolder) convertView.getTag();
		}

		final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();

		HorizonalSpecialGridAdapter mAdapter = new HorizonalSpecialGridAdapter(
				mActivity, mMessageList);
		viewHolder.mHorizonGridView.setAdapter(mAdapter);
		configSpecialLayout(viewHolder, mMessageList);

		return convertView;
	}

	/**
	 * 配置直播横向列表
	 * 
	 * @param viewHolder
	 * @param mMessageList
	 */

	private void configLiveLayout(final LiveTypeHolder viewHolder,
			final ArrayList<NewsInfo> mMessageList) {

		// Each column is the screen width divided by 2.4, so about two and a half columns fit on
		// screen, and the tile height is the column width times 0.5629. Example: a 1080 px screen
		// gives 450 px columns that are 253 px high. With 3 items and 30 px padding, the grid is 3
		// × 450 + 2 × 30 = 1410 px wide.
		int num = mMessageList.size();
		double mWidth = 2.4;
		final int mColumnWith = (int) (screenWith / mWidth);
		final int mFixHeight = (int) (mColumnWith * 0.5629);
		int mGridWith = num * mColumnWith + (num - 1) * padding;
		LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(mGridWith,
				mFixHeight);
		mP.topMargin = padding;
		mP.bottomMargin = padding;
		viewHolder.mHorizonGridView.setLayoutParams(mP);

		// setNumColumns(num) keeps every item in one row, and NO_STRETCH keeps each column at
		// exactly mColumnWith. Together they make the content match the computed grid width.
		viewHolder.mHorizonGridView.setColumnWidth(mColumnWith);
		viewHolder.mHorizonGridView.setNumColumns(num);
		viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
		viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);
		if (Consts.isLiveShown) {
			viewHolder.mLoadMore.setVisibility(View.VISIBLE);

			// With several items the button is a tile 6 × padding wide (180 px at 30 px padding)
			// with the saved original background. With one item it fills the rest of the screen
			// beside the single column (1080 − 450 = 630 px) and gets a solid color. The saved
			// background must be restored because a recycled row may still carry that color.
			if (num != 1) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						6 * padding, mFixHeight);
				param.setMargins(padding, padding, padding, padding);
				viewHolder.mLoadMore.setLayoutParams(param);
				viewHolder.mLoadMore.setBackgroundDrawable(viewHolder.mLoadMoreBg);
				viewHolder.mLoadMore.setText("查看更多");
			} else {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						(screenWith - mColumnWith), mFixHeight);
				param.setMargins(0, padding, 0, padding);
				viewHolder.mLoadMore.setLayoutParams(param);
				viewHolder.mLoadMore
						.setBackgroundResource(R.color.socialnetworkmaincolor);
				viewHolder.mLoadMore.setText("进入直播列表>");
			}
		} else {
			viewHolder.mLoadMore.setVisibility(View.GONE);
		}

		// position indexes the same list that was handed to the grid adapter, so both must keep
		// the same order.
		viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Log.d(TAG, "点击直播列表" + position);
				String mUrl = mMessageList.get(position).getNewsUrl();
				EventBus.getDefault().post(
						new StartBrotherEvent(NewsDetailTabFragment
								.newInstance(mUrl)));
			}
		});

		// Posts an UpdateFragmentUIEvent keyed "SELETELIVEITEM" and leaves navigation to its
		// subscribers.
		viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(
						new UpdateFragmentUIEvent("SELETELIVEITEM"));
				Log.d(TAG, "点击直播列表查看更多");
			}
		});
		// The scroll view gets the adapter-wide handler and a listener with an empty body, so
		// scroll state changes trigger nothing in this adapter.
		viewHolder.mHorizonalLayout.setHandler(myHandler);
		viewHolder.mHorizonalLayout
				.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(
							StateHorizontalScrollView.ScrollType scrollType) {

					}
				});

	}

	/**
	 * Same column math as configLiveLayout, but the grid is 4 × padding taller than a tile, for
	 * example 253 + 120 = 373 px. It also uses side margins instead of top and bottom margins.
	 */
	private void configQuxianLayout(final QuxianTypeHolder viewHolder,
			final ArrayList<NewsInfo> mMessageList) {

		int num = mMessageList.size();
		double mWidth = 2.4;
		final int mColumnWith = (int) (screenWith / mWidth);
		final int mFixHeight = (int) (mColumnWith * 0.5629);
		int mGridWith = num * mColumnWith + (num - 1) * padding;
		int mGridHeight = mFixHeight + 4 * padding;
		LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(mGridWith,
				mGridHeight);
		mP.leftMargin = padding;
		mP.rightMargin = padding;

		viewHolder.mHorizonGridView.setLayoutParams(mP);

		viewHolder.mHorizonGridView.setColumnWidth(mColumnWith);
		viewHolder.mHorizonGridView.setNumColumns(num);
		viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
		viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);

		// Grid clicks open ThirdListPageFragment with the tapped entry's title, the same route as
		// the single-entry click in initQuxianListType.
		viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				EventBus.getDefault().post(
						new StartBrotherEvent(ThirdListPageFragment
								.newInstance(mMessageList.get(position).getTitle())));
			}
		});
		viewHolder.mHorizonalLayout.setHandler(myHandler);
		viewHolder.mHorizonalLayout
				.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(
							StateHorizontalScrollView.ScrollType scrollType) {

					}
				});

	}

	/**
	 * Same column math again, with side margins and a bottom margin of half the padding. Integer
	 * division truncates that half, so 30 gives 15 and 25 gives 12.
	 */
	private void configSpecialLayout(final SpecialListTypeHolder viewHolder,
			final ArrayList<NewsInfo> mMessageList) {

		int num = mMessageList.size();
		double mWidth = 2.4;
		final int mColumnWith = (int) (screenWith / mWidth);
		final int mFixHeight = (int) (mColumnWith * 0.5629);
		int mGridWith = num * mColumnWith + (num - 1) * padding;

		LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(mGridWith,
				mFixHeight);
		mP.leftMargin = padding;
		mP.rightMargin = padding;
		mP.bottomMargin = padding / 2;

		viewHolder.mHorizonGridView.setLayoutParams(mP);

		viewHolder.mHorizonGridView.setColumnWidth(mColumnWith);
		viewHolder.mHorizonGridView.setNumColumns(num);
		viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
		viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);

		viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The title and thumbnail are taken from the news URL's own query text. If either
				// comes back as the literal string "null", the title becomes the app name and the
				// picture becomes an empty string.
				String mUrl = mMessageList.get(position).getNewsUrl();
				String title = UtilsTools.decodeUrlInfo(mUrl, "title=");
				String picUrl = UtilsTools.decodeUrlInfo(mUrl, "thumbnail=");
				if (title.equals("null")) {
					title = mActivity.getString(R.string.app_name);
				}
				if (picUrl.equals("null")) {
					picUrl = "";
				}
				// A URL whose last path segment is search_home.html opens
				// FirstTabSpecialHomeFragment; any other URL opens ADTabFragment.
				// getLastPathSegment returns null for a URL without a path, and the catch sends
				// that case, and any other exception, to ADTabFragment.
				try {
					Uri mUri = Uri.parse(mUrl);
					if (mUri.getLastPathSegment().equals("search_home.html")) {
						EventBus.getDefault().post(
								new StartBrotherEvent(
										FirstTabSpecialHomeFragment
												.newInstance(mUrl)));
					} else {
						EventBus.getDefault().post(
								new StartBrotherEvent(ADTabFragment
										.newInstance("show", mUrl, title,
												picUrl)));
					}
				} catch (Exception e) {
					EventBus.getDefault().post(
							new StartBrotherEvent(ADTabFragment.newInstance(
									"show", mUrl, title, picUrl)));
				}
			}
		});
		// Load more opens a MainFragment created with argument 0.
		viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(
						new StartBrotherEvent(MainFragment.newInstance(0)));
			}
		});
		viewHolder.mHorizonalLayout.setHandler(myHandler);
		viewHolder.mHorizonalLayout
				.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(
							StateHorizontalScrollView.ScrollType scrollType) {

					}
				});
	}

	/**
	 * Child views of a quxian row, cached in the row tag. oneLayout, mTitle and mBigPicShow serve
	 * the single-entry case, while the scroll view and grid serve the multi-entry case.
	 */
	public class QuxianTypeHolder {
		LinearLayout oneLayout;
		TextView mTitle;
		TextView mFocus;
		ImageView mBigPicShow;
		StateHorizontalScrollView mHorizonalLayout;
		GrapeGridview mHorizonGridView;
		TextView mLoadMore;
	}

	/**
	 * Child views of a special list row, cached in the row tag.
	 */
	public class SpecialListTypeHolder {

		StateHorizontalScrollView mHorizonalLayout;
		GrapeGridview mHorizonGridView;
		TextView mLoadMore;
	}

	public class LiveTypeHolder {
		/**
		 * The button background as inflated, kept so configLiveLayout can restore it after the
		 * single-item branch has replaced it with a color.
		 */
		Drawable mLoadMoreBg;

		LinearLayout itemid;
		TextView mTitle;
		TextView mState;
		TextView mHotNum;
		ImageView mBigPicShow;
		StateHorizontalScrollView mHorizonalLayout;
		GrapeGridview mHorizonGridView;
		TextView mLoadMore;
	}

	/**
	 * Holder for the banner row.
	 */
	public class SpecialType1Holder {
		LinearLayout itemid;
		ImageView mNewsPic;
	}

	/**
	 * Holder for the big-picture row; mNewsPic receives the URL with the small image marker
	 * swapped for the big one.
	 */
	public class NewsType3Holder {
		LinearLayout itemid;
		TextView mNewsTitle;
		TextView mNewsTime;
		TextView mSource;
		TextView mHotNum;
		ImageView mHotNumIcon;
		MyRatioImageView mNewsPic;
	}

	/**
	 * Holder for the three-picture row; mPicShow1 through mPicShow3 take entries 0 to 2 of
	 * getmPicList().
	 */
	public class NewsType2Holder {
		LinearLayout itemid;
		TextView mNewsTitle;
		TextView mNewsTime;
		TextView mSource;
		TextView mHotNum;
		ImageView mHotNumIcon;
		ImageView mPicShow1;
		ImageView mPicShow2;
		ImageView mPicShow3;
	}

	/**
	 * Holder for the single-picture news row; mPicLayout is hidden as a whole when the item has no
	 * picture URL.
	 */
	public class NewsType1Holder {
		LinearLayout itemid;
		TextView mNewsTitle;
		TextView mNewsTime;
		TextView mSource;
		TextView mHotNum;
		ImageView mHotNumIcon;
		ImageView mNewsPic;
		ImageView mVideoIcon;
		RelativeLayout mPicLayout;
	}

	/**
	 * Holder for the notice row: the clickable container and its title text.
	 */
	public class NoticeHolder {
		LinearLayout itemid;
		TextView mNotice;
	}
}
