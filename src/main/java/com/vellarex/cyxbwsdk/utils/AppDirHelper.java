/*
 * Returns the absolute paths of named subdirectories in the app's internal files directory,
 * creating them when needed.
 */
package com.vellarex.cyxbwsdk.utils;

import java.io.File;

/**
 * SDK 的文件目录，在应用私有目录下(见 res/xml/hh_file_paths.xml)
 */
public class AppDirHelper {
    public static String getVideoDirectory() {
        return getDirectory("hh_video");
    }

    public static String getDownloadDirectory() {
        return getDirectory("hh_download");
    }

    private static String getDirectory(String name) {
        File dir = new File(AndroidUtils.getApplicationContext().getFilesDir(), name);
        // Creates any missing parents as well; a directory that already exists is kept as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
