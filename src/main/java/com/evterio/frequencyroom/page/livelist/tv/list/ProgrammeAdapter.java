/*
 * Binds a day's programme rows and drives playback state through EventBus and the shared RippleApi
 * instance. Rows with status "1" show the playStatus label and respond to row taps. Rows with
 * status "2" show the playback label and button, and other rows are shown plainly.
 * setProgrammeInfos installs a list and may post an OnLiveEvent for status "1" rows. playNextVideo
 * either starts playing a given row by posting OnLiveEvent and PlayBackEvent or, given an empty
 * id, resets the shared playback state.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.OnLiveEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgrammeAdapter extends RecyclerView.Adapter<ProgrammeAdapter.ProgrammeViewHolder> {


    private List<ProgrammeInfo> programmeInfos;
    /**
     * Label on status "2" rows. setTabName switches it, and a row being played back shows it with
     * "中" appended.
     */
    private String backTip = "回看";
    private ClickBackCallback clickBackCallback;

    /**
     * Creates an empty list on the first call so callers never get null, and keeps that list as
     * the adapter's data.
     */
    public List<ProgrammeInfo> getProgrammeInfos() {
        if (programmeInfos == null) {
            programmeInfos = new ArrayList<>();
        }
        return programmeInfos;
    }

    public void setProgrammeInfos(List<ProgrammeInfo> programmeInfos, boolean isPlayNext) {

        // Keeps the caller's list as the data set. This method does not notify the adapter, so the
        // caller must.
        this.programmeInfos = programmeInfos;
        if (this.programmeInfos != null && this.programmeInfos.size() > 0) {
            for (int i = 0; i < this.programmeInfos.size(); i++) {
                ProgrammeInfo item = this.programmeInfos.get(i);
                // When no playback interval is active and this call is not part of playing the
                // next item, each status "1" row posts an OnLiveEvent with its rid, name and
                // position.
                if (!isPlayNext && RippleApi.getInstance().getPlayIntervalTime() == 0 && "1".equals(item.getStatus())) {
                    OnLiveEvent liveEvent = new OnLiveEvent();
                    liveEvent.id = item.getRid();
                    liveEvent.name = item.getProgramName();
                    liveEvent.position = i;
                    EventBus.getDefault().post(liveEvent);
                }
                // Each row's playback flag is cleared, then set again only where the row's _id
                // equals RippleApi's back id.
                String playBackId = RippleApi.getInstance().getBackId();
                item.setPlayBack(false);
                if (!TextUtils.isEmpty(playBackId) && playBackId.equals(item.get_id())) {
                    item.setPlayBack(true);
                }
            }
        }
    }

    /**
     * Clears every row's playback flag and decides how to play the row whose _id matches id and
     * whose status is "2". A matching row with any other status is left unflagged, and the whole
     * list is redrawn at the end.
     */
    private void setProgrammeInfoPlayStatus(String id) {
        for (int i = 0; i < programmeInfos.size(); i++) {
            String backDate = RippleApi.getInstance().getPlayBackDate();
            programmeInfos.get(i).setPlayBack(false);
            if (programmeInfos.get(i).get_id().equals(id)) {
                if ("2".equals(programmeInfos.get(i).getStatus())) {
                    // Playback chains on only if a next row exists and its start time parses as
                    // "yyyy-MM-dd HH:mm". That row's id is sent as nextId.
                    if (i + 1 < programmeInfos.size() && DateUtil.isDate(programmeInfos.get(i + 1).getProgramStartTime(), "yyyy-MM-dd HH:mm")) {
                        programmeInfos.get(i).setPlayBack(true);
                        OnLiveEvent liveEvent = new OnLiveEvent();
                        liveEvent.id = programmeInfos.get(i).getRid();
                        liveEvent.position = i;
                        EventBus.getDefault().post(liveEvent);
                        // The total play time is the value DateUtil.getQuSecond returns for this
                        // row's end and start times.
                        long playTime = DateUtil.getQuSecond(programmeInfos.get(i).getProgramEndTime(), programmeInfos.get(i).getProgramStartTime());
                        // 启动播放器去播放下一个回放
                        PlayBackEvent backEvent = new PlayBackEvent();
                        backEvent.playTotalTime = playTime;
                        backEvent.backUrl = programmeInfos.get(i).getBackUrl();
                        backEvent.currentId = programmeInfos.get(i).get_id();
                        backEvent.nextId = programmeInfos.get(i + 1).get_id();
                        EventBus.getDefault().post(backEvent);

                    } else if (backDate.equals(programmeInfos.get(i).getProgramDate())){
                        programmeInfos.get(i).setPlayBack(true);
                        OnLiveEvent liveEvent = new OnLiveEvent();
                        liveEvent.id = programmeInfos.get(i).getRid();
                        liveEvent.position = i;
                        EventBus.getDefault().post(liveEvent);
                        long playTime = DateUtil.getQuSecond(programmeInfos.get(i).getProgramEndTime(), programmeInfos.get(i).getProgramStartTime());
                        PlayBackEvent backEvent = new PlayBackEvent();
                        backEvent.playTotalTime = playTime;
                        backEvent.backUrl = programmeInfos.get(i).getBackUrl();
                        backEvent.currentId = programmeInfos.get(i).get_id();
                        backEvent.nextId = "";
                        EventBus.getDefault().post(backEvent);
                    } else {
                        // 不存在直播流的重置状态, 并刷新页面
                        RippleApi.getInstance().setPlayIntervalTime(0);
                        RippleApi.getInstance().setPlayBackDate("dataProgramme");
                        PlayBackEvent backEvent = new PlayBackEvent();
                        backEvent.playTotalTime = 0;
                        backEvent.currentId = programmeInfos.get(i).get_id();
                        backEvent.nextId = "";
                        EventBus.getDefault().post(backEvent);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A non-empty id goes through setProgrammeInfoPlayStatus. An empty id means the stream ended,
     * so the shared playback state is reset here.
     */
    public void playNextVideo(String id) {
        if (!TextUtils.isEmpty(id)) {
            setProgrammeInfoPlayStatus(id);
        } else {
            // 直播流结束，需要重置状态
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            PlayBackEvent backEvent = new PlayBackEvent();
            backEvent.playTotalTime = 0;
            backEvent.currentId = "";
            // Clears all playback flags and takes currentId from the last status "1" row. For
            // example, statuses 2, 1, 0 give the middle row's id; with no such row, currentId
            // stays empty.
            for (int i = 0; i < programmeInfos.size(); i++) {
                programmeInfos.get(i).setPlayBack(false);
                if ("1".equals(programmeInfos.get(i).getStatus())) {
                    backEvent.currentId = programmeInfos.get(i).get_id();
                }
            }
            backEvent.nextId = "";
            EventBus.getDefault().post(backEvent);
        }
    }


    @Override
    public ProgrammeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so explicit RecyclerView params give it full width
        // and wrap-content height.
        View inflate = View.inflate(parent.getContext(), R.layout.news_programme_item_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutParams);
        return new ProgrammeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ProgrammeViewHolder holder, int position) {
        final ProgrammeInfo programmeInfo = programmeInfos.get(position);
        holder.programmeName.setText(programmeInfo.getProgramName());
        holder.programmeTime.setText(programmeInfo.getProgramTime());
        if ("1".equals(programmeInfo.getStatus())) {
            // While a playback interval is active, the status "1" row uses the plain text colour
            // instead of the highlight colour.
            if (RippleApi.getInstance().getPlayIntervalTime() != 0) {
                holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
                holder.playStatus.setTextColor(Color.parseColor("#ff333333"));
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playStatus.setTextColor(Color.parseColor("#18AAF5"));
            }
            holder.playStatus.setVisibility(View.VISIBLE);
            holder.playBack.setVisibility(View.GONE);
        } else if ("2".equals(programmeInfo.getStatus())) {
            // The row being played back gets the highlight colour and the label with "中" appended.
            if (programmeInfo.isPlayBack()) {
                holder.programmeName.setTextColor(Color.parseColor("#18AAF5"));
                holder.programmeTime.setTextColor(Color.parseColor("#18AAF5"));
                holder.playBack.setText(backTip + "中");
            } else {
                holder.programmeName.setTextColor(Color.parseColor("#ff999999"));
                holder.programmeTime.setTextColor(Color.parseColor("#ff999999"));
                holder.playBack.setText(backTip);
            }
            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.VISIBLE);
        } else {
            holder.programmeName.setTextColor(Color.parseColor("#ff333333"));
            holder.programmeTime.setTextColor(Color.parseColor("#ff333333"));
            holder.playStatus.setVisibility(View.GONE);
            holder.playBack.setVisibility(View.GONE);
        }
        // Both listeners capture the bound position, so they report the index the row had when it
        // was last bound.
        holder.playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickBackCallback != null) {
                    clickBackCallback.playBack(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "1" rows react to a tap on the whole row; status "2" rows are
                // reached through the playback label.
                if ("1".equals(programmeInfo.getStatus())) {
                    if (clickBackCallback != null)
                        clickBackCallback.playLiveItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set, so the adapter can be attached before any data arrives.
        return programmeInfos != null ? programmeInfos.size() : 0;
    }

    class ProgrammeViewHolder extends RecyclerView.ViewHolder {

        private TextView programmeTime;
        private TextView programmeName;
        private TextView playStatus;
        private TextView playBack;

        public ProgrammeViewHolder(View itemView) {
            super(itemView);
            programmeTime = itemView.findViewById(R.id.programmeTime);
            programmeName = itemView.findViewById(R.id.programmeName);
            playStatus = itemView.findViewById(R.id.playStatus);
            playBack = itemView.findViewById(R.id.play_back);

        }
    }

    public void setClickBackCallback(ClickBackCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }

    /**
     * "tease" and "radio" tabs use the listening label; every other value, including null, uses
     * the watching label.
     */
    public void setTabName(String tagName) {
        if ("tease".equals(tagName) || "radio".equals(tagName)) {
            backTip = "回听";
        } else backTip = "回看";
    }

    /**
     * Receives row positions: playBack comes from the playback label, and playLiveItem from a tap
     * on a status "1" row.
     */
    public interface ClickBackCallback {

        void playBack(int position);

        void playLiveItem(int position);
    }

}
