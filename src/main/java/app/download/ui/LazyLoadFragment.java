/*
 * Defers a page's data load until its activity has been created and it is marked visible to the
 * user, whichever comes second, and then loads only once per instance. Subclasses build the view
 * and content, and LoadListener lets a holder hear about data changes, removals and check-state
 * changes.
 */
package app.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {
    public Context context;
    public View rootView;
    public boolean isViewCreated;
    public boolean isVisibleToUser;
    public boolean isDataLoaded;
    public LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        setupContent();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void setupContent();

    // Loads data once, after the activity is created and the page is visible.
    public final void loadIfReady() {
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            // Set before loadData, so a visibility change during the load cannot start a second
            // load; nothing here resets it.
            isDataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onActivityCreated only records visibility; the load then
        // happens from onActivityCreated.
        this.isVisibleToUser = isVisibleToUser;
        loadIfReady();
    }

    public abstract void loadData();

    public abstract void onPageShown();

    public abstract void onPageHidden();

    public abstract void onPageReset();

    public abstract void releaseContent();

    public abstract boolean handleBackPressed();

    public abstract void refreshContent();

    /**
     * Callbacks, with list positions, for a holder registered through setListener.
     */
    public interface LoadListener {
        void onDataChanged();

        void onItemRemoved(int position);

        void onItemStateChanged(int position, boolean checked);
    }
}
