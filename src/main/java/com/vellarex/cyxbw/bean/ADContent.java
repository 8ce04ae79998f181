/*
 * Pairs a preloaded ad result of any type with the view group that holds it. The constructor
 * stamps the creation time so callers can judge the ad's age.
 */
package com.vellarex.cyxbw.bean;

import android.view.ViewGroup;

/**
 * 预加载的广告与其容器，记录创建时间
 */
public class ADContent<T> {
    private ViewGroup viewGroup;
    private T adResult;
    private long createTime;

    public ADContent(ViewGroup viewGroup, T adResult) {
        this.viewGroup = viewGroup;
        this.adResult = adResult;
        // Wall-clock milliseconds, set once and never updated.
        this.createTime = System.currentTimeMillis();
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public T getAdResult() {
        return adResult;
    }

    public long getCreateTime() {
        return createTime;
    }
}
