// Stand-in for Android-PickerView's wheelview (com.contrarywind), not served: only the members the app calls.
package com.contrarywind.adapter;

import java.util.List;

/** Wheel items from a list; each is shown by its toString(). */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An index out of range gives null here, but an empty string in the library.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
