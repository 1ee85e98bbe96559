/*
 * Shows a grid for choosing up to five media items to upload, backed by the static list
 * Consts.WGLIST and by a JSON copy of it in the "UgcUpload" preferences. onCreate loads the saved
 * list into WGLIST. onCreateView builds the grid, querying MediaStore once for photos and videos.
 * Grid position 0 starts the camera, position 1 opens the video screen, and any other tile opens
 * the file in a viewer. The commit button writes WGLIST back under ALLTASKS and empties it, so the
 * next onCreate rebuilds it from the stored copy. Captured photos are added by
 * GalleryActivity.onActivityResult through the IMGURL path saved here.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.core.content.FileProvider;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.ugcUpload.adapter.GalleryViewAdapter;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaModel;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends SupportFragment {

    private GridView mVideoGridView;
    private View mView;
    private GalleryViewAdapter mVideoAdapter;
    private ArrayList<String> mSelectedItems = new ArrayList<String>();
    public SharedPreferencesHelper helper = null;
    private String fileName;
    public Button commit;
    public TextView committxt;
    /**
     * Video query result; it is only valid inside initVideos, which closes it once setAdapter has
     * read it.
     */
    private Cursor mCursor;
    private int mDataColumnIndex;
    private Cursor mImageCursor;
    private static final String MEDIA_DATA = MediaStore.Video.Media.DATA;
    private static final Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private ArrayList<MediaModel> mGalleryModelList;
    /**
     * The fragment is retained, so mView and the adapter survive configuration changes and
     * onCreateView reuses them.
     */
    public GalleryFragment() {
        setRetainInstance(true);
    }

    public static GalleryFragment newInstance() {
        Bundle args = new Bundle();

        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = SharedPreferencesHelper.getInstance(getActivity(), "UgcUpload");
        // Rebuilds the shared list from preferences on each creation; SELECTCOUNT holds the count
        // as it was at this moment for the "n/5" label.
        Consts.WGLIST = getUploadInfoList();
        Consts.SELECTCOUNT = Consts.WGLIST.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears any capture path left from an earlier visit, so GalleryActivity only adds a photo
        // taken from this screen.
        helper.putString(Consts.IMGURL, "");
        helper.putString(Consts.VIDEOURL, "");
        if (mView == null) {
            mView = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
            mVideoGridView = (GridView) mView.findViewById(R.id.gridViewFromMediaChooser);
            commit = (Button)mView.findViewById(R.id.commit);
            committxt = (TextView)mView.findViewById(R.id.committxt);
            // Shows the count against the limit of five, e.g. "3/5" when three entries were saved.
            committxt.setText(Consts.SELECTCOUNT + "/5");
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //TODO 确认选择返回到具体的之前的页面
                    AddUploadInfoList(Consts.WGLIST);
                    getActivity().onBackPressed();
                }
            });
            initVideos();
        } else {
            // A retained view may still be attached to the container of a previous activity; it
            // has to be detached before it can be returned again.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            if(mVideoAdapter == null || mVideoAdapter.getCount() == 0){
                Toast.makeText(getActivity(), "没有视频数据", Toast.LENGTH_SHORT).show();
            }
        }
        return mView;
    }

    public boolean isVideo(String path) {
        return !path.toLowerCase().endsWith("jpeg") && !path.toLowerCase().endsWith("jpg")
                && !path.toLowerCase().endsWith("png");
    }
    public void initVideos() {
        try {
            String[] proj = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };

            // Lists external videos newest first. Only the path column is read later, and
            // setAdapter must run while the cursor is open because the finally block closes it.
            mCursor = getActivity().getContentResolver().query(MEDIA_EXTERNAL_CONTENT_URI, proj, null,
                    null, "datetaken DESC");
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Consts.SELECTCOUNT = 0;
    }

    private void initPhoneImages() {
        try {
            String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
            // Same query for photos; setImg reads the cursor fully before the finally block closes
            // it.
            mImageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    "datetaken DESC");
            setImg(mImageCursor);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (mImageCursor != null) {
                mImageCursor.close();
            }
        }
    }

    private void initPhoneVideo() {

        // Only entries whose path ends exactly in ".mp4" are kept, so "clip.MP4" or "clip.3gp" is
        // skipped. On an empty result a toast is shown instead.
        int count = mCursor.getCount();
        if (count > 0)
        {
            // The column index is looked up once, because every row of the cursor has the same
            // columns.
            mDataColumnIndex = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            mCursor.moveToFirst();
            for (int i = 0; i < count; i++)
            {
                mCursor.moveToPosition(i);
                String url = mCursor.getString(mDataColumnIndex);
                if(url.endsWith(".mp4"))
                {
                    MediaModel m = new MediaModel();
                    m.setUrl(url);
                    m.setCheck(false);
                    mGalleryModelList.add(m);
                }
            }
        }
        else
            Toast.makeText(getActivity(),"没有视频数据",Toast.LENGTH_SHORT).show();
    }

    private void setImg(Cursor imagecursor)
    {
        if (imagecursor.getCount() > 0) {

            for(int i = 0; i < imagecursor.getCount(); i++)
            {
                imagecursor.moveToPosition(i);
                // 获取图片的路径
                int dataColumnIndex =
                        imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Keeps only paths that isJPGORPNG accepts, case-insensitively, so "a.JPG" is kept
                // and "a.gif" is not.
                if(isJPGORPNG(imagecursor.getString(dataColumnIndex).toString()))
                {
                    MediaModel galleryModel = new MediaModel();
                    galleryModel.setUrl(imagecursor.getString(dataColumnIndex).toString());
                    galleryModel.setCheck(false);
                    mGalleryModelList.add(galleryModel);
                }
            }
        }
        else
            Toast.makeText(getActivity(),"暂无图片数据",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for paths ending in jpeg, jpg or png in any case, e.g. "IMG.Jpeg".
     */
    public boolean isJPGORPNG(String path)
    {
        return  path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith("jpg")
                || path.toLowerCase().endsWith("png");
    }

    private void setAdapter()
    {
        // Order matters here: the two placeholder entries "img" and "vid" must stay at positions 0
        // and 1, because the click handlers treat those positions as the camera and video tiles.
        // Photos follow, then .mp4 videos.
        mGalleryModelList = new ArrayList<MediaModel>();
        MediaModel galleryModel = new MediaModel();
        galleryModel.setUrl("img");
        MediaModel galleryModel1 = new MediaModel();
        galleryModel1.setUrl("vid");
        mGalleryModelList.add(galleryModel);
        mGalleryModelList.add(galleryModel1);
        initPhoneImages();
        initPhoneVideo();
        // Marks as checked every tile whose path equals a path already in WGLIST, so earlier
        // choices show as selected. This compares every tile with every entry, e.g. 200 tiles
        // against 3 entries makes 600 comparisons.
        for(int i = 0; i < mGalleryModelList.size(); i++)
        {
            for(int j = 0; j < Consts.WGLIST.size(); j++)
            {
               if(mGalleryModelList.get(i).getUrl().equals(Consts.WGLIST.get(j).getPath()))
               {
                   mGalleryModelList.get(i).setCheck(true);
               }
            }
        }
        mVideoAdapter = new GalleryViewAdapter(getActivity(), 0, mGalleryModelList);
        // The adapter gets a back reference to this fragment.
        mVideoAdapter.videoFragment = this;
        mVideoGridView.setAdapter(mVideoAdapter);

        // View video on long click
        mVideoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryViewAdapter adapter = (GalleryViewAdapter)parent.getAdapter();
                MediaModel galleryModel = adapter.getItem(position);
                // Play video intent invoke
                File file = new File(galleryModel.url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                startActivity(intent);
                return false;
            }
        });
        // Open play selected video
        mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryViewAdapter adapter = (GalleryViewAdapter) parent.getAdapter();
                MediaModel galleryModel = adapter.getItem(position);
                // The camera and video tiles act only while fewer than five entries are queued; at
                // five a tap on them does nothing.
                if (Consts.WGLIST.size() < 5)
                {
                    if (position == 0)
                    {
                        DateFormat df = new DateFormat();
                        String name = df.format("yyyyMMdd_hhmmss",
                                Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        File file = new File(Consts.ROOT_DIR + "/myImage/");
                        if (!file.exists())
                        {
                            file.mkdirs();
                        }
                        // The photo goes to ROOT_DIR/myImage/ under a timestamp name ending in
                        // ".jpg". The directory is created above if it is missing.
                        fileName = Consts.ROOT_DIR + "/myImage/" + name;

                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes through the app's FileProvider (authority as in the
                        // manifest), with write access granted: a file:// Uri is refused on API 24+.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                                "com.evterio.firsteye", new File(fileName)));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Stored before launching so GalleryActivity.onActivityResult can find the
                        // file once the camera returns.
                        helper.putString(Consts.IMGURL, fileName);
                        startActivityForResult(intent, 1);

                    }
                    else if (position == 1)
                    {
                        // At most one video may be queued; a second attempt only shows a toast.
                        if(checkHasSelectVideo())
                            UtilsTools.showShortToast(getActivity(), "最多只能上传一个视频资源");
                        else
                        {
                            Intent tent = new Intent(getActivity(), VideoRotateActivity.class);
                            startActivity(tent);
                            // The video screen is started and this screen is closed in the same
                            // step.
                            getActivity().onBackPressed();
                        }
                    }
                }

                // Media tiles open whatever the count, since viewing a file doesn't queue it. The
                // ".mp4" suffix picks the video MIME type, anything else is opened as an image.
                if (position != 0 && position != 1)
                {
                    File file = new File(galleryModel.url);
                    // Play video intent invoke
                    if (galleryModel.getUrl().endsWith(".mp4")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                                "com.evterio.firsteye", file), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                                "com.evterio.firsteye", file), "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                }
            }
        });

        // Long-pressing a media tile opens it the same way as a tap. The two action tiles consume
        // the press and do nothing, so a long press never starts the camera.
        mVideoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryViewAdapter adapter = (GalleryViewAdapter) parent.getAdapter();
                MediaModel galleryModel = adapter.getItem(position);
                if (position == 0 || position == 1) {
                    return true;
                }
                File file = new File(galleryModel.url);
                // Play video intent invoke
                if (galleryModel.getUrl().endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                            "com.evterio.firsteye", file), "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                            "com.evterio.firsteye", file), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    public GalleryViewAdapter getAdapter() {
        return mVideoAdapter != null ? mVideoAdapter : null;
    }

    /**
     * Returns true as soon as any queued entry has the type "video", the value
     * GalleryActivity.isVideo yields for any non-jpeg/jpg/png path.
     */
    private boolean checkHasSelectVideo()
    {
        for(int i = 0; i < Consts.WGLIST.size(); i++)
        {
            if(Consts.WGLIST.get(i).getType().equals("video"))
                return true;
        }
        return false;
    }
    /**
     * Get selected videos
     *
     * @return arraylist - selected videos
     */
    public ArrayList<String> getSelectedVideoList() {
        return mSelectedItems;
    }

    /**
     * Writes every entry as a JSON object under ALLTASKS, using the keys getUploadInfoList reads.
     * An entry that throws JSONException is left out. WGLIST is then emptied, so the preferences
     * hold the only copy until the next onCreate.
     */
    private void AddUploadInfoList(ArrayList<MediaWengaoInfo> mListInfo) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < mListInfo.size(); i++) {
            MediaWengaoInfo mInfo = mListInfo.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("title", mInfo.getTitle());
                json.put("path", mInfo.getPath());
                json.put("type", mInfo.getType());
                json.put("state", mInfo.getState());
                json.put("progress", mInfo.getProgress());
                json.put("content", mInfo.getContent());
                json.put("reportor", mInfo.getReportor());
                json.put("token", mInfo.getToken());
                json.put("finishLength", mInfo.getFinishLength());
                ja.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.putString(Consts.ALLTASKS, ja.toString());
        Consts.WGLIST.clear();
    }

    /**
     * Parses ALLTASKS back into entries. A null or empty value gives an empty list. Every key must
     * be present; because the try wraps the whole loop, a missing key or bad value stops parsing,
     * and only the entries read before it are returned.
     */
    private ArrayList<MediaWengaoInfo> getUploadInfoList() {
        String result = helper.getString(Consts.ALLTASKS);
        Log.d("GalleryFragment", "all upload task :" + result);
        ArrayList<MediaWengaoInfo> mListInfo = new ArrayList<MediaWengaoInfo>();
        mListInfo.clear();
        if (CheckUtil.checkNotNull(result)) {
            try {
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    MediaWengaoInfo mInfo = new MediaWengaoInfo();
                    JSONObject jb = ja.getJSONObject(i);

                    mInfo.setTitle(jb.getString("title"));
                    mInfo.setContent(jb.getString("content"));
                    mInfo.setPath(jb.getString("path"));
                    mInfo.setProgress(jb.getLong("progress"));
                    mInfo.setReportor(jb.getString("reportor"));
                    mInfo.setType(jb.getString("type"));
                    mInfo.setState(jb.getString("state"));
                    mInfo.setToken(jb.getString("token"));
                    mInfo.setFinishLength(jb.getLong("finishLength"));
                    mListInfo.add(mInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mListInfo;
    }
}
