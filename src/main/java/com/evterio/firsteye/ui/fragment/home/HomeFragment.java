/*
 * Hosts the home tab fragment in a container and covers it with a welcome overlay that shows an
 * animated background and plays a sound clip until a countdown ends. A Handler drives the
 * countdown: SKIPTIME messages arrive once a second and decrement `second`. When two seconds
 * remain the skip label appears, and at zero a LOADMAINACTIVITY message hides the overlay. Tapping
 * the image or the skip label cancels both messages and hides the overlay at once. The static
 * guideFinish flag, set when the overlay hides, makes later views skip it. Event-bus subscriptions
 * and a download-complete receiver are registered in onCreateView and released in onDestroyView.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.StartDetailEvent;
import com.evterio.firsteye.task.SearchWelcomeTask;
import com.evterio.firsteye.ui.fragment.fourth.MyUgcTabFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
    private static final int REQ_MSG = 10;
    /**
     * Static, so it holds for every instance in the process; once true, initView hides the overlay
     * immediately instead of starting the animation and countdown.
     */
    public static boolean guideFinish = false;

    public GifImageView gifImage;
    private TextView mSkip;
    private String linkurl;
    private RelativeLayout mWelcomeLayout;




    private MediaPlayer mPlayer;

    /**
     * Reacts to any download-complete broadcast, not one matched to a stored id. The installer
     * intent always points at firsteye.apk in the public Downloads directory; the intent's own
     * data is only logged.
     */
    BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {//客户端接收下载任务是否完成的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("receiver",intent.getAction()+"");
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
            {

                SharedPreferences sp = context.getSharedPreferences("firsteye",Context.MODE_PRIVATE);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d("HOME_FRAGMENT",intent.getData()+"");
                i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+
                        Environment.DIRECTORY_DOWNLOADS,"firsteye.apk")),"application/vnd.android.package-archive");
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("downloadId",0l);
                editor.commit();
                context.startActivity(i);
            }

        }
    };
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance()
    {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so the value passed to the last loading() call survives into new instances; initView
     * passes it back into loading(), and it starts as null.
     */
    private static String url;
    private SharedPreferencesHelper helper;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Only a fresh creation adds HomeTabFragment; after a state restore the child is restored
        // with the rest of the saved state, and adding it again would stack a duplicate.
        if (savedInstanceState == null)
        {
            loadRootFragment(R.id.fl_tab_container, HomeTabFragment.newInstance());
        }
        helper = SharedPreferencesHelper.getInstance(this,"firsteye");

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so both calls must stay tied to the view lifecycle.
        EventBus.getDefault().register(this);
        initView(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the hosting activity, so the matching unregisterReceiver in onDestroyView
        // must run while getActivity() is still non-null.
        getActivity().registerReceiver(mHeadsetReceiver,filter);
        return view;
    }

    /**
     * Countdown in seconds, decremented by each SKIPTIME tick; it is never reset.
     */
    private int second = 5;
    private final int LOADMAINACTIVITY = 0;
    private final int SKIPTIME = 1;




    /**
     * Binds the overlay views and either starts the welcome sequence, whose first tick comes one
     * second later, or hides the overlay at once when guideFinish is already set.
     */
    private void initView(View view)
    {
        gifImage = (GifImageView) view.findViewById(R.id.gif_bg);

        mSkip = (TextView) view.findViewById(R.id.skip);
        mWelcomeLayout = (RelativeLayout) view.findViewById(R.id.welcome_layout);
        mSkip.setOnClickListener(this);
        gifImage.setOnClickListener(this);
        if (!guideFinish)
        {
            loading(url, "");
            mHandler.sendEmptyMessageDelayed(SKIPTIME, 1000);
        }
        else
        {
            loadMainActivity(false);
        }
    }

    @Subscribe
    public void startBrother(StartBrotherEvent event)
    {
        // Targets that are MyUgcTabFragment instances are ignored by this subscriber; all others
        // are pushed with start().
        if (!(event.targetFragment instanceof MyUgcTabFragment))
            start(event.targetFragment);

    }

    @Subscribe
    public void updateUIevent(StartDetailEvent event)
    {
        start(event.targetFragment);
    }

    /**
     * 销毁消息队列
     */
    @Override
    public void onDestroyView()
    {
        // Removing pending messages keeps the handler from touching mSkip or mWelcomeLayout after
        // the view is gone, and the player is stopped and released so audio cannot outlive the
        // view.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mHeadsetReceiver);
        mHandler.removeMessages(SKIPTIME);
        mHandler.removeMessages(LOADMAINACTIVITY);
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.gif_bg:
                // Both messages are cancelled first so a pending tick cannot call loadMainActivity
                // again after the overlay has been dismissed.
                mHandler.removeMessages(LOADMAINACTIVITY);
                mHandler.removeMessages(SKIPTIME);
                loadMainActivity(true);
                break;
            case R.id.skip:
                mHandler.removeMessages(LOADMAINACTIVITY);
                mHandler.removeMessages(SKIPTIME);
                loadMainActivity(false);
                break;

            default:
                break;
        }
    }

    /**
     * 从服务器获取欢迎页面图片地址
     */
    public void getWelcomeInfo()
    {

        // Builds the request body from the company and product ids and runs SearchWelcomeTask on a
        // new thread, keeping the network call off the main thread; a JSON error only logs.
        JSONObject jb = new JSONObject();
        try
        {
            jb.put("companyId", Consts.COMPANYID);
            jb.put("productId", Consts.PRODUCTID);
            SearchWelcomeTask topTask = new SearchWelcomeTask(this, Consts.POST, Consts.GETWELCOME, jb);

            Thread t = new Thread(topTask);
            t.start();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tick trace with `second` starting at 5: ticks at 1s, 2s and 3s leave 4, 3 and 2, and at 2
     * the skip label becomes visible; ticks at 4s and 5s leave 1 and 0, and at 0 LOADMAINACTIVITY
     * is posted, so the overlay hides about five seconds after initView.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case LOADMAINACTIVITY:
                    loadMainActivity(false);
                    break;

                case SKIPTIME:
                    second--;
                    mSkip.setText("跳过");
                    if (second == 0)
                    {
                        mHandler.sendEmptyMessage(LOADMAINACTIVITY);
                    }
                    else if (second == 2)
                    {
                        mSkip.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(SKIPTIME, 1000);
                    }
                    else
                    {
                        mHandler.sendEmptyMessageDelayed(SKIPTIME, 1000);
                    }

                    break;
                default:
                    break;

            }

        }
    };

    /**
     * 读取图片资源，显示欢迎动画
     */
    public void loading(String url, String linkurl)
    {
        // The background is always the openframe drawable whatever url is passed; url is kept in
        // the static field for the next view.
        this.linkurl = linkurl;
        HomeFragment.url = url;
        gifImage.setBackgroundResource(R.drawable.openframe);

        mPlayer = null;
        // The player is created only while the fragment is attached to a context; otherwise
        // mPlayer stays null, and the release paths skip it.
        if (getContext()!=null)
        {
            mPlayer = MediaPlayer.create(getContext(), R.raw.music);
            mPlayer.start();
        }
    }



    /**
     * 加载主view
     */
    private void loadMainActivity(boolean isAd)
    {
        // A second call finds mPlayer null, so it only hides the layout again and sets the flag.
        mWelcomeLayout.setVisibility(View.GONE);
        guideFinish = true;
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

    }

}
