package app.ads;

/**
 *功能：广告模型
 */

public interface Ad {

    /**
     * 显示
     */
    void show();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 获取广告类型
     */
    String getType();

    /**
     * 获取广告的名字
     */
    String getName();

}
