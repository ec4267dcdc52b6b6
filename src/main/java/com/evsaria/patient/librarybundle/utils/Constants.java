package com.evsaria.patient.librarybundle.utils;

/**
 * 常量
 */
public class Constants {
    /**
     * 默认渠道名（安装包中没有渠道信息时使用）
     */
    public static final String channelName = "official";

    /**
     * 列表每页条数
     */
    public static final int pageSize = 10;

    /**
     * 启动时预加载的字典类型
     */
    public static final String[] dicts = {"sex"};

    /**
     * EventBus 事件：隐藏公共 Web 页顶部
     */
    public static final String WEB_HIDE_HEADER = "web_hide_header";
}
