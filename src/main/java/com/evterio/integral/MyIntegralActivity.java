/*
 * Shows the user's points, their tasks and the points history on one page. The score first comes
 * from the intent and is replaced only by queryScore, which runs after a sign-in. loadTaskList
 * fills the shared taskList that the task adapter reads, while the history lives in
 * IntegralDetailFragment. The page registers with EventBus in onCreate and unregisters in
 * onDestroy, so backHome can close it only between those two calls.
 */
package com.evterio.integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.integral.adapter.IntegralTaskAdapter;
import com.evterio.integral.event.TaskBackEvent;
import com.evterio.integral.fragment.IntegralDetailFragment;
import com.evterio.integral.http.Api;
import com.evterio.integral.model.TaskDescModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分: the score, the task list (daily tasks with sign-in, then one-time tasks) and the
 * points history. A share or read task closes this page; HomeActivity then shows the home tab.
 */
public class MyIntegralActivity extends BaseActivity {

    private static final String SCORE = "score";

    private TextView scoreTv;

    /** Section titles and tasks, in the order the task adapter shows them. */
    private final List<TaskDescModel> taskList = new ArrayList<>();

    private IntegralTaskAdapter taskAdapter;

    private IntegralDetailFragment detailFragment;

    /**
     * score is the one the caller last read; the page shows it until a sign-in here changes it.
     */
    public static void launch(Activity activity, int score) {
        Intent intent = new Intent(activity, MyIntegralActivity.class);
        intent.putExtra(SCORE, score);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initViews();
        // Paired with the unregister in onDestroy; backHome receives events only between the two
        // calls.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            detailFragment = IntegralDetailFragment.newInstance();
            // On a first start the fragment is created and kept in this field, so the sign-in
            // callback can ask it for new data.
            getSupportFragmentManager().beginTransaction().add(R.id.container, detailFragment).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up rather than added again; the cast assumes the container holds this type.
            detailFragment = (IntegralDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        loadTaskList();
    }

    private void initViews() {
        mViewStatusBarPlace.setBackgroundColor(Color.WHITE);
        setTitle("我的积分");
        rlTilte.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(null, Typeface.BOLD);
        ivBack.setImageResource(R.drawable.base_icon_back_black);
        scoreTv = findViewById(R.id.score_tv);
        // When the extra is absent this shows 0 until a sign-in triggers queryScore.
        scoreTv.setText("" + getIntent().getIntExtra(SCORE, 0));
        RecyclerView taskRecycler = findViewById(R.id.task_recycler);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new IntegralTaskAdapter(taskList);
        // A sign-in changes the score, the history and the sign-in task's progress.
        taskAdapter.setSignCallback(() -> {
            queryScore();
            loadTaskList();
            detailFragment.requestData(1);
        });
        taskRecycler.setAdapter(taskAdapter);
    }

    /**
     * 任务列表: data {dailyTask: [...], onlyTask: [...]}. Each part gets a title row; daily tasks
     * keep the model's default type (1), one-time tasks get type 2.
     */
    private void loadTaskList() {
        DefaultHttpManager.getInstance().callForStringData(1, Api.loadMyTaskList(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // An answer that is empty, has a code other than 0 or has no data leaves the
                // current list untouched.
                if (response == null || TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                if (object == null || object.getIntValue("code") != 0 || object.getJSONObject("data") == null) {
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                List<TaskDescModel> daily = JSON.parseArray(data.getString("dailyTask"), TaskDescModel.class);
                List<TaskDescModel> only = JSON.parseArray(data.getString("onlyTask"), TaskDescModel.class);
                // A part that parses to null or to an empty list gets neither a title nor rows;
                // for example, two daily tasks and no one-time tasks give three rows: the 每日任务
                // title and the two tasks.
                taskList.clear();
                if (daily != null && !daily.isEmpty()) {
                    taskList.add(title("每日任务"));
                    taskList.addAll(daily);
                }
                if (only != null && !only.isEmpty()) {
                    taskList.add(title("一次性任务"));
                    for (TaskDescModel model : only) {
                        // Setting type 2 is what separates one-time rows from daily rows, which
                        // keep whatever type the parsed model carries.
                        model.setTaskType(2);
                        taskList.add(model);
                    }
                }
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed load only logs the error, and the page keeps the last list shown.
                error.printStackTrace();
            }
        });
    }

    /**
     * Builds a section header row: type 0 with the title text in the rule-name field and no other
     * values set.
     */
    private static TaskDescModel title(String name) {
        TaskDescModel model = new TaskDescModel();
        model.setTaskType(0);
        model.setIntagralRuleName(name);
        return model;
    }

    /**
     * 查询分数
     */
    private void queryScore() {
        Map<String, String> reqBody = new HashMap<>();
        // Asks for the signed-in user's record; the answer is read as a UserInfo, and only code 0
        // with data present updates the score text.
        reqBody.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryFansById(), reqBody, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    scoreTv.setText("" + userInfo.getData().getIntegralScore());
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 去分享 / 去阅读: HomeActivity switches to the home tab, and this page gets out of the way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(TaskBackEvent backEvent) {
        // Closing is all this page does for the event; the event's content is not read.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further event reaches the page while it
        // is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean showTopImage() {
        return false;
    }
}
