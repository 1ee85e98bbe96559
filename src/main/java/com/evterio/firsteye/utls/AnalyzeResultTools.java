/*
 * Parses JSON response text from the server into the channel lists, news lists and single NewsInfo
 * holders used by the app's screens. Each static method parses the string itself, goes on only
 * when the top-level "code" reads "0", and then reads "data"; nested values are fetched with
 * getString and parsed again, so arrays and objects stored either as JSON or as JSON text are
 * accepted. The news parsers share one per-item mapping: date, read count, thumbnail with a Consts
 * size suffix, H5 fields, an image list that picks the adapter layout type, and the first video.
 * No data is kept between calls; on a parse failure each method returns what it built before the
 * exception, or its default value.
 */
package com.evterio.firsteye.utls;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.entity.BigInfo;
import com.evterio.firsteye.entity.BigItem;
import com.evterio.firsteye.entity.ChannelItem;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.entity.UpdateInfo;
import com.evterio.firsteye.ui.fragment.adapter.PageViewListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and keep no data between calls, so they can be called in any order.
 */
public class AnalyzeResultTools {
	/**
	 * Log tag for the output in analyzeHomeBehaviorNewsList and analyzeMainNewsUpdateTime.
	 */
	private static String TAG = "AnalyzeResultTools";

	/**
	 * Builds the channel list from two arrays under data: defaultSubscribeList entries come first
	 * and are marked default, then homeModule entries, marked non-default. Any exception,
	 * including a missing key or a null element, ends parsing without a log and returns the
	 * channels added so far.
	 */
	public static ArrayList<ChannelItem> analyzeLanmuList(String result) {
		ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
		// Shared by both loops; each loop starts it again at 0.
		int i;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString turns a numeric code into text as well, so both 0 and "0" pass; any other
			// code returns an empty list.
			if (jsonObject.getString("code").equals("0")) {
				// A missing "data" key throws here, so the caller gets the empty list.
				JSONObject jb = new JSONObject(jsonObject.getString("data"));
				JSONArray ja = new JSONArray(jb.getString("defaultSubscribeList"));

				for (i = 0; i < ja.length(); i++) {
					JSONObject j = ja.optJSONObject(i);
					ChannelItem item = new ChannelItem();
					item.setName((j.getString("name")));
					String tabId = j.getString("tabId");
					item.setId(tabId);
					item.setMode("normal");
					item.setDefault(true);
					String url = j.getString("url");
					item.setUrl(url);
					item.setSource(j.getString("type"));
					// Index in defaultSubscribeList counted before filtering, so dropped entries
					// leave gaps in the order ids, and homeModule ids below start at 0 again.
					item.setOrderId(i);

					//如果是直播的栏目加载的是h5的内容，其他的链接全部滤掉
					if (tabId.startsWith("other_url")) {
						// Example: tabId "other_url_x" with a url ending in
						// appLive/liveList/liveList.html is kept; the same tabId with any other
						// url, or an empty url, is dropped.
						if(!TextUtils.isEmpty(tabId)) {
							if (tabId.startsWith("other_url")) {
								if (!TextUtils.isEmpty(url)) {
									if (url.contains("appLive/liveList/liveList.html")) {
										mCibiaoList.add(item);
									}
								}
							}
						}
					} else {
						// Entries whose tabId does not start with "other_url" are always kept.
						mCibiaoList.add(item);
					}
				}

				// homeModule is required; if it is absent, getString throws and the list keeps
				// only the default entries already added.
				JSONArray jsonArray = new JSONArray(jb.getString("homeModule"));
				for (i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					ChannelItem item = new ChannelItem();
					item.setName((j.getString("name")));
					item.setId(j.getString("tabId"));
					item.setMode("normal");
					// Non-default, and orderId counts from 0 within homeModule alone.
					item.setDefault(false);
					item.setUrl(j.getString("url"));
					item.setSource(j.getString("type"));
					item.setOrderId(i);
					mCibiaoList.add(item);
				}
			}
		} catch (Exception e) {

		}
		return mCibiaoList;
	}

	/**
	 * Parses data.wordMark into channel items tagged with source "cibiao", taking name, id and url
	 * from wordMarkName, wordMarkId and url.
	 */
	public static ArrayList<ChannelItem> analyzeCibiaoList(String result) {
		ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject object = new JSONObject(jsonObject.getString("data"));
				JSONArray jsonArray = new JSONArray(object.getString("wordMark"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					ChannelItem item = new ChannelItem();
					item.setName(j.getString("wordMarkName"));
					item.setId(j.getString("wordMarkId"));
					item.setUrl(j.getString("url"));
					item.setDefault(false);
					item.setMode("normal");
					item.setSource("cibiao");
					// Index within wordMark, starting at 0.
					item.setOrderId(i);
					mCibiaoList.add(item);
				}
			}
		} catch (Exception e) {
			// Prints the stack trace and still returns the items added before the failure.
			e.printStackTrace();
		}
		return mCibiaoList;
	}

	/**
	 * Parses data.company into channel items tagged "company", skipping entries whose companyName
	 * is empty.
	 */
	public static ArrayList<ChannelItem> analyzeQuyuList(String result) {
		ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject object = new JSONObject(jsonObject.getString("data"));
				JSONArray jsonArray = new JSONArray(object.getString("company"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					ChannelItem item = new ChannelItem();
					String name = j.getString("companyName");
					// Skipped entries still advance i, so kept items carry their source index: if
					// only entries 0 and 2 have names, their orderIds are 0 and 2.
					if (!TextUtils.isEmpty(name)) {
						item.setName(j.getString("companyName"));
						item.setId(j.getString("companyId"));
						item.setUrl(j.getString("url"));
						item.setMode("normal");
						item.setDefault(false);
						item.setOrderId(i);
						item.setSource("company");
						mCibiaoList.add(item);
					}
				}
			}
		} catch (Exception e) {

		}
		return mCibiaoList;
	}

	/**
	 * Returns data.count. A code other than "0", a parse error or a missing count all give 0, the
	 * same value as a real count of zero.
	 */
	public static int analyzeLiveNumList(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject object = new JSONObject(jsonObject.getString("data"));
				// getInt also accepts a numeric string such as "12"; a non-numeric value throws
				// and the method returns 0.
				return object.getInt("count");
			}
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Parses data.lunbo into NewsInfo items with classify, title, docid, thumbnail and H5 fields;
	 * no date, source or layout type is set here. Thumbnails take the IMAGETYPE_BIG suffix, where
	 * the list parsers use IMAGETYPE_SMALL.
	 */
	public static ArrayList<NewsInfo> analyzeLunboList(String result) {
		ArrayList<NewsInfo> mLunboList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject lunbo_json = new JSONObject(jsonObject.getString("data"));
				// 新闻列表
				JSONArray jsonArray = new JSONArray(lunbo_json.getString("lunbo"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					NewsInfo item = new NewsInfo();
					item.setContextType((j.getString("classify")));

					// A missing or empty thumbnail becomes "" instead of a url made of the suffix
					// alone.
					if (j.has("thumbnail")) {
						if(TextUtils.isEmpty(j.getString("thumbnail"))){
							item.setPicUrl("");
						}else {
							String pic_url = j.getString("thumbnail") + Consts.IMAGETYPE_BIG;
							item.setPicUrl(pic_url);
						}
					} else {
						item.setPicUrl("");
					}

					if(j.has("h5type")){
						String h5type = j.getString("h5type");
						item.setH5Type(h5type);
					}else{
						item.setH5Type("0");//默认没有H5返回
					}

					// An absent h5contexturl becomes "", so every item gets a value.
					if(j.has("h5contexturl")){
						String h5contexturl = j.getString("h5contexturl");
						item.setH5ContentUrl(h5contexturl);
					}else {
						item.setH5ContentUrl("");
					}

					// title and docid are required; a missing one ends parsing and drops this item
					// and every later one.
					item.setTitle((j.getString("title")));
					String id = j.getString("docid");
					item.setId(id);
					mLunboList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLunboList;
	}

	/**
	 * Reads data.mainNews, which holds sections keyed main1 to main8, and appends all their items
	 * in section order to one flat list. Each key must exist: a missing mainN throws and the list
	 * holds only the earlier sections' items. A section whose text is empty is skipped.
	 */
	public static ArrayList<NewsInfo> analyzeHomeMainNewsList(String result) {
		ArrayList<NewsInfo> mMainNewsList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("code");
			if (status.equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
				// The count of eight is fixed; sections are not found from the keys present.
				for (int i = 0; i < 8; i++) {
					String mainbody = j_mainnews.getString("main" + (i + 1));
					if (!TextUtils.isEmpty(mainbody)) {
						JSONArray ja_main = new JSONArray(mainbody);
						for (int ii = 0; ii < ja_main.length(); ii++) {
							JSONObject j = ja_main.optJSONObject(ii);
							NewsInfo item = new NewsInfo();
							// When both pushtime and showTime exist, showTime is applied last and
							// wins.
							if (j.has("pushtime")) {
								String data = j.getString("pushtime");
								item.setDate(UtilsTools.DataToString(data));
							}
							if (j.has("showTime")) {
								String data = j.getString("showTime");
								item.setDate(UtilsTools.DataToString(data));
							}

							// A missing readPV defaults to "0".
							if (j.has("readPV")) {
								item.setHotNum(j.getString("readPV"));
							} else {
								item.setHotNum("0");
							}
							if (j.has("thumbnail")) {
								if(TextUtils.isEmpty(j.getString("thumbnail"))){
									item.setPicUrl("");
								}else {
									String pic_url = j.getString("thumbnail") + Consts.IMAGETYPE_SMALL;
									item.setPicUrl(pic_url);
								}
							} else {
								item.setPicUrl("");
							}

							if(j.has("h5type")){
								String h5type = j.getString("h5type");
								item.setH5Type(h5type);
							}else{
								item.setH5Type("0");//默认没有H5返回
							}

							if(j.has("h5contexturl")){
								String h5contexturl = j.getString("h5contexturl");
								item.setH5ContentUrl(h5contexturl);
							}else {
								item.setH5ContentUrl("");
							}

							item.setTitle((j.getString("title")));
							String id = j.getString("docid");
							item.setId(id);
							item.setSource(j.getString("source"));
							item.setContextType(j.getString("classify"));
							// Default layout; the image count below may replace it.
							item.setNewsType(PageViewListAdapter.NEWSTYPE);

							// Only images with itype "2" or "3" are kept, each with the small
							// suffix. The count picks the layout: 0 or 2 images keep NEWSTYPE, 1
							// gives BIGPICNEWSTYPE, 3 or more give PICNEWSTYPE; for itypes "1",
							// "2", "3" two urls are kept and the type stays NEWSTYPE.
							if (j.has("images")) {
								JSONArray jsonArray = new JSONArray(j.getString("images"));
								ArrayList<String> mPicList = new ArrayList<>();
								for (int a = 0; a < jsonArray.length(); a++) {
									// getJSONObject throws on a non-object element, which ends the
									// whole parse.
									JSONObject jsona = jsonArray.getJSONObject(a);
									String type = jsona.getString("itype");
									if (!TextUtils.isEmpty(type)) {
										if (type.equals("2") || type.equals("3")) {
											String url = jsona.getString("iurl") + Consts.IMAGETYPE_SMALL;
											mPicList.add(url);
										}
									}
								}
								item.setmPicList(mPicList);
								if (mPicList.size() > 2) {
									item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
								} else if (mPicList.size() == 1) {
									item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
								}
							}
							// Only the first video is used. An empty "videos" array leaves the
							// video path unset.
							if (j.has("videos")) {
								JSONArray jsonArray = new JSONArray(j.getString("videos"));
								if (jsonArray.length() > 0) {
									JSONObject jb = jsonArray.getJSONObject(0);
									// vurl is required on the first video; if it is missing,
									// parsing stops and this item is not added.
									String videoPath = jb.getString("vurl");
									item.setVideoPath(videoPath);
								}
							}
							// An item reaches the list only after title, docid, source and
							// classify have all been read.
							mMainNewsList.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {

		}
		// Only JSONException is caught in this method; any other exception propagates to the
		// caller instead of returning a partial list.
		return mMainNewsList;
	}

	/**
	 * Applies the same per-item mapping as analyzeHomeMainNewsList to the single array
	 * data.behaviorNews, keeping server order.
	 */
	public static ArrayList<NewsInfo> analyzeHomeBehaviorNewsList(String result) {
		ArrayList<NewsInfo> mBehaviorList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("code");
			if (status.equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				JSONArray ja_behavior = new JSONArray(j_main.getString("behaviorNews"));
				// Logs the array length at error level on every call.
				Log.e(TAG, "behaviorNews " + ja_behavior.length());
				for (int i = 0; i < ja_behavior.length(); i++) {
					JSONObject j = ja_behavior.optJSONObject(i);
					NewsInfo item = new NewsInfo();
					if (j.has("pushtime")) {
						String data = j.getString("pushtime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("showTime")) {
						String data = j.getString("showTime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("readPV")) {
						item.setHotNum(j.getString("readPV"));
					} else {
						item.setHotNum("0");
					}
					if (j.has("thumbnail")) {
						if(TextUtils.isEmpty(j.getString("thumbnail"))){
							item.setPicUrl("");
						}else {
							String pic_url = j.getString("thumbnail") + Consts.IMAGETYPE_SMALL;
							item.setPicUrl(pic_url);
						}
					} else {
						item.setPicUrl("");
					}

					if(j.has("h5type")){
						String h5type = j.getString("h5type");
						item.setH5Type(h5type);
					}else{
						item.setH5Type("0");//默认没有H5返回
					}

					if(j.has("h5contexturl")){
						String h5contexturl = j.getString("h5contexturl");
						item.setH5ContentUrl(h5contexturl);
					}else {
						item.setH5ContentUrl("");
					}

					item.setTitle((j.getString("title")));
					String id = j.getString("docid");
					item.setId(id);
					item.setSource(j.getString("source"));
					item.setContextType(j.getString("classify"));
					item.setNewsType(PageViewListAdapter.NEWSTYPE);

					if (j.has("images")) {
						JSONArray jsonArray = new JSONArray(j.getString("images"));
						ArrayList<String> mPicList = new ArrayList<>();
						for (int a = 0; a < jsonArray.length(); a++) {
							JSONObject jsona = jsonArray.getJSONObject(a);
							String type = jsona.getString("itype");
							if (!TextUtils.isEmpty(type)) {
								if (type.equals("2") || type.equals("3")) {
									String url = jsona.getString("iurl") + Consts.IMAGETYPE_SMALL;
									mPicList.add(url);
								}
							}
						}
						item.setmPicList(mPicList);
						// Same layout rule as the main news items: one kept image gives
						// BIGPICNEWSTYPE, three or more give PICNEWSTYPE.
						if (mPicList.size() > 2) {
							item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
						} else if (mPicList.size() == 1) {
							item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
						}
					}
					if (j.has("videos")) {
						JSONArray jsonArray = new JSONArray(j.getString("videos"));
						if (jsonArray.length() > 0) {
							JSONObject jb = jsonArray.getJSONObject(0);
							String videoPath = jb.getString("vurl");
							item.setVideoPath(videoPath);
						}
					}
					// Items are added in array order; a failure partway leaves only the earlier
					// items.
					mBehaviorList.add(item);
				}
			}
		} catch (JSONException e) {

		}
		return mBehaviorList;
	}

	/**
	 * Parses data.noticeNews with the shared date, read count, thumbnail and H5 mapping, but reads
	 * no images or videos.
	 */
	public static ArrayList<NewsInfo> analyzeHomeNoticeNewsList(String result) {
		ArrayList<NewsInfo> mNoticeList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				JSONArray ja_notice = new JSONArray(j_main.getString("noticeNews"));
				for (int i = 0; i < ja_notice.length(); i++) {
					JSONObject j = ja_notice.optJSONObject(i);
					NewsInfo item = new NewsInfo();
					if (j.has("pushtime")) {
						String data = j.getString("pushtime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("showTime")) {
						String data = j.getString("showTime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("readPV")) {
						item.setHotNum(j.getString("readPV"));
					} else {
						item.setHotNum("0");
					}
					if (j.has("thumbnail")) {
						if(TextUtils.isEmpty(j.getString("thumbnail"))){
							item.setPicUrl("");
						}else {
							String pic_url = j.getString("thumbnail") + Consts.IMAGETYPE_SMALL;
							item.setPicUrl(pic_url);
						}
					} else {
						item.setPicUrl("");
					}
					if(j.has("h5type")){
						String h5type = j.getString("h5type");
						item.setH5Type(h5type);
					}else{
						item.setH5Type("0");//默认没有H5返回
					}

					if(j.has("h5contexturl")){
						String h5contexturl = j.getString("h5contexturl");
						item.setH5ContentUrl(h5contexturl);
					}else {
						item.setH5ContentUrl("");
					}
					item.setTitle(j.getString("title"));
					String id = j.getString("docid");
					item.setId(id);
					item.setSource(j.getString("source"));
					item.setContextType(j.getString("classify"));
					// Fixed layout type for every notice item; no image count changes it here.
					item.setNewsType(PageViewListAdapter.NOTICES);
					mNoticeList.add(item);
				}
			}
		} catch (JSONException e) {

		}
		return mNoticeList;
	}

	/**
	 * Returns one NewsInfo for the live block. It comes back with nothing set by this method when
	 * code is not "0" or parsing fails before the lives check. With no lives key, position and
	 * order are both -1; otherwise the main fields come from lives.mianLive and the otherLive
	 * entries become its live list.
	 */
	public static NewsInfo analyzeHomeLiveList(String result) {
		NewsInfo item_main = new NewsInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				if (!j_main.has("lives")) {
					item_main.setPosition(-1);
					item_main.setOrder(-1);
				} else {
					JSONObject j_live = new JSONObject(j_main.getString("lives"));
					// The key is read as spelled, "mianLive"; if it is absent, getString throws
					// and the holder has nothing set.
					JSONObject j_live_main = new JSONObject(j_live.getString("mianLive"));
					if (j_live_main.has("liveImgUrl")) {
						if(TextUtils.isEmpty(j_live_main.getString("liveImgUrl"))){
							item_main.setPicUrl("");
						}else {
							// The main live image takes the big suffix; the other lives below take
							// the small one.
							String imgurl =j_live_main.getString("liveImgUrl")+Consts.IMAGETYPE_BIG;
							item_main.setPicUrl(imgurl);
						}
					} else {
						item_main.setPicUrl("");
					}

					// liveState "liveing" and "end" map to two fixed labels; any other value,
					// including an empty one, maps to the third label, and a missing liveState
					// gives "".
					if (j_live_main.has("liveState")) {
						String state = j_live_main.getString("liveState");
						if ("liveing".equals(state)) {
							state = "直播";
						} else if ("end".equals(state)) {
							state = "回顾";
						} else {
							state = "预告";
						}
						item_main.setState(state);
					} else {
						item_main.setState("");
					}

					if (j_live_main.has("readPV")) {
						item_main.setHotNum(j_live_main.getString("readPV"));
					} else {
						item_main.setHotNum("0");
					}
					if (j_live_main.has("url")) {
						item_main.setNewsUrl(j_live_main.getString("url"));
					} else {
						item_main.setNewsUrl("");
					}
					item_main.setTitle(j_live_main.getString("liveName"));
					// interval is optional, with -1 as its default, while order below is required.
					if(j_live.has("interval")){
						item_main.setPosition(j_live.getInt("interval"));
					}else {
						item_main.setPosition(-1);
					}

					// A missing order throws after the main fields are set, so the caller gets a
					// partly filled holder with no live list.
					item_main.setOrder(j_live.getInt("order"));
					item_main.setNewsType(PageViewListAdapter.LIVETYPE);
					// otherLive is required; its entries become the live list only after the loop
					// finishes.
					JSONArray ja_live = new JSONArray(j_live.getString("otherLive"));
					ArrayList<NewsInfo> mLiveList = new ArrayList<>();
					for (int i = 0; i < ja_live.length(); i++) {
						JSONObject j = ja_live.optJSONObject(i);
						NewsInfo item = new NewsInfo();
						if (j.has("readPV")) {
							item.setHotNum(j.getString("readPV"));
						} else {
							item.setHotNum("0");
						}
						if (j.has("liveImgUrl")) {
							if(TextUtils.isEmpty(j.getString("liveImgUrl"))){
								item.setPicUrl("");
							}else {
								String pic_url = j.getString("liveImgUrl") + Consts.IMAGETYPE_SMALL;
								item.setPicUrl(pic_url);
							}
						} else {
							item.setPicUrl("");
						}
						if (j.has("url")) {
							item.setNewsUrl(j.getString("url"));
						} else {
							item.setNewsUrl("");
						}

						if (j.has("liveState")) {
							String state = j.getString("liveState");
							if ("liveing".equals(state)) {
								state = "直播";
							} else if ("end".equals(state)) {
								state = "回顾";
							} else {
								state = "预告";
							}

							item.setState(state);
						} else {
							item.setState("");
						}

						item.setTitle((j.getString("liveName")));
						mLiveList.add(item);
					}
					// If any otherLive entry fails, this line never runs and the holder has no
					// live list.
					item_main.setLiveList(mLiveList);
				}
			}
		} catch (JSONException e) {

		}
		return item_main;
	}

	/**
	 * Works like analyzeHomeLiveList on data.cibiaoList: an absent key gives position and order
	 * -1; otherwise interval and order are both required, and each list entry keeps cbname, cbid
	 * and imgUrl.
	 */
	public static NewsInfo analyzeHomeQuxianList(String result) {
		NewsInfo item_main = new NewsInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				if (!j_main.has("cibiaoList")) {
					item_main.setPosition(-1);
					item_main.setOrder(-1);
				} else {
					JSONObject j_quxian = new JSONObject(j_main.getString("cibiaoList"));
					item_main.setNewsType(PageViewListAdapter.QUXIANTYPE);
					item_main.setPosition(j_quxian.getInt("interval"));
					item_main.setOrder(j_quxian.getInt("order"));
					JSONArray ja_live = new JSONArray(j_quxian.getString("list"));
					ArrayList<NewsInfo> mSpecialList = new ArrayList<>();
					for (int i = 0; i < ja_live.length(); i++) {
						JSONObject j = ja_live.optJSONObject(i);
						NewsInfo item = new NewsInfo();
						item.setTitle((j.getString("cbname")));
						item.setId(j.getString("cbid"));
						// imgUrl is stored as given, with no size suffix.
						item.setPicUrl(j.getString("imgUrl"));
						mSpecialList.add(item);
					}
					item_main.setLiveList(mSpecialList);
				}
			}
		} catch (JSONException e) {

		}
		return item_main;
	}

	/**
	 * Builds the topic block from data.cqSpecialList: interval and order are required, and each
	 * entry of specials becomes a NewsInfo with picture, content type, detail url, title, id and a
	 * fixed source label.
	 */
	public static NewsInfo analyzeHomeSpecialList(String result) {
		NewsInfo item_main = new NewsInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				if (!j_main.has("cqSpecialList")) {
					item_main.setPosition(-1);
					item_main.setOrder(-1);
				} else {
					JSONObject j_special = new JSONObject(j_main.getString("cqSpecialList"));
					item_main.setNewsType(PageViewListAdapter.SPECIALTYPE2);
					item_main.setPosition(j_special.getInt("interval"));
					item_main.setOrder(j_special.getInt("order"));
					JSONArray ja_live = new JSONArray(j_special.getString("specials"));
					ArrayList<NewsInfo> mSpecialList = new ArrayList<>();
					for (int i = 0; i < ja_live.length(); i++) {
						JSONObject j = ja_live.optJSONObject(i);
						NewsInfo item = new NewsInfo();
						if (j.has("zturl")) {
							if(TextUtils.isEmpty(j.getString("zturl"))){
								item.setPicUrl("");
							}else {
								String pic_url = j.getString("zturl") + Consts.IMAGETYPE_SMALL;
								item.setPicUrl(pic_url);
							}
						} else {
							item.setPicUrl("");
						}

						// Only zth5type "1" gives "h5link"; any other value or a missing key gives
						// "normal".
						if (j.has("zth5type")) {
							String h5type = j.getString("zth5type");
							if(h5type.equals("1")){
								item.setContextType("h5link");
							}else{//默认是普通新闻
								item.setContextType("normal");
							}
						}else{
							item.setContextType("normal");
						}

						// The detail url is built from the topic id and name, which are encoded
						// into the query string.
						String url = Consts.PUBLICSPECAILURL+"productId="+Consts.PRODUCTID+"&zhuantiid="+Uri.encode(j.getString("ztid"))+"&title="+Uri.encode(j.getString("ztname"));
						// Example: ztid "12" and ztname "a b" add "&zhuantiid=12&title=a%20b"
						// after the product id, since Uri.encode turns the space into %20.
						item.setNewsUrl(url);
						item.setTitle(j.getString("ztname"));
						item.setId(j.getString("ztid"));
						// The same fixed source label for every topic entry.
						item.setSource("专题");
						mSpecialList.add(item);
					}
					item_main.setLiveList(mSpecialList);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item_main;
	}

	/**
	 * Compares each of the eight main sections' item count with its pageCount from config and
	 * returns one Boolean per section, true when the section has at least pageCount items. config
	 * must be a JSON array whose element i holds key main(i+1), mapped to an object with
	 * pageCount.
	 */
	public static ArrayList<Boolean> analyzeIsEnoughList(String result, String config) {
		ArrayList<Boolean> mMainNewsList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
				// 拿取配置表的条数
				JSONArray jsonconfig = new JSONArray(config);
				// Example: pageCount 10 for main3 with 7 items puts false at index 2; an empty
				// section is false too.
				for (int i = 0; i < 8; i++) {
					// Fewer than eight config elements, or a missing key, throws and returns only
					// the flags already added.
					JSONObject jconfig = jsonconfig.getJSONObject(i);
					int pageCount = new JSONObject(jconfig.getString("main" + (i + 1))).getInt("pageCount");
					String mainbody = j_mainnews.getString("main" + (i + 1));
					// Starts true; any shortfall sets it to false.
					Boolean isEnough = true;
					if (!TextUtils.isEmpty(mainbody)) {
						JSONArray ja_main = new JSONArray(mainbody);
						int currentlength = ja_main.length();
						if (currentlength < pageCount) {
							isEnough = false;
						}
					} else {
						isEnough = false;
					}
					mMainNewsList.add(isEnough);
				}
			}
		} catch (JSONException e) {

		}
		return mMainNewsList;
	}

	/**
	 * 解析各主新闻栏目首条和末条的时间.
	 * @param result
	 * @param type
	 * @return
	 */
	public static ArrayList<UpdateInfo> analyzeMainNewsUpdateTime(String result, String type) {
		// For each of main1 to main8, takes the field named by type from the first and last item
		// as start and end time, giving one UpdateInfo per section in order.
		ArrayList<UpdateInfo> mUpdateTimeList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONObject j_main = new JSONObject(jsonObject.getString("data"));
				JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
				for (int i = 0; i < 8; i++) {
					String mainbody = j_mainnews.getString("main" + (i + 1));
					if (!TextUtils.isEmpty(mainbody)) {
						JSONArray ja_main = new JSONArray(mainbody);
						int size = ja_main.length();
						// With a single item, first and last are the same object, so start equals
						// end.
						if (size > 0) {
							JSONObject j = ja_main.optJSONObject(0);
							JSONObject b = ja_main.optJSONObject((size - 1));
							UpdateInfo item = new UpdateInfo();
							// The field named by type must exist in both items; otherwise parsing
							// stops and only earlier sections have entries.
							item.setStartTime(j.getString(type));
							item.setEndTime(b.getString(type));
							Log.e(TAG, " result i "+i+" has firstTime "+j.has("fistTime"));
							// The key is checked as spelled, "fistTime"; its presence on the first
							// item turns comparison off.
							if (j.has("fistTime")) {
								item.setNeedCompare(false);
							} else {
								item.setNeedCompare(true);
							}

							Log.e(TAG, "result i :" + i + " start " + j.getString(type) + " end " + b.getString(type));
							mUpdateTimeList.add(item);
						} else {
							// An empty array gets the current date string from UtilsTools as both
							// times, with comparison off.
							UpdateInfo item = new UpdateInfo();
							item.setNeedCompare(false);
							item.setStartTime(UtilsTools.getStringDate());
							item.setEndTime(UtilsTools.getStringDate());
							mUpdateTimeList.add(item);
						}
					} else {
						// Empty section text gets the same placeholder as an empty array, so a
						// full parse yields eight entries.
						UpdateInfo item = new UpdateInfo();
						item.setNeedCompare(false);
						item.setStartTime(UtilsTools.getStringDate());
						item.setEndTime(UtilsTools.getStringDate());
						mUpdateTimeList.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUpdateTimeList;
	}

	/**
	 * Uses the same per-item mapping as the home news parsers, but data is itself the array of
	 * items rather than an object holding one.
	 */
	public static ArrayList<NewsInfo> analyzeNormalNewsList(String result) {
		ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("code");
			if (status.equals("0")) {
				// data must be array text; an object here throws, and the empty list is returned.
				JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					NewsInfo item = new NewsInfo();
					if (j.has("pushtime")) {
						String data = j.getString("pushtime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("showTime")) {
						String data = j.getString("showTime");
						item.setDate(UtilsTools.DataToString(data));
					}
					if (j.has("readPV")) {
						item.setHotNum(j.getString("readPV"));
					} else {
						item.setHotNum("0");
					}
					if (j.has("thumbnail")) {
						if(TextUtils.isEmpty(j.getString("thumbnail"))){
							item.setPicUrl("");
						}else {
							String pic_url = j.getString("thumbnail") + Consts.IMAGETYPE_SMALL;
							item.setPicUrl(pic_url);
						}
					} else {
						item.setPicUrl("");
					}

					if(j.has("h5type")){
						String h5type = j.getString("h5type");
						item.setH5Type(h5type);
					}else{
						item.setH5Type("0");//默认没有H5返回
					}
					if(j.has("h5contexturl")){
						String h5contexturl = j.getString("h5contexturl");
						item.setH5ContentUrl(h5contexturl);
					}else {
						item.setH5ContentUrl("");
					}

					item.setTitle(j.getString("title"));
					item.setContextType(j.getString("classify"));
					String id = j.getString("docid");
					item.setId(id);
					item.setSource(j.getString("source"));
					item.setNewsType(PageViewListAdapter.NEWSTYPE);
					if (j.has("images")) {
						JSONArray imageArray = new JSONArray(j.getString("images"));
						ArrayList<String> mPicList = new ArrayList<>();
						for (int a = 0; a < imageArray.length(); a++) {
							JSONObject jsona = imageArray.getJSONObject(a);
							String type = jsona.getString("itype");
							if (!TextUtils.isEmpty(type)) {
								if (type.equals("2") || type.equals("3")) {
									String url = jsona.getString("iurl") + Consts.IMAGETYPE_SMALL;
									mPicList.add(url);
								}
							}
						}
						item.setmPicList(mPicList);
						if (mPicList.size() > 2) {
							item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
						} else if (mPicList.size() == 1) {
							item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
						}
					}
					if (j.has("videos")) {
						JSONArray ja = new JSONArray(j.getString("videos"));
						if (ja.length() > 0) {
							JSONObject jb = ja.getJSONObject(0);
							String videoPath = jb.getString("vurl");
							item.setVideoPath(videoPath);
						}
					}
					mNormalNewsList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNormalNewsList;
	}

	/**
	 * Parses data as an array of regions, each with _id and name and a nested tabs array whose
	 * tabId and tabName become BigItem entries. A region is added only after all its tabs parse; a
	 * failure stops parsing and keeps the regions finished before it.
	 */
	public static ArrayList<BigInfo> analyzeNormalRegionsList(String result) {
		ArrayList<BigInfo> mNormalNewsList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.optJSONObject(i);
					BigInfo item = new BigInfo();
					item.setTitleid(j.getString("_id"));
					item.setTitlename(j.getString("name"));
					JSONArray ja = new JSONArray(j.getString("tabs"));
					ArrayList<BigItem> itemArrayList = new ArrayList<>();
					for(int m= 0; m<ja.length(); m++) {
						JSONObject jsonObject1 = ja.optJSONObject(m);
						BigItem item1 = new BigItem();
						item1.setItemId(jsonObject1.getString("tabId"));
						item1.setItemName(jsonObject1.getString("tabName"));
						itemArrayList.add(item1);
					}
					// Tab order follows the tabs array.
					item.setItemList(itemArrayList);
					mNormalNewsList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNormalNewsList;
	}
}
