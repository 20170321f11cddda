/*
 * Holds the view a presenter talks to; setView binds it and detachView clears it to null.
 */
package download.mvp;

import download.mvp.contract.DownloadView;

public class BasePresenter<V extends DownloadView> {
    public V view;

    public void setView(V view) {
        this.view = view;
    }

    public void detachView(){
        if(view != null){
            view = null;
        }
    }
}
