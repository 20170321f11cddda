package app.browser.core.base.model.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of observers without duplicates. Iteration walks a copy, so an observer may
 * add or remove observers while being notified.
 */
public class ObserverList<T> implements Iterable<T> {

    /**
     * Holds each observer at most once, in the order it was added.
     */
    private final List<T> observers = new ArrayList<>();

    public boolean addObserver(T observer) {
        // Null and already present observers are refused, and false is returned.
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public boolean removeObserver(T observer) {
        return observers.remove(observer);
    }

    public boolean hasObserver(T observer) {
        return observers.contains(observer);
    }

    public void clear() {
        observers.clear();
    }

    public int size() {
        return observers.size();
    }

    public boolean isEmpty() {
        return observers.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Each iteration walks a fresh copy. Iterator.remove therefore changes only the copy,
        // never the list.
        return new ArrayList<>(observers).iterator();
    }
}
