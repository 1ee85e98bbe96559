/*
 * Builds a column of seven day buttons, today followed by the six days before it, and hosts a
 * programme list below them. Each button's view id is its Calendar day-of-week value, and its tag
 * is its offset in days from today, from 0 down to -6. Choosing a button restyles the new and
 * previous buttons and posts a DateEvent over EventBus carrying the current item id and that
 * offset. A TvItemModel event switches the item id and puts today back into selection, which also
 * posts a DateEvent. The fragment registers on the default EventBus in onCreateView and
 * unregisters in onDestroy.
 */
package com.evterio.frequencyroom.page.livelist.tv.container;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.DateEvent;
import com.evterio.frequencyroom.page.livelist.tv.list.ProgrammeFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvContainerFragment extends BasePageFragment {


    private RadioGroup weekGroup;
    /**
     * Id of the button last styled as selected. It is -1 only until addRadioButton sets it to
     * today's day-of-week, so the listener's restyle-and-post branch runs on every later change.
     */
    private int preCheckedId = -1;
    private String tabName;
    private String itemId;
    private String companyId;

    public static TvContainerFragment newInstance(String tabName, String itemId, String companyId) {
        TvContainerFragment fragment = new TvContainerFragment();
        Bundle args = new Bundle();
        args.putString("tab_name", tabName);
        args.putString("id", itemId);
        args.putString("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.news_fragment_tvcontainer_layout, container, false);
        // Each value falls back to an empty string only when no arguments Bundle was set at all.
        tabName = getArguments() != null ? getArguments().getString("tab_name") : "";
        itemId = getArguments() != null ? getArguments().getString("id") : "";
        companyId = getArguments() != null ? getArguments().getString("companyId") : "";
        // EventBus rejects registering the same subscriber twice, and unregistering happens only
        // in onDestroy, so a recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(container_view);
        return container_view;
    }

    private void initViews(View container_view) {
        weekGroup = (RadioGroup) container_view.findViewById(R.id.weekGroup);
        // Buttons are added before the listener is attached, so checking today at startup does not
        // fire it and posts no DateEvent. The child ProgrammeFragment is created with offset 0
        // instead.
        addRadioButton();
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkButton = (RadioButton) group.findViewById(checkedId);
                checkButton.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
                changeCurrentRadioButtonBg(checkButton);
                // After addRadioButton, preCheckedId already holds today's id, so this branch runs
                // on every selection. The previous button is reset to the normal text colour and
                // white background before the id moves on.
                if (preCheckedId != -1) {
                    RadioButton preButton = (RadioButton) group.findViewById(preCheckedId);
                    preButton.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                    changePreRadioButtonBg(preButton);
                    preCheckedId = checkedId;
                    // The tag is the day offset set in addRadioButton, for example -2 for the
                    // button two days back. It is sent as DateEvent.subtract together with the
                    // current itemId.
                    int subtract = (int) checkButton.getTag();
                    DateEvent dateEvent = new DateEvent();
                    dateEvent.id = itemId;
                    dateEvent.subtract = subtract;
                    EventBus.getDefault().post(dateEvent);
                }
            }
        });

    }

    private void changeCurrentRadioButtonBg(RadioButton checkButton) {
        // Tints the button's existing background drawable with SRC_IN, so the colour replaces the
        // drawable's own colour but keeps its shape.
        checkButton.getBackground().setColorFilter(Color.parseColor("#1618AAF5"), PorterDuff.Mode.SRC_IN);
    }

    private void changePreRadioButtonBg(RadioButton preButton) {
        preButton.getBackground().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }

    private void setButtons(RadioButton radioButton) {
        // Height 0 with weight 1 splits the group's height evenly among the buttons when the group
        // stacks them vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        layoutParams.topMargin = DPUtils.dp2px(1);
        layoutParams.bottomMargin = DPUtils.dp2px(1);
        layoutParams.leftMargin = DPUtils.dp2px(1);
        layoutParams.rightMargin = DPUtils.dp2px(1);
        radioButton.setLayoutParams(layoutParams);

        radioButton.setPadding(DPUtils.dp2px(20), 0, DPUtils.dp2px(20), 0);
    }


    private void addRadioButton() {
        int today = getToday();
        RadioButton todayButton = getRadioButton(today, getWeekDay(today, today));
        todayButton.setChecked(true);
        changeCurrentRadioButtonBg(todayButton);
        todayButton.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
        // Seeding preCheckedId with today's id lets the first selection reset today's styling.
        preCheckedId = today;
        todayButton.setTag(0);
        weekGroup.addView(todayButton);
        setButtons(todayButton);
        // The list is added only when the container holds no fragment, so a recreated view keeps
        // the restored child instead of gaining a second one. commitAllowingStateLoss lets the
        // transaction run even after state has been saved.
        if (getChildFragmentManager().findFragmentById(R.id.listContainer) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.listContainer, ProgrammeFragment.newInstance(tabName, itemId, 0, companyId)).commitAllowingStateLoss();
        }
        // The six days before today; the tag holds the offset in days from today
        for (int i = today - 1; i > today - 7; i--) {
            // Computes the day-of-week for i. With today = 3, i runs 2, 1, 0, -1, -2, -3 and gives
            // days 2, 1, 7, 6, 5, 4 with tags -1 to -6. The case i = 0 maps to 7 because (0 + 7) %
            // 7 would be 0, which is not a Calendar day.
            int day = i == 0 ? 7 : (i + 7) % 7;
            String weekDay = getWeekDay(day, today);
            day = (i != 0) ? ((i + 7) % 7) : 7;
            RadioButton radioButton = getRadioButton(day, weekDay);
            weekGroup.addView(radioButton);
            setButtons(radioButton);
            radioButton.setTag(i - today);
        }
    }

    /**
     * Creates a RadioButton with no check mark. Its view id is the Calendar day value, so
     * findViewById and RadioGroup.check can find it by day, and ids 1 to 7 stay distinct because
     * the seven buttons cover seven different days.
     */
    private RadioButton getRadioButton(int id, String str) {
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setId(id);
        radioButton.setButtonDrawable(null);
        radioButton.setTextColor(getActivity().getResources().getColor(R.color.news_tvcontainer_week_text_color));
        radioButton.setBackground(getResources().getDrawable(R.drawable.news_programme_week_bg_normal));
        radioButton.setTextSize(DPUtils.dp2px(5));
        radioButton.setText(str);
        // Loads the typeface from the app's assets anew for each button.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlibabaPuHuiTi-2-55-Regular.ttf");
        radioButton.setTypeface(typeface);
        return radioButton;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the current moment in the default time zone: 1 for Sunday
     * through 7 for Saturday.
     */
    private int getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Receives the item chosen in the list. The new id is stored first so that the DateEvent
     * posted next, from the listener or below, carries it.
     */
    @Subscribe
    public void updatePlaySource(TvItemModel itemModel) {
        if (itemModel != null && weekGroup != null) {
            itemId = itemModel.get_id();
            int today = getToday();
            // When another day is selected, checking today fires the listener, which restyles both
            // buttons and posts a DateEvent with offset 0, so nothing more is needed here.
            if (weekGroup.getCheckedRadioButtonId() != today) {
                weekGroup.check(today);
                return;
            }
            // Today is already selected, so check would not fire the listener. The same restyle
            // and post are done here by hand, skipping the previous-button reset when that button
            // is today itself.
            RadioButton radioButton = (RadioButton) weekGroup.findViewById(today);
            radioButton.setTag(0);
            radioButton.setTextColor(getActivity().getResources().getColor(R.color.maincolor));
            changeCurrentRadioButtonBg(radioButton);
            if (preCheckedId != -1) {
                RadioButton preButton = (RadioButton) weekGroup.findViewById(preCheckedId);
                if (preCheckedId != today) {
                    preButton.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
                    changePreRadioButtonBg(preButton);
                }
                preCheckedId = today;
                int id = (int) radioButton.getTag();
                DateEvent dateEvent = new DateEvent();
                dateEvent.id = itemId;
                dateEvent.subtract = id;
                EventBus.getDefault().post(dateEvent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a Calendar day value from 1 to 7 onto its weekday label, starting with Sunday, and
     * swaps in the today label when the value equals today. Any other value yields an empty
     * string.
     */
    private String getWeekDay(int day, int today) {
        String dayStr = "";
        switch (day) {
            case 1:
                dayStr = "周日";
                break;
            case 2:
                dayStr = "周一";
                break;
            case 3:
                dayStr = "周二";
                break;
            case 4:
                dayStr = "周三";
                break;
            case 5:
                dayStr = "周四";
                break;
            case 6:
                dayStr = "周五";
                break;
            case 7:
                dayStr = "周六";
                break;

        }
        if (day == today) {
            dayStr = "今天";
        }
        return dayStr;
    }
}
