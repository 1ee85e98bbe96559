// Stand-in of the Android-PickerView wheel (com.contrarywind, not served by Maven): only the members this project calls.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
