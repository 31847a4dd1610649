/*
 * Builds the directory paths for crash files, logs and OkHttp data, all under one cache directory,
 * and removes stale log and crash files. getCacheDir prefers the app's external cache directory
 * and otherwise creates a cache folder under a fixed path on external storage. deleteOldLogFile
 * applies a seven-day age limit to the log and crash directories.
 */
package com.norbelia.total.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class KKBFileUtils {

  public static String getCrashDir(Context context) {
    return getCacheDir(context) + File.separator + "crash";
  }

  public static String getLogDir(Context context) {
    return getCacheDir(context) + File.separator + "log";
  }


  public static String getOkhttpDir(Context context) {
    return getCacheDir(context) + File.separator + "okhttp";
  }

  // External cache dir, or a "cache" folder under the app's own external data dir
  public static String getCacheDir(Context context) {

    // getExternalCacheDir returns null when external storage is unavailable, which leads to the
    // fallback below.
    File cacheFile = context.getExternalCacheDir();

    if (cacheFile != null) {
      return cacheFile.getAbsolutePath();
    }

    // The fallback is a "cache" folder under Android/data/<fixed package name> on external
    // storage, created if missing; null is returned only when the external storage root is null.
    String filePath = getCustomSelfDir();
    if (!TextUtils.isEmpty(filePath)) {
      File file = new File(filePath + File.separator + "cache");
      if (!file.exists()) {
        file.mkdirs();
      }
      return file.getAbsolutePath();
    }

    return null;
  }


  private static String getCustomSelfDir() {
    File fileExternalDir = Environment.getExternalStorageDirectory();
    if (fileExternalDir != null) {
      return fileExternalDir.getAbsolutePath() + File.separator + "Android" + File.separator + "data"
          + File.separator + "com.kaikeba.android";
    }
    return null;
  }


  public static void deleteOldLogFile(Application context) {
    String logDir = KKBFileUtils.getLogDir(context);
    if (!TextUtils.isEmpty(logDir)) {
      deleteOleFile(new File(logDir));
    }
    String crashDir = KKBFileUtils.getCrashDir(context);
    if (!TextUtils.isEmpty(crashDir)) {
      deleteOleFile(new File(crashDir));
    }
  }

  private static void deleteOleFile(File fileDir) {

    // Accepts entries last modified at least 7 days ago: 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms
    // before now. Only direct entries of the directory are listed.
    File[] fileNames = fileDir.listFiles(f -> {
      long fileTime = f.lastModified();
      return fileTime <= (System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7);
    });

    // listFiles returns null when the path is not a directory or cannot be read, so a missing
    // directory deletes nothing.
    if (fileNames != null) {
      for (File fileName : fileNames) {
        Logger.d("KKBFileUtils", "delete old file path=" + fileName.getAbsolutePath());
        Logger.d("KKBFileUtils", "delete old file state=" + fileName.delete());
      }
    }
  }
}
