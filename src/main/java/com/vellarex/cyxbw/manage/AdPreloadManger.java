/*
 * Keeps at most one preloaded feed ad per MID in a single process-wide map. Callers store an ad
 * with putNewsfeedADContent and take it with getNewsfeedADContentAndClear, which removes the
 * entry, so each preload is handed out once.
 */
package com.vellarex.cyxbw.manage;

import com.vellarex.cyxbw.bean.ADContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载的信息流广告，每个 MID 一个
 */
public class AdPreloadManger {
    private static final AdPreloadManger instance = new AdPreloadManger();
    /**
     * Putting a second ad under the same MID replaces the first one.
     */
    private final Map<String, ADContent> newsfeedADContents = new HashMap<>();

    public static AdPreloadManger getInstance() {
        return instance;
    }

    /**
     * Returns null when nothing is stored for the MID.
     */
    public ADContent getNewsfeedADContentAndClear(String mid) {
        return newsfeedADContents.remove(mid);
    }

    public boolean containsNewsfeed(String mid) {
        return newsfeedADContents.containsKey(mid);
    }

    public void removewNewsfeedADContent(String mid) {
        newsfeedADContents.remove(mid);
    }

    public void putNewsfeedADContent(String mid, ADContent adContent) {
        newsfeedADContents.put(mid, adContent);
    }
}
