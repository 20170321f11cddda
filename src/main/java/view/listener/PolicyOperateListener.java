/*
 * Two callbacks, one reporting a show and one reporting a hide.
 */
package view.listener;

public interface PolicyOperateListener {
    public void onShow();

    public void onHide();
}
