package app.video.player;

/**
 * 视频源
 */
public interface VideoSource {

    /**
     * 获取视屏路径
     * @return 视屏路径
     */
    String getVideoPath();

    /**
     * 获取视屏标题
     * @return 视屏标题
     */
    String getVideoTitle();

    /**
     * 是否本地资源
     * @return true：本地资源
     */
    boolean isNativeResource();
}
