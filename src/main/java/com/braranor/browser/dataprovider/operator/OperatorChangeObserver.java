package com.braranor.browser.dataprovider.operator;

/**
 * Callbacks fired while operator data loads; they run on the worker thread used by
 * initOperatorConfig.
 */
public interface OperatorChangeObserver {

    /**
     * 搜索引擎名称更改监听方法
     *
     * @param name 搜索引擎名称
     */
    void onEngineNameChange(String name);

    /**
     * 首页地址更改监听方法
     *
     * @param url 首页地址
     */
    void onHomePageChange(String url);

    /**
     * 初始化运营数据后，调用的处理
     *
     * @param operator 运营商文件名称
     */
    void onInitDataAfter(String operator);

    /**
     * 运营商启动地址更改监听方法
     *
     * @param startUrl 启动地址
     */
    void onStartUrlChange(String startUrl);
}
