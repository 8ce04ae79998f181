/*
 * Tracks APK downloads in static maps keyed by download id and posts one progress notification per
 * id. Callers put a DownloadInfo into downloadTasks and call updateProgress as bytes arrive. A
 * failure removes the id from both task maps. apkUrls maps a package name, which getApkKey reads
 * from the APK file, to its download URL, so that the install watcher can tell which packages came
 * from here.
 */
package com.vellarex.cyxbwsdk.fm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * APK 下载任务(按下载 ID)与通知栏进度
 */
public class DownloadManager {
    private static final String CHANNEL_ID = "hh_download";
    /**
     * Shared by every instance, and the key doubles as the notification id.
     */
    public static final Map<Integer, DownloadInfo> downloadTasks = new HashMap<>();
    public static final Map<Integer, DownloadInfo> runningTasks = new HashMap<>();
    /**
     * 已下载的 APK: 包名 -> 下载地址，安装后由 PendingService 打开
     */
    public static final Map<String, String> apkUrls = new HashMap<>();

    private final Context context;
    private final NotificationManager notificationManager;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions no channel is
        // created, and the id given to the builder goes unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void updateProgress(int id) {
        DownloadInfo info = downloadTasks.get(id);
        if (info == null || info.task == null) {
            return;
        }
        int total = info.task.getSmallFileTotalBytes();
        int soFar = info.task.getSmallFileSoFarBytes();
        // For example, 1000 of 1000 bytes counts as done, which hides the bar by setting its
        // maximum to 0. With an unknown total (0 or less) the bar is indeterminate and the
        // download never counts as done.
        boolean done = total > 0 && soFar >= total;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.appName)
                .setContentText(done ? "下载完成" : "下载中 " + soFar + "/" + total)
                .setProgress(done ? 0 : total, soFar, total <= 0);
        // Reusing the download id as the notification id replaces the earlier progress
        // notification instead of adding a new one.
        notificationManager.notify(id, builder.build());
    }

    /**
     * APK 的包名，读不出时为 null
     */
    public static String getApkKey(Context context, String path) {
        // Flags 0 asks only for basic package data; a file that cannot be parsed as an APK gives
        // null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    public static void onDownloadFailed(int id) {
        runningTasks.remove(id);
        downloadTasks.remove(id);
    }
}
