package com.evterio.news.page.showback;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Texts (years, months) for a year or month wheel of the replay calendar.
 */
public class MyWheelAdapter implements WheelAdapter<String> {

    private final List<String> items;

    public MyWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
