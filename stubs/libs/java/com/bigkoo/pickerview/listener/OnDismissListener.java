// Stand-in for Android-PickerView 3.x (not served): told when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
