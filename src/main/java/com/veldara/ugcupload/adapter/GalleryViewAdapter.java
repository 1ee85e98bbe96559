/*
 * Backs a media-picker grid: each cell shows a Glide-loaded thumbnail and a checkbox, and checking
 * a cell adds an upload entry to shared static state in Consts (SELECTCOUNT and WGLIST). Selection
 * is capped at five entries, of which at most one may be a video. Cells whose url is "img" at
 * position 0 or "vid" at position 1 show a fixed drawable and no checkbox. The public
 * videoFragment field supplies isVideo, the toast activity and the counter text, so it has to be
 * assigned before the user taps a checkbox.
 */
package com.veldara.ugcupload.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.utils.UtilsTools;
import com.veldara.ugcupload.GalleryFragment;
import com.veldara.ugcupload.R;
import com.veldara.ugcupload.entity.MediaModel;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.Consts;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class GalleryViewAdapter extends ArrayAdapter<MediaModel> {
	/**
	 * The same list handed to ArrayAdapter; the overrides read it directly, and the checkbox
	 * handler changes its items' check flags.
	 */
	private List<MediaModel> mGalleryModelList;
	private Context mContext;
	LayoutInflater viewInflater;
	private HashMap<Integer, View> viewMap;
	/**
	 * Screen width in pixels, read only when a cell is inflated; each image is sized to a third of
	 * it, e.g. 1080 px gives 360x360 cells.
	 */
	private int mWidth;
	public GalleryFragment videoFragment;
	private SparseBooleanArray selectArray = new SparseBooleanArray();

	public GalleryViewAdapter(Context context, int textViewResourceId,
			List<MediaModel> objects) {
		super(context, textViewResourceId, objects);
		mGalleryModelList = objects;
		this.mContext = context;
		viewInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mGalleryModelList.size();
	}

	@Override
	public MediaModel getItem(int position) {
		return mGalleryModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		final ViewHolder listenerHolder;
		Log.d("position--", position + "");
		MediaModel _iconModel = mGalleryModelList.get(position);
		// Only a fresh cell inflates and caches its child views; a recycled cell reuses the holder
		// kept in its tag.
		if (view == null) {
			mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			view = viewInflater.inflate(
					R.layout.view_grid_item_media_chooser, viewGroup, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			holder.smalic = (ImageView) view.findViewById(R.id.smalic);
			holder.child_checkbox = (CheckBox) view
					.findViewById(R.id.child_checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Sizing runs on every bind, so recycled cells also get the third-of-width square.
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.imageView
				.getLayoutParams();
		params.width = mWidth / 3;
		params.height = mWidth / 3;
		holder.imageView.setLayoutParams(params);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		listenerHolder = holder;

		// A new listener is attached on each bind because it captures this position, so a recycled
		// cell's checkbox acts on the item it now shows.
		holder.child_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
                        // only react to changes made by the user
                        if (!buttonView.isPressed()) return;

						// Below the cap of five, a check may add an entry; at or above it, only
						// unchecks are accepted.
						if (Consts.SELECTCOUNT < 5) {
							// Unchecking lowers the count and removes the first WGLIST entry whose
							// path equals this item's url.
							if (!isChecked) {
								Consts.SELECTCOUNT--;
								mGalleryModelList.get(position).setCheck(false);
								for (int i = 0; i < Consts.WGLIST.size(); i++) {
									if (Consts.WGLIST.get(i).getPath()
											.equals(mGalleryModelList
													.get(position).getUrl())) {
										Consts.WGLIST.remove(i);
										break;
									}
								}
							} else if (checkHasSelectVideo() && videoFragment.isVideo(mGalleryModelList.get(position).getUrl())) {
								// A second video is rejected while one is queued; the box is
								// reverted with the listener detached, so the reverting setChecked
								// does not re-enter this handler.
								UtilsTools.showShortToast(videoFragment.getActivity(),
										"最多只能上传一个视频资源");
								listenerHolder.child_checkbox.setOnCheckedChangeListener(null);
								listenerHolder.child_checkbox.setChecked(false);
								listenerHolder.child_checkbox.setOnCheckedChangeListener(this);
							} else {
								mGalleryModelList.get(position).setCheck(true);
								// The new entry starts in WAIT state with zero finished length,
								// and its title is the file name.
								MediaWengaoInfo info = new MediaWengaoInfo();
								File file = new File(mGalleryModelList.get(
										position).getUrl());
								info.setPath(mGalleryModelList.get(position)
										.getUrl());
								info.setState(MediaWengaoInfo.WAIT);
								info.setContent("");
								info.setTitle(file.getName());
								if (videoFragment.isVideo(mGalleryModelList
										.get(position).getUrl())) {
									info.setType("video");
								} else {
									info.setType("image");
								}
								info.setFinishLength(0);
								info.setReportor("");
								info.setToken("");
								try {
									// Progress holds the file size here; if the size lookup
									// throws, it is set to -1.
									info.setProgress(UtilsTools.getFileSize(file));
								} catch (Exception e) {
									info.setProgress(-1);
									e.printStackTrace();
								}
								Consts.SELECTCOUNT++;
								Consts.WGLIST.add(info);
							}
						} else {
							// At the cap, unchecking still frees a slot, while a new check is
							// reverted the same way as the video case.
							if (!isChecked) {
								Consts.SELECTCOUNT--;
								mGalleryModelList.get(position).setCheck(false);
								for (int i = 0; i < Consts.WGLIST.size(); i++) {
									if (Consts.WGLIST
											.get(i)
											.getPath()
											.equals(mGalleryModelList.get(
													position).getUrl())) {
										Consts.WGLIST.remove(i);
										break;
									}
								}
							} else {
								UtilsTools.showShortToast(videoFragment.getActivity(),
										"最多只能上传五个资源");
								listenerHolder.child_checkbox.setOnCheckedChangeListener(null);
								listenerHolder.child_checkbox.setChecked(false);
								listenerHolder.child_checkbox.setOnCheckedChangeListener(this);
							}
						}

						// Counter text reads as the count over five, e.g. "3/5".
						videoFragment.committxt.setText(Consts.SELECTCOUNT
								+ "/5");

					}
				});
		// The check state is restored after the listener is attached; the isPressed guard keeps
		// this programmatic change from touching the count or WGLIST.
		if (_iconModel.isCheck()) {
			holder.child_checkbox.setChecked(true);
		} else {
			holder.child_checkbox.setChecked(false);
		}

		// The placeholder is reset first so a recycled cell does not show the previous item's
		// image while the new one loads.
		holder.imageView.setImageResource(R.drawable.ugc_ic_loading);
		// Urls ending in .mp4 show the smalic overlay, and the load is skipped when the image
		// view's tag equals "video".
		if (_iconModel.url.endsWith(".mp4")) {
			if (!holder.imageView.getTag().equals("video")) {
				holder.smalic.setVisibility(View.VISIBLE);
				RequestOptions options = new RequestOptions();
				options.placeholder(R.drawable.ugc_ic_loading)
						.error(R.drawable.ugc_ic_loading)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				Glide.with(mContext).load(_iconModel.url.toString())
						.apply(options)
						.into(holder.imageView);
			}
		} else if (!_iconModel.url.equals("vid")
				&& !_iconModel.url.equals("img")) {
			// Any other real path hides the overlay and loads as an image; the "img" and "vid"
			// markers never reach Glide.
			holder.smalic.setVisibility(View.GONE);
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.ugc_ic_loading)
					.error(R.drawable.ugc_ic_loading)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext).load(_iconModel.url.toString())
					.apply(options)
					.into(holder.imageView);
		}
		// && binds tighter than ||, so this reads (position 0 and "img") or (position 1 and
		// "vid").
		if (position == 0 && _iconModel.url.equals("img")
				|| _iconModel.url.equals("vid") && position == 1) {
			holder.child_checkbox.setVisibility(View.GONE);
			holder.smalic.setVisibility(View.GONE);
			if (position == 0 && _iconModel.url.equals("img")) {
				holder.imageView.setImageResource(R.drawable.paishezhaopian);
			} else if (_iconModel.url.equals("vid") && position == 1) {
				holder.imageView.setImageResource(R.drawable.paisheshipin);
			}
		} else {
			holder.child_checkbox.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Returns true if any queued entry has type "video"; this is how the single-video rule is
	 * enforced.
	 */
	private boolean checkHasSelectVideo() {
		for (int i = 0; i < Consts.WGLIST.size(); i++) {
			if (Consts.WGLIST.get(i).getType().equals("video")) {
				return true;
			}
		}
		return false;
	}

	class ViewHolder {
		ImageView imageView;
		CheckBox child_checkbox;
		ImageView smalic;
	}
}
