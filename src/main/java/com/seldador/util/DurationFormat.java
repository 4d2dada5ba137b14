/*
 * Splits a seconds count into hours, minutes and seconds and renders it either as a split mark
 * with degree and prime signs or as a clock. Past 99 hours, the hour field becomes the letter N.
 */
package com.seldador.util;

/**
 * Formats durations given in seconds.
 *
 */
public final class DurationFormat {
  
  public static String formatSplit(long seconds) {
    long hour = seconds / 3600;
    long min = (seconds % 3600) / 60;
    long sec = seconds % 60;
    // For 3725 s, hour is 1, min is 2 and sec is 5, giving 1°02'05''. Under an hour, the hour
    // field is left out.
    if (hour > 99) {
      return String.format("N°%02d'%02d''", min, sec);
    }
    else if (hour > 0) {
      return String.format("%d°%02d'%02d''", hour, min, sec);
    }
    return String.format("%02d'%02d''", min, sec);
  }
  
  public static String formatClock(long seconds) {
    long hour = seconds / 3600;
    long min = (seconds % 3600) / 60;
    long sec = seconds % 60;
    // The clock form always shows the hour, padded to two digits, so 59 s gives 00:00:59.
    if (hour > 99) {
      return String.format("N:%02d:%02d", min, sec);
    }
    return String.format("%02d:%02d:%02d", hour, min, sec);
  }

}
