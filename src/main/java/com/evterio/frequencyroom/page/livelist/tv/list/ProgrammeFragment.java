/*
 * Shows one channel's programme schedule for a single day in a vertical list and starts replay or
 * live playback from it. initViews reads the channel id, day offset and company id from the
 * arguments, builds the list and hooks the adapter's click callbacks. initData then asks
 * ProgrammePresenter for the schedule, and the reply arrives in queryTvRadioProgramsSuccess, which
 * keeps only replay entries and schedules a quiet reload every minute. Clicks post PlayBackEvent
 * on EventBus, and the subscribed methods react to date changes, next-item requests, playback
 * confirmations and live positions. playPosition and backId link a replay click to its later
 * confirmation event.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.DateEvent;
import com.evterio.frequencyroom.page.livelist.tv.OnLiveEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackSuccessEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayItemEvent;
import com.evterio.frequencyroom.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgrammeFragment extends BaseFragment<ProgrammePresenter> implements ProgrammeContract.ProgrammeView{
	
	private RecyclerView programmeList;
	private View emptyView;
	private View loadingView;
	
	private ProgrammeAdapter programmeAdapter;
	private List<ProgrammeInfo> programmeInfoList;
	private CenterLayoutManager llm;

	private String tabName;
	private String companyId;
	/**
	 * Channel id, sent as the rid query parameter and matched against DateEvent.id; it is an empty
	 * string when the fragment has no arguments.
	 */
	private String id_2;

	/**
	 * Day offset from today passed to getDateString; a matching DateEvent replaces it.
	 */
	private int subtract;
	/**
	 * True only while the user drags the list; reset on idle and before reloads started by events,
	 * and handed to the adapter with each new list.
	 */
	private boolean isDragging = false;
	/**
	 * Row last clicked for replay or live; changePlayBackSuccess highlights this row.
	 */
	private int playPosition;

	/**
	 * Id of the row last sent for replay; a PlayBackSuccessEvent changes the list only when its
	 * currentId equals this.
	 */
	private String backId = "";


	/**
	 * Stores the four values under the argument keys that initViews reads back.
	 */
	public static ProgrammeFragment newInstance(String tabName, String id, int subtract, String companyId) {
		ProgrammeFragment programmeFragment = new ProgrammeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab_name", tabName);
		bundle.putString("id", id);
		bundle.putInt("subtract", subtract);
		bundle.putString("companyId", companyId);
		programmeFragment.setArguments(bundle);
		return programmeFragment;
	}
	
	protected ProgrammePresenter createPresenter() {
		return new ProgrammePresenter();
	}

	@Override
	protected void initData() {
		// Needs the views and adapter created in initViews, since queryProgrammes uses loadingView
		// and the adapter.
		queryProgrammes(true);
	}

	/**
	 * With isShowLoading true the old rows are cleared and the spinner shown first; the minute
	 * refresh passes false, so the current list stays visible until the reply replaces it.
	 */
	private void queryProgrammes(boolean isShowLoading) {
		if (isShowLoading) {
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);				
			programmeAdapter.getProgrammeInfos().clear();
			programmeAdapter.notifyDataSetChanged();
		}
		Map<String, String> params = new HashMap<>();
		params.put("rid",id_2);
		params.put("date",getDateString(subtract));
		mPresenter.queryTvRadioPrograms(params, companyId);
	}

	public static String getDateString(int num){
		Calendar calendar = Calendar.getInstance();
		System.out.println(Calendar.DAY_OF_MONTH);
		// Calendar.add rolls the month and year over, so num = 1 on the last day of a month yields
		// the first day of the next month, and -1 yields yesterday, formatted as yyyy-MM-dd.
		calendar.add(Calendar.DAY_OF_MONTH,num);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	@Override
	public void initViews(View rootView) {
		// Each argument falls back to an empty string or 0 when no arguments were set.
		tabName = getArguments() != null ? getArguments().getString("tab_name") : "";
		companyId = getArguments() != null ? getArguments().getString("companyId") : "";
		id_2 = getArguments() != null ? getArguments().getString("id") : "";
		subtract = getArguments() != null ? getArguments().getInt("subtract",0) : 0;
		programmeList = rootView.findViewById(R.id.programmeList);
		emptyView = rootView.findViewById(R.id.emptyView);
		loadingView = rootView.findViewById(R.id.loadingView);

		programmeAdapter = new ProgrammeAdapter();
		programmeAdapter.setTabName(tabName);
		programmeList.setAdapter(programmeAdapter);
		llm = new CenterLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		programmeList.setLayoutManager(llm);
		// Leaves a 3dp gap below every row and none on the other sides.
		programmeList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.right = 0;
				outRect.left = 0;
				outRect.top = 0;
				outRect.bottom = DPUtils.dp2px(3.0f);
			}
		});
		programmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					isDragging = false;
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isDragging = true;
				}
			}
		});
		// Unregistering first stops a repeated initViews from registering twice, which EventBus
		// rejects with an exception.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		//点击回看
		programmeAdapter.setClickBackCallback(new ProgrammeAdapter.ClickBackCallback() {
			@Override
			public void playBack(int position) {
				// Remembers the row and its id so a matching PlayBackSuccessEvent can highlight
				// it.
				playPosition = position;
				List<ProgrammeInfo> datas = programmeAdapter.getProgrammeInfos();
				backId = datas.get(position).get_id();
				// The replay offset is DateUtil.getQuSecond of the current time and the programme
				// start; the total length below uses the same call on the end and start times.
				long time = DateUtil.getQuSecond(DateUtil.getCurrentTime(),datas.get(position).getProgramStartTime());
				RippleApi.getInstance().setPlayIntervalTime(time);
				RippleApi.getInstance().setPlayBackDate(datas.get(position).getProgramDate());
				long period = DateUtil.getQuSecond(datas.get(position).getProgramEndTime(),datas.get(position).getProgramStartTime());
				PlayBackEvent playBackEvent = new PlayBackEvent();
				playBackEvent.radioName = datas.get(position).getProgramName();
				playBackEvent.playTotalTime = period;
				playBackEvent.currentId = datas.get(position).get_id();
				// The last row has no following programme, so nextId is empty.
				if(position + 1 < datas.size()){
					playBackEvent.nextId = datas.get(position + 1).get_id();
				}else {
					playBackEvent.nextId = "";
				}
				playBackEvent.backUrl = datas.get(position).getBackUrl();
				EventBus.getDefault().post(playBackEvent);
			}

			@Override
			public void playLiveItem(int position) {
				playPosition = position;
				// Live play resets the replay offset and total time to 0 and sends no next id.
				RippleApi.getInstance().setPlayIntervalTime(0);
				RippleApi.getInstance().setPlayBackDate("dataProgramme");
				PlayBackEvent playBackEvent = new PlayBackEvent();
				playBackEvent.playTotalTime = 0;
				playBackEvent.radioName = programmeAdapter.getProgrammeInfos().get(position).getProgramName();
				playBackEvent.currentId = programmeAdapter.getProgrammeInfos().get(position).get_id();
				playBackEvent.nextId = "";
				EventBus.getDefault().post(playBackEvent);
				List<ProgrammeInfo> datas = programmeAdapter.getProgrammeInfos();
				// Clears every replay highlight; the list scrolls to the clicked row only if some
				// row has status "1".
				for(int i = 0;i < datas.size(); i++){
					datas.get(i).setPlayBack(false);
					if ("1".equals(datas.get(i).getStatus())){
						llm.smoothScrollToPosition(programmeList, new RecyclerView.State(), position);
					}
				}
				programmeAdapter.notifyDataSetChanged();
			}
		});
	}


	@Override
	protected int getLayoutId() {
		return R.layout.news_fragment_programme_layout;
	}

	@Override
	public void showToast(String toast) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Also drops the pending minute refresh so it cannot run after the fragment is destroyed.
		HandlerUtils.clearRunnable(repeatCall);
	}

	@Override
	public void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> data) {
		loadingView.setVisibility(View.GONE);
		if(data != null && data.size() > 0) {
			// Clearing before posting keeps a single pending refresh, 60 seconds after each
			// non-empty reply; empty or failed replies schedule none.
			HandlerUtils.clearRunnable(repeatCall);
			HandlerUtils.postDelay(repeatCall, 60000);
			//排除掉非回看节目
			if(programmeInfoList == null) {
				programmeInfoList = new ArrayList<>();
			}else {
				programmeInfoList.clear();
			}
			// Keeps only names starting with the four-character replay prefix and cuts it off, so
			// "[回看]News" is shown as "News".
			for(int i = 0; i < data.size(); i++) {
				String name = data.get(i).getProgramName();
				if(!TextUtils.isEmpty(name) && name.startsWith("[回看]")) {
					data.get(i).setProgramName(name.substring(4,name.length()));
					programmeInfoList.add(data.get(i));					
				}
			}
			programmeAdapter.setProgrammeInfos(programmeInfoList,isDragging);
			programmeAdapter.notifyDataSetChanged();
			// A non-empty reply with no replay entries still shows the empty view.
			if(programmeInfoList.size() == 0) {				
				emptyView.setVisibility(View.VISIBLE);
			}else {			
				emptyView.setVisibility(View.GONE);
			}
		}else {
			// The presenter sends null for an error, a non-zero code or missing data, so all of
			// these show the empty view.
			emptyView.setVisibility(View.VISIBLE);
		}
		
	}

	private Runnable repeatCall = new Runnable() {
		@Override
		public void run() {
			queryProgrammes(false);
		}
	};

	/**
	 * 切换日期
	 * @param event
	 */
	@Subscribe
	public void changeDate(DateEvent event){
		// Only the fragment whose channel id matches reacts, so lists for other channels keep
		// their dates.
		if(event != null && !TextUtils.isEmpty(id_2) && id_2.equals(event.id)){
			subtract = event.subtract;
			isDragging = false;
			queryProgrammes(true);
		}
	}

	@Subscribe
	public void changePlayItem(PlayItemEvent event){
		// Only events flagged nextItem are handled; the playback id goes to the adapter's
		// playNextVideo.
		if (event != null && event.nextItem){
			isDragging = false;
			if(programmeAdapter != null){
				programmeAdapter.playNextVideo(event.playBackId);
			}
		}
	}

	@Subscribe
	public void changePlayBackSuccess(PlayBackSuccessEvent event){
		// Confirmations for other ids are ignored, and isPlay false leaves the highlights
		// unchanged.
		if(event != null && backId.equals(event.currentId)){
			List<ProgrammeInfo> datas = programmeAdapter.getProgrammeInfos();
			if(event.isPlay){
				for(int i = 0;i < datas.size(); i++){
					if(i == playPosition){
						datas.get(i).setPlayBack(true);
					}else {
						datas.get(i).setPlayBack(false);
					}
				}
				programmeAdapter.notifyDataSetChanged();
			}
		}

	}

	@Subscribe
	public void scrollToPosition(OnLiveEvent event){
		if(event != null){
			// Scrolls to the row index that the event carries, using CenterLayoutManager.
			llm.smoothScrollToPosition(programmeList, new RecyclerView.State(), event.position);
		}
	}
}
