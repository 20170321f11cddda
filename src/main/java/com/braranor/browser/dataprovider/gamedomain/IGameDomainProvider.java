/*
 * Contract for reading the stored game domains and updating them from a server-supplied list of
 * domain strings.
 */
package com.braranor.browser.dataprovider.gamedomain;

import com.braranor.browser.dataprovider.database.GameDomain;

import java.util.List;

public interface IGameDomainProvider {

    /**
     * 获取所有的游戏模式列表
     *
     * @return 数据列表
     */
    List<GameDomain> getAllGameDomains();

    /**
     * 更新服务器的游戏模式配置
     *
     * @param urls 域名集合
     */
    void updateServerConf(List<String> urls);
}
