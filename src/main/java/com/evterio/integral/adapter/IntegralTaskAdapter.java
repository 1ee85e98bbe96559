/*
 * Renders the points task list with three row kinds, chosen by each model's getTaskType. Type 0 is
 * a section title, type 1 is a daily task with a progress bar and an action button, and any other
 * value is a one-time task. getItemViewType drives onCreateViewHolder, and onBindViewHolder then
 * branches on the holder class. On a daily row, tapping the button either posts a TaskBackEvent
 * for share and read tasks or calls sign. sign sends a request and, on success, marks the button
 * as signed and notifies the optional SignCallback.
 */
package com.evterio.integral.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.ToastUtils;
import com.evterio.integral.R;
import com.evterio.integral.constant.TaskType;
import com.evterio.integral.event.TaskBackEvent;
import com.evterio.integral.http.Api;
import com.evterio.integral.model.TaskDescModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分任务列表adapter
 */
public class IntegralTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the list passed to the constructor, used as given. getItemCount tolerates null, but
     * getItemViewType and onBindViewHolder index into the list directly.
     */
    private List<TaskDescModel> taskDescModels;
    /**
     * This may stay null. A successful sign-in then updates only the button.
     */
    private SignCallback signCallback;

    public void setSignCallback(SignCallback signCallback) {
        this.signCallback = signCallback;
    }

    public IntegralTaskAdapter(List<TaskDescModel> models) {
        taskDescModels = models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType here is the model's getTaskType, returned by getItemViewType. Any value
        // besides 0 and 1, for example 2, gets the one-time task layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_title, parent, false);
            return new TaskTitleViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_task, parent, false);
            return new DailyTaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_only_task, parent, false);
            return new OnlyTaskViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskDescModel model = taskDescModels.get(position);
        if (holder instanceof DailyTaskViewHolder) {
            DailyTaskViewHolder dailyHolder = (DailyTaskViewHolder) holder;
            dailyHolder.titleTv.setText(model.getIntagralRuleName());
            // 设置描述
            dailyHolder.descTv.setText("获得" + model.getOnceScore() + "积分，最高每日" + model.getSumLimit() + "积分");
            // 设置进度条
            dailyHolder.seekBar.setMax(model.getSumLimit());
            // The bar's maximum is the daily limit and its progress is the score earned so far.
            // For example, onceScore 5, sumLimit 20 and score 10 give a half-filled bar and
            // "10/20".
            dailyHolder.seekBar.setProgress(model.getScore());
            dailyHolder.progressTv.setText(model.getScore() + "/" + model.getSumLimit());
            // 设置状态
            // 5:分享, 18:阅读, 31:签到
            int integralTaskType = model.getIntegralTaskType();
            boolean complete = model.isComplete();

            // The button is re-enabled first because holders are recycled. Without this, a row
            // bound earlier as signed in would stay disabled for a different task.
            dailyHolder.statusTv.setEnabled(true);
            // The task type decides the button text. A type matching none of the three branches
            // keeps the text from a previous binding, but still gets the background and the click
            // listener below.
            if (TaskType.SHARE_NEWS == integralTaskType) {
                if (complete) {
                    dailyHolder.statusTv.setText("已完成");
                } else {
                    dailyHolder.statusTv.setText("去分享");
                }
            } else if (TaskType.READ_NEWS == integralTaskType) {
                if (complete) {
                    dailyHolder.statusTv.setText("已完成");
                } else {
                    dailyHolder.statusTv.setText("去阅读");
                }
            } else if (TaskType.SIGN == integralTaskType) {
                if (complete) {
                    dailyHolder.statusTv.setText("已签到");
                    dailyHolder.statusTv.setEnabled(false);
                } else {
                    dailyHolder.statusTv.setText("签到");
                }
            }
            // The background follows isComplete for every daily type, not only for sign-in.
            setStatusDrawable(dailyHolder.statusTv, complete);
            // The type is read from the model when the tap happens. Share and read buttons are
            // never disabled, so tapping them after completion still posts the event.
            dailyHolder.statusTv.setOnClickListener(view -> {
                int type = model.getIntegralTaskType();
                if(type == TaskType.SHARE_NEWS || type == TaskType.READ_NEWS){
                    // The event goes to the default EventBus. Whatever subscribes to TaskBackEvent
                    // handles the navigation away.
                    EventBus.getDefault().post(new TaskBackEvent());
                }else if(type == TaskType.SIGN){
                    sign(dailyHolder.statusTv);
                }
            });
            // Returning true consumes every touch, so the user cannot drag the bar and it only
            // displays progress.
            dailyHolder.seekBar.setOnTouchListener((view, motionEvent) -> true);
        } else if (holder instanceof OnlyTaskViewHolder) {
            OnlyTaskViewHolder onlyHolder = (OnlyTaskViewHolder) holder;
            onlyHolder.titleTv.setText(model.getIntagralRuleName());
            // 设置描述
            onlyHolder.descTv.setText("获得" + model.getSumLimit() + "积分，只可获得一次");
            onlyHolder.progressTv.setText(model.getScore() + "/" + model.getSumLimit());
            // 设置进度条
            onlyHolder.seekBar.setMax(model.getSumLimit());
            onlyHolder.seekBar.setProgress(model.getScore());
            // This blocks dragging in the same way as on daily rows.
            onlyHolder.seekBar.setOnTouchListener((view, motionEvent) -> true);
        } else if (holder instanceof TaskTitleViewHolder) {
            TaskTitleViewHolder titleViewHolder = (TaskTitleViewHolder) holder;
            // Title rows show only the rule name from the model.
            titleViewHolder.titleTv.setText(model.getIntagralRuleName());
        }
    }

    /**
     * 签到
     */
    private void sign(TextView statusTv) {
        // The result is reported through toasts and, on success, by changing the statusTv that was
        // passed in.
        String url = Api.sign();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A null or empty body is treated as failure and returns early, before the body
                // reaches the JSON parser.
                if(response == null || TextUtils.isEmpty(response)){
                    ToastUtils.show("签到失败,请重试！！！");
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                if(object == null){
                    ToastUtils.show("签到失败,请重试！！！");
                }else{
                    int code = object.getIntValue("code");
                    // Code 0 is success. The server's message is shown, the button switches to the
                    // completed background, the text changes to "已签到", and the button is disabled
                    // so it cannot be signed again before the callback fires.
                    if(code == 0){
                        ToastUtils.show(object.getString("message"));
                        setStatusDrawable(statusTv,true);
                        statusTv.setText("已签到");
                        statusTv.setEnabled(false);
                        if(signCallback!=null){
                            signCallback.signSuccess();
                        }
                    }else if(2002 == code){
                        // For 2002 the server's message is shown, but the button keeps its
                        // unsigned state.
                        ToastUtils.show(object.getString("message"));
                    }else{
                        ToastUtils.show("签到失败,请重试！！！");
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A transport error gives the same generic failure toast as an unparsable or
                // unsuccessful response.
                ToastUtils.show("签到失败,请重试！！！");
            }
        });
    }

    /**
     * Completed tasks get task_complete_shape as the background and all others
     * task_uncomplete_shape. The binding code and sign both use this method.
     */
    private void setStatusDrawable(TextView view, boolean complete) {
        if (complete) {
            view.setBackground(view.getContext().getResources().getDrawable(R.drawable.task_complete_shape));
        } else {
            view.setBackground(view.getContext().getDrawable(R.drawable.task_uncomplete_shape));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own task type becomes the view type, which ties each row to one of the three
        // layouts in onCreateViewHolder.
        return taskDescModels.get(position).getTaskType();
    }

    @Override
    public int getItemCount() {
        return taskDescModels == null ? 0 : taskDescModels.size();
    }

    /**
     * This holder is for section header rows and holds only the title text.
     */
    static class TaskTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;

        public TaskTitleViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.title_task);
        }
    }

    /**
     * This holder is for daily task rows. Binding sets all five views and attaches the button's
     * click listener.
     */
    static class DailyTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView progressTv;
        public TextView statusTv;
        public TextView descTv;
        public SeekBar seekBar;

        public DailyTaskViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.task_name);
            progressTv = view.findViewById(R.id.task_progress);
            statusTv = view.findViewById(R.id.task_status);
            descTv = view.findViewById(R.id.task_desc);
            seekBar = view.findViewById(R.id.seekBar);
        }
    }

    /**
     * This holder looks up the same view ids as the daily holder, but in the one-time task layout.
     * Binding never sets statusTv here.
     */
    static class OnlyTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView progressTv;
        public TextView statusTv;
        public TextView descTv;
        public SeekBar seekBar;

        public OnlyTaskViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.task_name);
            progressTv = view.findViewById(R.id.task_progress);
            statusTv = view.findViewById(R.id.task_status);
            descTv = view.findViewById(R.id.task_desc);
            seekBar = view.findViewById(R.id.seekBar);
        }
    }

    /**
     * This is called only after a sign-in response with code 0, once the button has already been
     * updated.
     */
    public interface SignCallback{
        void signSuccess();
    }
}
