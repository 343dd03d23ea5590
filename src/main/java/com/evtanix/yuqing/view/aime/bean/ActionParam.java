/*
 * Plain holder for one action's parameters: target page and sub-page ids, tab index and title,
 * stock code, market and name, text to speak and other options. All fields are public and
 * unchecked, and stay null or zero until assigned.
 */
package com.evtanix.yuqing.view.aime.bean;

import androidx.annotation.Keep;

@Keep
public class ActionParam {
    public String action;
    /**
     * 跳转的页面Id
     */
    public int pageId;
    /**
     * 跳转的子页面Id
     */
    public int ctrlId;
    /**
     * 语音播报:是否只能语音
     */
    public String operation;
    /**
     * 播报文本；合约名称
     */
    public String title;
    public String url;
    /**
     * 页内下标或索引
     */
    public int tabId;
    /**
     * 页面标题
     */
    public String tabTitle;
    /**
     * 股票代码
     */
    public String stockCode;
    /**
     * 股票市场
     */
    public String stockMarket;
    /**
     * 股票名称
     */
    public String stockName;
    public int period;
    public String function;
    public String lifeCycleListener;
    public String shorName;

    /**
     * 页面跳转类型
     */
    public int type;

    public int marketSortId;

    public int naviId;

    public String fontzoom;
}
