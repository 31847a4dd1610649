/*
 * Formats epoch milliseconds as text using a caller-given pattern.
 */
package com.norbelia.total.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
  static StringBuilder sFormatBuilder = new StringBuilder();
  static Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
  public static String PATTERN1 = "yyyy-MM-dd HH:mm:ss";

  public static String formatTime(long time, String pattern) {
    // A new SimpleDateFormat is built on each call, using the default locale and time zone, so
    // calls share no formatter state.
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
    Date date = new Date(time);// 对应毫秒的转化
    return dateFormat.format(date);
  }
}
