// Stand-in of the Android-PickerView wheel (com.contrarywind, not served by Maven): only the members this project calls.
package com.contrarywind.adapter;

/**
 * The entries of a WheelView.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
