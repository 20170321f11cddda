/*
 * Base for download fragments that are also DownloadViews: each onCreateView builds a fresh
 * DownloadPresenter bound to this fragment, and onDestroyView detaches it so the presenter stops
 * calling a fragment whose view is gone.
 */
package download.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.download.ui.BaseFragment;
import download.mvp.contract.DownloadView;

/**
 * 下载fragment父类，统一绑定presenter
 */
public abstract class ParentFragment  extends BaseFragment implements DownloadView {
    public DownloadPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreate, so a fragment whose view is recreated gets a new
        // presenter each time.
        presenter = new DownloadPresenter();
        presenter.setView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null){
            presenter.detachView();
        }
    }

}
