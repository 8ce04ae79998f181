/*
 * Runs a service that, while alive, listens for newly installed packages and launches an app whose
 * package name is still pending in DownloadManager.apkUrls. The receiver is registered in onCreate
 * and removed in onDestroy, so only installs within that span are noticed. start() is the entry
 * point.
 */
package com.vellarex.cyxbwsdk.fm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * 等待下载的 APK 安装完成，然后打开这个应用
 */
public class PendingService extends Service {
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            // Removing the entry both checks membership and consumes it, so each downloaded
            // package is opened at most once and unrelated installs are ignored.
            if (packageName == null || DownloadManager.apkUrls.remove(packageName) == null) {
                return;
            }
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, PendingService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // From Android 13 on, a dynamic receiver must declare whether it is exported. It is
        // exported here so that the system's package-added broadcast can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(installReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(installReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
