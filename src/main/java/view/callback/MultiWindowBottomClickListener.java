/*
 * Callbacks for a delete action and for start, pause, stop and release.
 */
package view.callback;

public interface MultiWindowBottomClickListener {
    public void onDelete();

    public void start();

    public void setPaused(boolean isPaused);

    public void stop();

    public void release();
}
