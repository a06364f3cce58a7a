// Stand-in for Android-PickerView: a dialog that shows the options and reports the pick.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
