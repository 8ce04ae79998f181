/*
 * Hands an existing APK file to the system package installer through an ACTION_VIEW intent, after
 * starting PendingService.
 */
package com.vellarex.cyxbwsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.vellarex.cyxbwsdk.fm.PendingService;

import java.io.File;

public class ApkInstaller {
    public static void installApk(Context context, File file) {
        if (!file.exists()) {
            return;
        }
        PendingService.start(context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.parse("file://" + file.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
