/*
 * Registers itself once as the scroll listener on a view's ViewTreeObserver and passes each scroll
 * callback on to a list of added listeners. The view is held through a weak reference, so this
 * object does not keep it alive. detach unregisters from the view's current tree observer and
 * drops every listener.
 */
package app.taboola.bridge;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebViewObserver implements ViewTreeObserver.OnScrollChangedListener {

    public WeakReference<View> viewRef;

    public List<ViewTreeObserver.OnScrollChangedListener> listeners = new ArrayList<>();

    public WebViewObserver(View view) {
        if (viewRef == null || viewRef.get() == null) {
            viewRef = new WeakReference<>(view);
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) viewTreeObserver.addOnScrollChangedListener(this);
        }
    }

    public void addListener(@NonNull ViewTreeObserver.OnScrollChangedListener listener) {
        // A listener equal to one already added is ignored, so each one is called at most once per
        // scroll.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ViewTreeObserver.OnScrollChangedListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    @Override
    public void onScrollChanged() {
        for (ViewTreeObserver.OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged();
        }
    }

    public void detach() {
        if (viewRef != null && viewRef.get() != null) {
            ViewTreeObserver viewTreeObserver = viewRef.get().getViewTreeObserver();
            if (viewTreeObserver != null) viewTreeObserver.removeOnScrollChangedListener(this);
            viewRef.clear();
            viewRef = null;
        }
        // The listeners are cleared even when the view has already been collected and
        // unregistering was skipped.
        listeners.clear();
    }
}
