/*
 * Shows a grid of the device's JPEG/PNG images and .mp4 videos, read from MediaStore, behind two
 * leading entries that start photo capture or video recording. Entries whose path already appears
 * in the shared upload list Consts.WGLIST are pre-checked, and capped at five selections. onCreate
 * loads that list from shared preferences. onCreateView builds the grid once, and the commit
 * button writes the list back as JSON and clears it. Tapping a picked file opens it in a viewer
 * via a FileProvider content Uri.
 */
package com.veldara.ugcupload;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.base.utils.UtilsTools;
import com.veldara.ugcupload.adapter.GalleryViewAdapter;
import com.veldara.ugcupload.entity.MediaModel;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.CheckUtil;
import com.veldara.ugcupload.util.Consts;
import com.veldara.ugcupload.util.SharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

	private GalleryViewAdapter mVideoAdapter;
	private GridView mVideoGridView;
	/**
	 * Grid data: index 0 is the capture placeholder, index 1 the record placeholder, then images,
	 * then videos, in MediaStore order.
	 */
	private	ArrayList<MediaModel> mGalleryModelList;
	private ArrayList<String> mSelectedItems = new ArrayList<String>();
	private View mView;
	public Button commit;
	public TextView committxt;
	private	Cursor mCursor;
	private Cursor mImageCursor;
	private final static String MEDIA_DATA = "_data";
	/**
	 * Video query target; images are queried separately from MediaStore.Images.
	 */
	private final static Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private String fileName;
    public SharedPreferencesHelper helper=null;
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The helper must exist before getUploadInfoList runs on the next line, since that read
        // goes through it.
        helper = SharedPreferencesHelper.getInstance(getActivity(),"UgcUpload");
        Consts.WGLIST = getUploadInfoList();
        // SELECTCOUNT starts as the number of persisted tasks and feeds the "n/5" label built in
        // onCreateView.
        Consts.SELECTCOUNT = Consts.WGLIST.size();
    }
	/**
	 * Column index of the file path in mCursor, set by initPhoneVideo.
	 */
	private	int mDataColumnIndex;
	public GalleryFragment() {
		// The instance is retained across configuration changes, so mView and the adapter survive
		// and onCreateView can reuse them.
		setRetainInstance(true);
	}

	/**
	 * Arguments are an empty Bundle; nothing is read back from them here.
	 */
	public static GalleryFragment newInstance() {
		Bundle args = new Bundle();
		GalleryFragment fragment = new GalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Both stored capture paths are cleared on every view creation, including when the cached
		// view is reused.
		helper.putString(Consts.IMGURL, "");
		helper.putString(Consts.VIDEOURL, "");
		// The layout is inflated and the grid filled only on first creation; later calls return
		// the same view.
		if (mView	== null) {
			mView	= inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
			mVideoGridView = mView.findViewById(R.id.gridViewFromMediaChooser);
			commit = mView.findViewById(R.id.commit);
			committxt = mView.findViewById(R.id.committxt);
			committxt.setText(Consts.SELECTCOUNT+"/5");
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Persisting also empties WGLIST, so the selection survives only through
					// preferences until the next onCreate reloads it.
					AddUploadInfoList(Consts.WGLIST);
					getActivity().onBackPressed();
				}
			});
			initVideos();
		} else {

			// 把已经创建好的View parent一定要清除掉，不然会报错
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
           if(mVideoAdapter == null || mVideoAdapter.getCount() == 0) {
               Toast.makeText(getActivity(), "没有视频数据", Toast.LENGTH_SHORT).show();
           }
		}

		return mView;
	}
	/**
	 * Anything not ending in jpeg, jpg or png (case-insensitive) counts as video, e.g. "a.GIF"
	 * returns true and "b.JPG" false.
	 */
	public boolean isVideo(String name){
			if(name.toLowerCase().endsWith("jpeg") ||
					name.toLowerCase().endsWith("jpg") ||
					name.toLowerCase().endsWith("png")){
				return false;
			}else{
		return true;
			}
	}
	/**
	 * 获取视频
	 */
	public void initVideos() {
		try {
			String[] projection = new String[] {MEDIA_DATA,MediaStore.Video.Media._ID};
			// Newest first by DATE_TAKEN. The cursor must stay open while setAdapter runs, because
			// initPhoneVideo reads it there; the finally block closes it only afterwards.
			mCursor = getActivity().getContentResolver().query(MEDIA_EXTERNAL_CONTENT_URI,
					projection,
					null,
					null,
					MediaStore.Video.Media.DATE_TAKEN + " DESC");
			setAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A failed query leaves mCursor null, so the close is guarded.
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//重置已选数量
		Consts.SELECTCOUNT = 0;
	}

	/**
	 * 获取本地的图片
	 */
	private void initPhoneImages() {
		try {
			String[] projection = new String[] {MEDIA_DATA,MediaStore.Images.Media._ID};
			// Same pattern as initVideos: setImg consumes the cursor before the finally block
			// closes it.
			mImageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection,
					null,
					null,
					MediaStore.Images.Media.DATE_TAKEN + " DESC");
			setImg(mImageCursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mImageCursor != null) {
				mImageCursor.close();
			}
		}
	}

	private void initPhoneVideo() {
		// Reads rows by absolute position, so the earlier moveToFirst does not change which rows
		// are visited.
		int count = mCursor.getCount();
		if (count > 0) {
			mDataColumnIndex	= mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			mCursor.moveToFirst();
			for(int i	= 0;i < count;i++){
				mCursor.moveToPosition(i);
				String id	= mCursor.getString(mDataColumnIndex);
				// The suffix test is case-sensitive: "clip.mp4" is kept, "clip.MP4" is not.
				if(id.endsWith(".mp4")){
					MediaModel mediaModel	= new MediaModel();
					mediaModel.setUrl(id);
					mediaModel.setCheck(false);
					mGalleryModelList.add(mediaModel);
				}
			}
		} else {
			Toast.makeText(getActivity(), "没有视频数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取本地的图片
	 */
	private void setImg(Cursor cursor) {
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int dataID = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// Only rows whose path passes isJPGORPNG become grid entries; the check is
				// case-insensitive.
				if(isJPGORPNG(cursor.getString(dataID).toString())){
					MediaModel mediaModel=new MediaModel();
					mediaModel.setUrl(cursor.getString(dataID).toString());
					mediaModel.setCheck(false);
					mGalleryModelList.add(mediaModel);
				}
			}

		} else {
			Toast.makeText(getActivity(), "暂无图片数据", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 判断是否为jpg/png图片
	 */
	public boolean isJPGORPNG(String name){
		if(name.toLowerCase().endsWith("jpeg") ||
				name.toLowerCase().endsWith("jpg") ||
				name.toLowerCase().endsWith("png")){
			return true;
		}
		return false;
	}
	/**
	 * 设置GRide的adapter
	 */
	private void setAdapter() {
		// The list is rebuilt from scratch on each call, and the two placeholders must be added
		// first so the click handler can identify them by position 0 and 1.
		mGalleryModelList	= new ArrayList<MediaModel>();
		//拍摄和录制
		MediaModel mediaModel1	= new MediaModel();
		mediaModel1.setUrl("img");
		MediaModel mediaModel	= new MediaModel();
		mediaModel.setUrl("vid");
		mGalleryModelList.add(mediaModel1);
		mGalleryModelList.add(mediaModel);
		initPhoneImages();
		initPhoneVideo();
		// Marks every grid entry whose url equals the path of any entry in WGLIST. The match is by
		// exact string, with grid size times list size comparisons.
		for(int i = 0;i < mGalleryModelList.size();i++){
			for(int j = 0;j < Consts.WGLIST.size();j ++){
				if(mGalleryModelList.get(i).getUrl().equals(Consts.WGLIST.get(j).getPath())){
					mGalleryModelList.get(i).setCheck(true);
				}
			}
		}
		mVideoAdapter		= new GalleryViewAdapter(getActivity(), 0, mGalleryModelList);
		// The adapter holds a back-reference to this fragment.
		mVideoAdapter.videoFragment	= this;
		mVideoGridView.setAdapter(mVideoAdapter);
		mVideoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					MediaModel mediaModel= ((GalleryViewAdapter)parent.getAdapter()).getItem(position);
					File file = new File(mediaModel.url);
					Intent openVideo = new Intent(Intent.ACTION_VIEW);
					openVideo.setDataAndType(Uri.fromFile(file), "video/*");
					startActivity(openVideo);
					return false;
				}
		});

		mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {
				final MediaModel mMediaModel	= ((GalleryViewAdapter)adapterView.getAdapter()).getItem(position);
					// Capture and record start only while fewer than five items are selected;
					// positions from 2 on are handled below regardless of the count.
					if (Consts.WGLIST.size() < 5) {
						if (position == 0) {
							DateFormat format = new DateFormat();
							// The file name is the current time in the "yyyyMMdd_hhmmss" pattern
							// plus ".jpg", saved under ROOT_DIR/myImage.
							String date = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
							File dir = new File(Consts.ROOT_DIR+"/myImage/");
							if(!dir.exists()){
								dir.mkdirs();
							}
							fileName=Consts.ROOT_DIR+"/myImage/"+date;
							Intent intent;
							// Up to API 23 a plain file Uri is passed to the camera; newer
							// releases get a FileProvider content Uri with read and write grants.
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
								intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								File file = new File(fileName);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							} else {
								intent = new Intent();
								intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
								File file = new File(fileName);
								Uri contentUri = FileProvider.getUriForFile(getContext(), "com.evterio.firsteye", file);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
								intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							}
							// The target path is stored before launching, so the result handling
							// for request code 1 can find the photo.
							helper.putString(Consts.IMGURL,fileName);
							startActivityForResult(intent, 1);
						} else if (position == 1) {
							//录制
							//录制和拍摄限制只能上传一个
							if (checkHasSelectVideo()) {
								UtilsTools.showShortToast(getActivity(), "最多只能上传一个视频资源");
							}else {
								Intent it = new Intent(getActivity(), VideoRotateActivity.class);
								startActivity(it);
								getActivity().onBackPressed();
							}
						}
					}
				if(position != 0 && position != 1){
					File file = new File(mMediaModel.url);
					if(mMediaModel.getUrl().endsWith(".mp4")){
						Intent openVideo = new Intent(Intent.ACTION_VIEW);
						openVideo.setDataAndType(FileProvider.getUriForFile(getContext(), "com.evterio.firsteye", file), "video/*");
						openVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(openVideo);
					}else{
						Intent open = new Intent(Intent.ACTION_VIEW);
						open.setDataAndType(FileProvider.getUriForFile(getContext(), "com.evterio.firsteye", file), "image/*");
						open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(open);
					}
				}
			}
		});
		// This registration replaces the earlier long-click listener. Returning true consumes the
		// long press, so the tap handler does not also run.
		mVideoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick( AdapterView<?> adapterView, View view, int position, long id ) {
				final MediaModel mMediaModel	= ((GalleryViewAdapter)adapterView.getAdapter()).getItem(position);
					File file = new File(mMediaModel.url);
					if(mMediaModel.getUrl().endsWith(".mp4")){
						Intent openVideo = new Intent(Intent.ACTION_VIEW);
						openVideo.setDataAndType(FileProvider.getUriForFile(getContext(), "com.evterio.firsteye", file), "video/*");
						openVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(openVideo);
					}else{
						Intent open = new Intent(Intent.ACTION_VIEW);
						open.setDataAndType(FileProvider.getUriForFile(getContext(), "com.evterio.firsteye", file), "image/*");
						open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(open);
					}
				return true;
			}
		});
	}

	/**
	 * @return the videoAdapter
	 */
	public GalleryViewAdapter getAdapter() {
		if (mVideoAdapter != null) {
			return mVideoAdapter;
		} else {
			return null;
		}
	}
	/**
	 * Returns true as soon as one entry in WGLIST has type "video"; an empty list gives false.
	 */
	private boolean checkHasSelectVideo(){
		for (int i=0;i<Consts.WGLIST.size();i++){
			if (Consts.WGLIST.get(i).getType().equals("video")){
				return true;
			}
		}
		return false;
	}
	public ArrayList<String> getSelectedVideoList() {
		return mSelectedItems;
	}
	//把任务列表更新到sp中
	private void AddUploadInfoList(ArrayList<MediaWengaoInfo>  mVradInfoList){
		// Each task becomes one JSON object with nine fields. A JSONException skips only that
		// task.
		JSONArray	  mArray	= new JSONArray();
		for(int i = 0;i < mVradInfoList.size();i++){
			MediaWengaoInfo vradInfo	= mVradInfoList.get(i);
			JSONObject 	   mJSONObject	= new JSONObject();

			try {
				mJSONObject.put("title", vradInfo.getTitle());
				mJSONObject.put("path", vradInfo.getPath());
				mJSONObject.put("type", vradInfo.getType());
				mJSONObject.put("state", vradInfo.getState());
				mJSONObject.put("progress", vradInfo.getProgress());
				mJSONObject.put("content", vradInfo.getContent());
				mJSONObject.put("reportor", vradInfo.getReportor());
				mJSONObject.put("token", vradInfo.getToken());
				mJSONObject.put("finishLength", vradInfo.getFinishLength());

				mArray.put(mJSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Overwrites the whole ALLTASKS value, so tasks removed from WGLIST are dropped from
		// storage as well.
		helper.putString(Consts.ALLTASKS, mArray.toString());
		Consts.WGLIST.clear();
	}
	private ArrayList<MediaWengaoInfo> getUploadInfoList() {
		String all_task_str = helper.getString(Consts.ALLTASKS);
		Log.d("GalleryFragment", "all upload task :" + all_task_str);
		ArrayList<MediaWengaoInfo>  mUploadInfoList = new ArrayList<MediaWengaoInfo>();
		mUploadInfoList.clear();
		// Parsing happens only when CheckUtil accepts the stored string; otherwise an empty list
		// is returned.
		if(CheckUtil.checkNotNull(all_task_str)) {
			try {
				JSONArray mJSONArray = new JSONArray(all_task_str);
				for(int i = 0; i < mJSONArray.length();i++) {
					MediaWengaoInfo mediaWengaoInfo = new MediaWengaoInfo();
					JSONObject      mJSONObject = mJSONArray.getJSONObject(i);

					// getString and getLong throw when a key is missing. The catch then ends the
					// loop, and the method returns the tasks parsed up to that point.
					mediaWengaoInfo.setTitle(mJSONObject.getString("title"));
					mediaWengaoInfo.setContent(mJSONObject.getString("content"));
					mediaWengaoInfo.setPath(mJSONObject.getString("path"));
					mediaWengaoInfo.setProgress(mJSONObject.getLong("progress"));
					mediaWengaoInfo.setReportor(mJSONObject.getString("reportor"));
					mediaWengaoInfo.setType(mJSONObject.getString("type"));
					mediaWengaoInfo.setState(mJSONObject.getString("state"));
					mediaWengaoInfo.setToken(mJSONObject.getString("token"));
					mediaWengaoInfo.setFinishLength(mJSONObject.getLong("finishLength"));

					mUploadInfoList.add(mediaWengaoInfo);

				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}

		return mUploadInfoList;
	}
}
