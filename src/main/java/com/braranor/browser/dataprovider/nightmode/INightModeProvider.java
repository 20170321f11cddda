package com.braranor.browser.dataprovider.nightmode;

/**
 * Contract for fetching and installing the night mode file.
 */
public interface INightModeProvider {

    /**
     * 保存网络下载的夜间模式文件
     *
     * @param md5Result 文件对应的md5值
     * @param url       文件下载链接
     */
    void saveNightModeFile(String md5Result, String url);
}
