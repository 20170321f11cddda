package com.braranor.browser.dataprovider.mainpage;

import com.braranor.browser.dataprovider.operator.bean.StartMainPageBean;

/**
 * Contract for the default home page and start page URLs.
 */
public interface IMainPagerProvider {

    /**
     * 获取默认首页
     *
     * @return 返回首页
     */
    String getDefaultHomePageUrl();

    /**
     * 获取启动页，启动页可能是默认首页
     *
     * @return 返回首页
     */
    String getStartPageUrl();

    /**
     * 设置默认首页
     *
     * @param homePageUrl 首页地址
     */
    void setDefaultHomePageUrl(String homePageUrl);

    /**
     * 设置启动页
     *
     * @param startPageUrl  启动页地址
     */
    void setStartPageUrl(String startPageUrl);

    /**
     * 更新服务器的首页
     *
     * @param data 首页配置bean
     */
    void updateServer(StartMainPageBean data);
}
