// Stand-in for Android-PickerView's wheelview (com.contrarywind), not served: only the members the app calls.
package com.contrarywind.adapter;

/** The items a {@link com.contrarywind.view.WheelView} shows. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
