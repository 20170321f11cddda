package app.ads;

/**
 *功能：用于派发广告的状态事件的监听器。
 */

public interface AdEventListener {

    /**
     * 广告加载完毕。
     */
    void onAdLoaded();

    /**
     * @param error 错误码信息。
     * @param cause 错误信息。
     */
    void onAdFailed(int error, String cause);

    /**
     * 广告被关闭。
     */
    void onAdClosed();

    /**
     * 广告被点击。
     */
    void onAdClicked();
}
