/*
 * Loads self-rendered feed ads through the ByteDance native SDK and hands the caller an
 * INewsFeedAD that exposes the raw material (title, description, icon, images, image mode) instead
 * of a ready view. The container given to loadNewsFeedAD is not used here. The caller draws the ad
 * itself and then calls registerViewForInteraction with its own container and clickable views.
 * Clicks and impressions come back to the listener only through that registration. An SDK error
 * and an empty result both reach the listener as onNoAD.
 */
package com.vellarex.cyxbwsdk.bytedance.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vellarex.cyxbwsdk.base.ADSlot;
import com.vellarex.cyxbwsdk.base.newsfeed.INewsFeedAD;
import com.vellarex.cyxbwsdk.base.newsfeed.INewsFeedADLoader;
import com.vellarex.cyxbwsdk.base.newsfeed.NewsFeedADListener;
import com.vellarex.cyxbwsdk.base.util.ADError;
import com.vellarex.cyxbwsdk.bytedance.ByteDanceADManager;
import com.vellarex.cyxbwsdk.bytedance.util.AdSlotConvert;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;

import java.util.List;

/**
 * 头条自渲染信息流(源 102)，素材交给游戏绘制
 */
public class ByteDanceNewsFeedADLoader implements INewsFeedADLoader {
    @Override
    public void loadNewsFeedAD(Activity activity, ViewGroup container, ADSlot adSlot, final NewsFeedADListener listener) {
        // A new native loader is created for each request from the manager for the slot's app id.
        TTObNative ttObNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createObNative(activity);
        ttObNative.loadFeedOb(AdSlotConvert.convert(adSlot), new TTObNative.FeedObListener() {
            @Override
            public void onError(int code, String message) {
                listener.onNoAD(new ADError(message));
            }

            @Override
            public void onFeedObLoad(List<TTFeedOb> obs) {
                // A null or empty list is reported as onNoAD, so the caller gets a failure instead
                // of no answer at all.
                if (obs == null || obs.isEmpty()) {
                    listener.onNoAD(new ADError("no feed ad"));
                    return;
                }
                // Only the first ad is wrapped, even if the slot's ad count asked for more; the
                // others are dropped.
                final TTFeedOb ob = obs.get(0);
                listener.onFeedADLoaded(new INewsFeedAD() {
                    // Returning false marks this as a material ad that the caller lays out itself,
                    // which matches getAdView returning null below.
                    @Override
                    public boolean isTemplate() {
                        return false;
                    }

                    @Override
                    public View getAdView() {
                        return null;
                    }

                    @Override
                    public String getTitle() {
                        return ob.getTitle();
                    }

                    @Override
                    public String getDescription() {
                        return ob.getDescription();
                    }

                    @Override
                    public String getIcon() {
                        return ob.getIcon();
                    }

                    @Override
                    public List<String> getImageList() {
                        return ob.getImageList();
                    }

                    @Override
                    public int getImageMode() {
                        return ob.getImageMode();
                    }

                    // Forwards the activity that the SDK should use for download-type ads.
                    @Override
                    public void setActivityForDownloadApp(Activity activity) {
                        ob.setActivityForDownloadApp(activity);
                    }

                    @Override
                    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
                        // In this loader, onADCreativeClick and onADShow are raised only from this
                        // interaction listener. An ad whose views are never registered therefore
                        // produces neither event.
                        ob.registerViewForInteraction(container, clickViews, new TTFeedOb.ObInteractionListener() {
                            @Override
                            public void onObClicked(View view, TTFeedOb ob) {
                                listener.onADCreativeClick(view);
                            }

                            @Override
                            public void onObShow(TTFeedOb ob) {
                                listener.onADShow();
                            }
                        });
                    }
                });
            }
        });
    }
}
