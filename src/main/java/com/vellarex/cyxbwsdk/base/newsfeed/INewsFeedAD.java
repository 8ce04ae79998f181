/*
 * A loaded feed ad. When isTemplate is true, getAdView gives a finished view; otherwise the text,
 * icon and image fields are material for the game to draw. registerViewForInteraction takes the
 * container and the views that should count as clicks.
 */
package com.vellarex.cyxbwsdk.base.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 信息流广告。模板广告给出 View，自渲染广告给出素材由游戏绘制。
 */
public interface INewsFeedAD {
    boolean isTemplate();

    View getAdView();

    String getTitle();

    String getDescription();

    String getIcon();

    List<String> getImageList();

    int getImageMode();

    void setActivityForDownloadApp(Activity activity);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews);
}
