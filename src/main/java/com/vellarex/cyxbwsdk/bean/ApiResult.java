/*
 * One ad from source 91, with its media URLs, click targets and tracking URL lists. It and its
 * nested classes are Serializable, so the whole ad can travel as one serialized object.
 */
package com.vellarex.cyxbwsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 源 91 的广告。video 不为空时按新格式(trackingEvents)上报，否则按旧格式。
 */
public class ApiResult implements Serializable {
    public String title;
    public String text;
    public String appName;
    public String appPackageName;
    public String icoUrl;
    public String imgUrl;
    public String videoUrl;
    public String videoEndcardhtml;
    public String clickLink;
    public String deeplinkUrl;
    /**
     * 2: 下载类广告, 其他: 网页
     */
    public Integer type;
    /**
     * 1: 竖屏
     */
    public int orientation;
    public List<String> impTrackerLinks;
    public List<String> clickTrackerLinks;
    public List<String> deeplinkTrackerLinks;
    public List<String> videoErrorTrackers;
    public VideoPlayerTracker videoPlayerTracker;
    /**
     * Its presence or absence selects the tracking format described above.
     */
    public Video video;
    public TrackingEvents trackingEvents;

    /**
     * Only exactly 1 is portrait; any other value, including the default 0, is not.
     */
    public boolean isPortrait() {
        return orientation == 1;
    }

    public static class VideoPlayerTracker implements Serializable {
        /**
         * Each entry fires its URLs at a progress point; for example, checkpoint 0.5 means halfway
         * through the video.
         */
        public List<PlayPercentage> playPercentage;
        public List<String> mute;
        public List<String> unmute;
        public List<String> videoClose;
    }

    public static class PlayPercentage implements Serializable {
        /**
         * 播放进度 0~1
         */
        public float checkpoint;
        public List<String> urls;
    }

    public static class Video implements Serializable {
        public String url;
        public String coverUrl;
        public String endHtml;
    }

    public static class TrackingEvents implements Serializable {
        /**
         * Holds the events of the new format under the field named get.
         */
        public Events get;
    }

    /**
     * Each list holds the URLs to call when that event happens; dp holds the deep-link URLs.
     */
    public static class Events implements Serializable {
        public List<String> show;
        public List<String> click;
        public List<String> close;
        public List<String> mute;
        public List<String> unmute;
        public List<String> dp;
        public List<String> apkDownloadStart;
        public List<String> apkDownloadFinish;
        public List<String> apkDownloadError;
    }
}
