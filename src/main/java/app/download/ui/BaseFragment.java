/*
 * Base fragment that stores the attached Context and builds its view in two subclass steps,
 * createView then setupViews, leaving back handling and data refresh to subclasses.
 */
package app.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public Context context;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        // Runs after createView, so setup code can reach the views it built, such as a rootView
        // the subclass assigned.
        setupViews();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void setupViews();

    public abstract boolean handleBackPressed();

    public abstract void refreshData();

}
