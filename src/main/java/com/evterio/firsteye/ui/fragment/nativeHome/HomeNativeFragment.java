/*
 * Hosts the main screen: it embeds the tab content, and on first entry it shows a welcome splash
 * with an optional ad GIF and sound. When the static guideFinish flag is false, it fetches the
 * welcome ad and starts a five-second countdown on mHandler that ends in loadMainActivity;
 * otherwise loadMainActivity runs at once. loadMainActivity hides the splash and frees the player,
 * and it may open the ad link or the detail argument by posting a StartBrotherEvent, which this
 * same fragment receives in startBrother and starts. Media events from EventBus become messages on
 * myHandler, which opens an image viewer or a video page. The ad GIF is cached on disk under a
 * name taken from its URL.
 */
package com.evterio.firsteye.ui.fragment.nativeHome;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateUgcMediaEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.network.SSLContextUtil;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.fragment.home.LiveTabFragment;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.fragment.home.SearchTabFragment;
import com.evterio.firsteye.ui.fragment.home.VideoDetailFragment;
import com.evterio.firsteye.ui.fragment.task.SaveLogTask;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.firsteye.utls.onAirUpdateVersion;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 主界面
 */
public class HomeNativeFragment extends BaseLazyMainFragment implements View.OnClickListener {
    /**
     * Static, so it outlives this instance: loadMainActivity sets it to true, and every later
     * instance skips the splash and calls loadMainActivity(false) straight away. loading also
     * plays the welcome sound only while it is still false.
     */
    public static boolean guideFinish = false; //标记是否为启动APP，用于判断是否广告页面和欢迎页面

    private TextView mSkip;
    private RelativeLayout mWelcomeLayout;

    /**
     * Message codes for mHandler only; INITIMAGES also has the value 0 but goes to myHandler, so
     * the codes do not clash.
     */
    private final int LOADMAINACTIVITY = 0;
    private final int SKIPTIME = 1;

    /**
     * Static and written by loading; WriteStringToFile reads it when the download completes to
     * name the cache file, so it uses whatever URL was stored last.
     */
    private static String url;
    /**
     * Ad target link. While it is empty, tapping the GIF does nothing and loadMainActivity never
     * opens the ad page.
     */
    private String linkurl;
    /**
     * Taken from the "detail" argument; when it is not empty, loadMainActivity opens it as a news
     * page or a web page.
     */
    private String detatilContext;
    private MediaPlayer mPlayer;
    private String detailTitle;

    private TextView liveNum;

    /**
     * Codes for myHandler, set in updateMediaInfo from the event type.
     */
    private static final int INITIMAGES=0;
    private static final int INITVIDEO=1;
    private static final int INITLANDVIDEO=2;


    /**
     * No "title" is stored, so detailTitle becomes null and any web page opened from the detail
     * gets a null title.
     */
    public static HomeNativeFragment newInstance(String detail) {
        Bundle args = new Bundle();
        HomeNativeFragment fragment = new HomeNativeFragment();
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }
    public static HomeNativeFragment newInstance(String detail,String title) {
        Bundle args = new Bundle();
        HomeNativeFragment fragment = new HomeNativeFragment();
        args.putString("detail", detail);
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_native, container, false);
        // Paired with the unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        // getArguments() is only non-null when the fragment was built through one of the
        // newInstance methods.
        detatilContext= getArguments().getString("detail");
        detailTitle = getArguments().getString("title");
        initView(view);

        return view;
    }

    private void initView(View view){

        loadRootFragment(R.id.main_layout, HomeNativeTabFragment.newInstance());

        view.findViewById(R.id.search).setOnClickListener(this);
        view.findViewById(R.id.live).setOnClickListener(this);
        liveNum = view.findViewById(R.id.live_num);

        gifImage=(GifImageView)view.findViewById(R.id.gif_bg);

        mSkip = view.findViewById(R.id.skip);
        mWelcomeLayout = view.findViewById(R.id.welcome_layout);
        mSkip.setOnClickListener(this);
        gifImage.setOnClickListener(this);
        // Only the first entry of the process shows the splash; the countdown closes it even when
        // the ad request fails or returns no ad.
        if(!guideFinish) {

            getWelcomeADFromTask();
            // Starts the countdown. With second at 5, the first tick (about 1
            // s) shows the skip button and the fifth tick (about 5 s) posts LOADMAINACTIVITY.
            mHandler.sendEmptyMessageDelayed(SKIPTIME,1000);
        }else{
            // No ad was shown, so only the detail argument, if any, can be opened.
            loadMainActivity(false);

        }
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Refreshes the live badge when the lazy fragment is first shown.
        getLiveNumFromTask();
    }

    @Subscribe
    public void startBrother(StartBrotherEvent event) {
        // Every navigation posted by loadMainActivity arrives here, so this fragment starts the
        // target on top of itself, then refreshes the live badge.
        start(event.targetFragment);
        getLiveNumFromTask();
    }

    @Subscribe
    public void updateMediaInfo(final UpdateUgcMediaEvent event) {
        // An unrecognized type leaves what at its default of 0, the same as INITIMAGES, with obj
        // null, so the image branch fails to parse it and shows nothing.
        Message msg=new Message();
        if(event.type.equals("video")){
            msg.what=INITVIDEO;
            msg.obj=event.urls;
        }else if(event.type.equals("video_land")){
            msg.what=INITLANDVIDEO;
            msg.obj=event.urls;
            msg.arg1=event.position;
        }else if(event.type.equals("image")){
            msg.what=INITIMAGES;
            msg.obj=event.urls;
        }
        // Hands the work to the thread that created myHandler, so the fragment transaction or
        // dialog is not made from the EventBus posting thread.
        myHandler.sendMessage(msg);
    }

    /**
     * Asks for the welcome ad with the company and product ids. When "data" holds an object, its
     * imgUrl and linkUrl go to loading; a failure is ignored and the splash keeps its layout
     * default until the countdown ends.
     */
    private void getWelcomeADFromTask(){
        String url = Consts.GETWELCOME;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("productId",Consts.PRODUCTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d("GETWELCOMEurl",url);
        Log.d("GETWELCOMEparam","----------"+param);
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("欢迎页", "----------"+response.get().toString());
                JSONObject jb;
                try {
                    jb = new JSONObject(response.get().toString());
                    if(jb.has("data")){
                        String  data = jb.getString("data");
                        // getString turns a JSON null into the text "null", which is why that
                        // string is checked as well.
                        if(data == null || data.equals("null")){
                            //没广告
                        }else {
                            JSONObject jsonObject = new JSONObject(jb.getString("data"));
                            // getString throws if either key is missing, and the catch below then
                            // skips loading, so no link is set.
                            String url = jsonObject.getString("imgUrl");
                            String linkurl = jsonObject.getString("linkUrl");
                            loading(url,linkurl);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Fetches the count of live streams: a count of 0 hides the badge, and any other count is
     * shown as text. Failures leave the badge as it was.
     */
    private void getLiveNumFromTask(){
        String url = Consts.GETLIVENUM;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("liveState", "1");
            jsonObject.put("productId",Consts.PRODUCTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                int liveNumber=AnalyzeResultTools.analyzeLiveNumList(response.get().toString());
                // The response can arrive before the view is bound, in which case it is dropped.
                if(liveNum!=null){
                    if(liveNumber==0) {
                        liveNum.setVisibility(View.GONE);
                    }
                    else{
                        liveNum.setText(""+liveNumber);
                        liveNum.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Drops the pending countdown so no tick runs loadMainActivity or touches mSkip after the
        // views are gone.
        mHandler.removeMessages(SKIPTIME);
        mHandler.removeMessages(LOADMAINACTIVITY);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gif_bg:
                // Without a link the tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(linkurl)){
                    return;
                }
                // Cancels the countdown first so loadMainActivity does not run a second time when
                // the next tick fires.
                mHandler.removeMessages(LOADMAINACTIVITY);
                mHandler.removeMessages(SKIPTIME);
                loadMainActivity(true);
                break;
            case R.id.skip:
                mHandler.removeMessages(LOADMAINACTIVITY);
                mHandler.removeMessages(SKIPTIME);
                loadMainActivity(false);
                break;
            case R.id.live:

                getLiveNumFromTask();
                start(LiveTabFragment.newInstance("normal", Consts.LIVEURL));
                break;
            case R.id.search:
                // Search needs the network; without it a toast is shown and the current screen
                // stays.
                if(!UtilsTools.isNetworkAvailable(getActivity())){
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                    return;
                }
                if (!UtilsTools.isNetworkAvailable(getActivity())) {
                    UtilsTools.showShortToast(getActivity(),"网络不给力，请检查网络");
                    return;
                }

                // Refreshes the badge before leaving, so it is up to date when the user comes
                // back.
                getLiveNumFromTask();
                start(SearchTabFragment.newInstance());
                break;
            default:
                break;

        }
    }

    /**
     * Plays the welcome sound, stores the link and image URL, then shows the cached GIF if it is
     * on disk. Otherwise it shows the default frame and downloads the GIF into the cache, so a
     * freshly downloaded ad only appears on a later launch.
     */
    private void loading(String url, String linkurl){
        mPlayer = null;

        // getContext() is null once the fragment is detached, and no sound is wanted after the
        // splash has ended.
        if (getContext() != null && !guideFinish) {

            AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate modes get no sound.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                mPlayer = MediaPlayer.create(getContext(), R.raw.music);
                mPlayer.start();
            }
        }
        this.linkurl = linkurl;
        HomeNativeFragment.url = url;

        try {
            if(TextUtils.isEmpty(url)) {
                gifImage.setBackgroundResource(R.drawable.openframe);
            }else {
                // For example, a URL whose path ends in "/img/ad.gif" gives the file
                // Consts.ROOT_DIR + "ad.gif".
                String name = fileNameFromUrl(url);
                File file = new File(Consts.ROOT_DIR + name);
                if(file.exists()){
                    // A cached file that is not a valid GIF makes this throw, and the outer catch
                    // falls back to the default frame.
                    GifDrawable gifFromPath = new GifDrawable(Consts.ROOT_DIR + name);
                    gifImage.setImageDrawable(gifFromPath);
                    Log.e("欢迎页", "---------------------------");
                    Log.e("欢迎页", "---------------------------");
                    Log.e("欢迎页", "---------------------------");
                }else{
                    gifImage.setBackgroundResource(R.drawable.openframe);
                    // Each download gets its own queue, which onFinish stops after success or
                    // failure.
                    final RequestQueue requestQueue = NoHttp.newRequestQueue();
                    Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
                    // Always goes to the network, because the disk file above is the cache.
                    request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
                    // When no SSL context is available, the request keeps the library's default
                    // socket factory.
                    SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
                    if (sslContext != null) {
                        request.setSSLSocketFactory(sslContext.getSocketFactory());
                    }
                    request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

                    requestQueue.add(0, request, new OnResponseListener<String>() {
                        @Override
                        public void onStart(int what) {

                        }

                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            // The raw bytes are kept instead of the string body, so the GIF data
                            // is not altered by character decoding.
                            WriteStringToFile(response.getByteArray());
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                            gifImage.setBackgroundResource(R.drawable.openframe);
                        }

                        @Override
                        public void onFinish(int what) {
                            // Stops this one-off queue so its threads do not linger.
                            requestQueue.stop();
                        }
                    });
                }
            }
        }catch (Exception e){
            gifImage.setBackgroundResource(R.drawable.openframe);

            e.printStackTrace();
        }

    }

    public GifImageView gifImage;

    /**
     * Writes the downloaded bytes to the cache path named from the static url. If the write fails,
     * the partial file is deleted so a truncated GIF is not found by file.exists() on the next
     * launch and treated as cached.
     */
    private void WriteStringToFile(byte[] result) {
        try {
            String name = fileNameFromUrl(url);
            String home_adUrl = Consts.ROOT_DIR + name;

            FileOutputStream fos;

            fos = new FileOutputStream(home_adUrl);

            try {
                fos.write(result);

                fos.close();
            } catch (Exception e) {
                fos.close();
                new File(home_adUrl).delete();
                throw e;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the last path segment and keeps only the part after any separator, then rejects an
     * empty name, "." and "..", so the file always lands directly in ROOT_DIR. A segment such as
     * "x/y.gif" becomes "y.gif". A URL with no path, a null URL (Uri.parse throws) or any other
     * error gives "welcome.gif".
     */
    private static String fileNameFromUrl(String url) {
        String name = "welcome.gif";
        try {
            String segment = Uri.parse(url).getLastPathSegment();
            if (segment != null) {
                String base = new File(segment).getName();
                if (!TextUtils.isEmpty(base) && !".".equals(base) && !"..".equals(base)) {
                    name = base;
                }
            }
        } catch (Exception e) {

        }
        return name;
    }

    /**
     * Seconds left on the splash. It is never reset, so the countdown runs once per instance.
     */
    private int second = 5;

    private void loadMainActivity(boolean isAd) {
        mWelcomeLayout.setVisibility(View.GONE);
        // Set before anything else so that any later instance, including one created by
        // navigation, skips the splash.
        guideFinish = true;
        // 退出欢迎页面的时候把MediaPlayer释放了
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // The ad link is followed only when the GIF was tapped; the skip button and the timeout
        // fall through to the detail argument.
        if (isAd && !TextUtils.isEmpty(linkurl)) {
            EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", linkurl, getString(R.string.app_name),"")));
        } else {
            if (!TextUtils.isEmpty(detatilContext)) {
                try {
                    // A URI with no path gives a null segment, and the exception lands in the
                    // catch, which opens the detail as a web page instead.
                    if (Uri.parse(detatilContext).getLastPathSegment().equals("text_detail.html")) {
                        EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(detatilContext)));
                    } else {
                        EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", detatilContext,detailTitle,"")));
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", detatilContext,detailTitle,"")));
                }
            }
        }
        // Checks for an app update, then records a login entry, each time the splash ends or is
        // bypassed.
        new onAirUpdateVersion(getActivity()).CheckUpdateVersion("YOUR_APP_ID","YOUR_APP_KEY",false);
        /**
         * 统计登陆量
         */
        setDataToServer("loginLog","");//1 登陆统计
    }
    /**
     * Runs on the thread that created the fragment. Image messages carry a JSON string with a
     * "pics" array and a start "index"; a parse error shows nothing. Video messages carry the
     * video data for VideoDetailFragment.
     */
    Handler myHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INITIMAGES:
                    JSONObject jb;
                    try {
                        jb = new JSONObject((String)msg.obj);
                        JSONArray ja =new JSONArray(jb.getString("pics"));
                        ArrayList<String> mPics=new ArrayList<String>();
                        for(int i=0;i<ja.length();i++){
                            String url = ja.getString(i);
                            Log.d("updateMediaInfo","url :"+url);
                            mPics.add(url);
                        }
                    // The viewer opens at this index within mPics.
                    int position = jb.getInt("index");
                        new ImageShowerUtil(getActivity()).show(mPics,position);
                    }catch (Exception e){
                    }

                    break;
                case INITVIDEO:
                    // Portrait video always opens at position 0.
                    start(VideoDetailFragment.newInstance((String) msg.obj,VideoDetailFragment.PORTRAIT,0));
                    break;
                case INITLANDVIDEO:
                    // Landscape video uses arg1, copied from the event's position.
                    start(VideoDetailFragment.newInstance((String) msg.obj,VideoDetailFragment.LANDSCAPE,msg.arg1));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Drives the countdown started in initView. Each SKIPTIME tick decrements second and
     * reschedules itself one second later: 5 to 4 shows the skip button, then 3, 2 and 1 only
     * reschedule, and 0 posts LOADMAINACTIVITY.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADMAINACTIVITY:
                    loadMainActivity(false);
                    break;
                case SKIPTIME:
                    second--;
                    mSkip.setText("跳过");

                    if (second == 0) {
                        // Posted rather than called directly, so onClick can still remove it with
                        // removeMessages before it runs.
                        mHandler.sendEmptyMessage(LOADMAINACTIVITY);
                    } else if(second == 4){
                        mSkip.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(SKIPTIME, 1000);

                    } else {
                        mHandler.sendEmptyMessageDelayed(SKIPTIME, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds a usage log record from type, timestamp, product id and a nested logInfo with the
     * stored user id and nickname. repeatDest is added only when the type is "repeatLog".
     * SaveLogTask then sends it with POST to a URL built from the log prefix, company id and user
     * id.
     */
    public void setDataToServer(String type,String overaddress){

        String userid=UtilsTools.getUserId(getContext());
        String URL = Consts.LOGUR+Consts.COMPANYID+"/app/"+userid+"/LogService/v1/userLog/saveLog/";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("accessToken", "123456");
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            if(type.equals("repeatLog")){
                jsonObject.put("repeatDest",overaddress);
            }
            jsonObject.put("productId", Consts.PRODUCTID);
            JSONObject j = new JSONObject();
            j.put("loginTime", new Date());
            j.put("loginName", UtilsTools.getNickName(getContext()));
            j.put("userName", UtilsTools.getNickName(getContext()));
            j.put("userId", userid);
            j.put("terminalType", "android");
            jsonObject.put("logInfo", j);

            jsonObject.put("createTime", new Date());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SaveLogTask topTask = new SaveLogTask(getContext(), Consts.POST, URL,jsonObject);
        // Each call starts its own thread, so the request runs off the main thread and nothing
        // here waits for its result.
        Thread t = new Thread(topTask);
        t.start();
    }


}
