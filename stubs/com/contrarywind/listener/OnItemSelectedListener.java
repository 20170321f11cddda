// Stand-in for Android-PickerView's wheelview (com.contrarywind), not served: only the members the app calls.
package com.contrarywind.listener;

/** Told the index the wheel settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
