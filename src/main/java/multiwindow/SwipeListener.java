/*
 * Callback with one method that receives swipe progress as an int.
 */
package multiwindow;

public interface SwipeListener {
    void onProgressChanged(int swipePercent);
}
