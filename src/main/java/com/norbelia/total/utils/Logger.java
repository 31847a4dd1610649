/*
 * Appends timestamped, tagged messages to a single file stream. Writing happens only when
 * currentStage is 1 and createStream has opened the stream. d needs currentLevel of at least 4 and
 * e at least 1, so with the defaults (level 2, stage 3) nothing is written.
 */
package com.norbelia.total.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Logger {

  /**
   * Threshold checked by d and e; the value 2 lets e through but not d.
   */
  public static int currentLevel = 2;
  /**
   * Only the value 1 enables createStream and info.
   */
  public static int currentStage = 3;
  private static String pattern = TimeUtils.PATTERN1;
  private static FileOutputStream outputStream;

  public static void createStream(String logDir) {


    if (currentStage != 1) {
      return;
    }

    // The stream is opened once; later calls keep the first file even when given a different
    // directory.
    if (outputStream != null) {
      // 已经创建
      return;
    }

    if (TextUtils.isEmpty(logDir)) {
      return;
    }

    File logFileDir = new File(logDir);
    if (!logFileDir.exists()) {
      logFileDir.mkdirs();
    }
    String pattern = Logger.pattern;
    // The file is named after the current time in PATTERN1 plus "_log.txt" and is opened in append
    // mode.
    String logFileName = TimeUtils.formatTime(System.currentTimeMillis(), pattern) + "_log" + ".txt";
    File logFile = new File(logFileDir, logFileName);

    try {
      outputStream = new FileOutputStream(logFile, true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      String outputStreamCrate = "crate outputStream fial " + e.toString();
    }
  }

  public static void d(String tag, String message) {
    if (currentLevel >= 4) {
      info(tag, message);
    }
  }

  public static void e(String tag, String message) {
    if (currentLevel >= 1) {
      info(tag, message);
    }
  }

  public static void info(String tag, String message) {
    if (currentStage != 1) {
      return;
    }

    // Messages sent before createStream succeeds are dropped.
    if (outputStream == null) {
      return;
    }

    String pattern = Logger.pattern;
    String logID = TimeUtils.formatTime(System.currentTimeMillis(), pattern);
    try {
      // Each entry is the timestamp, four spaces, the tag, CRLF, the message and CRLF, flushed
      // after every entry.
      outputStream.write(logID.getBytes());
      outputStream.write(("    " + tag + "\r\n").getBytes());
      outputStream.write(message.getBytes());
      outputStream.write("\r\n".getBytes());
      outputStream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
