/*
 * Base for list panels: it keeps the attached Context and builds the view in two steps.
 * onCreateView calls createView and then initViews, so a subclass must set up its views in
 * createView before initViews looks them up.
 */
package app.history.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

  public Context context;

  public View contentView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Set in onAttach, which runs before onCreateView, so initViews can already use it.
    this.context = context;
  }

  @Nullable
  @Override
  public View onCreateView(
          LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = createView(inflater, container);
    initViews();
    return view;
  }

  public abstract View createView(LayoutInflater inflater, ViewGroup container);

  public  abstract  void initViews();

  public abstract void loadData();

  public abstract void handleAction(String keyword, int type);

}
