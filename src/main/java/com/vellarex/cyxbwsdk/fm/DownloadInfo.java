/*
 * One APK download: its URL, the app name for the notification, the target file and the downloader
 * task.
 */
package com.vellarex.cyxbwsdk.fm;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

public class DownloadInfo {
    public String url;
    public String appName;
    public File file;
    public BaseDownloadTask task;
}
