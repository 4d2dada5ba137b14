/*
 * Supplies shared display pieces for a run from the Context's resources: a sport icon for the run
 * type, the text of the run's target, and the text for its finish status.
 */
package com.seldador.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.seldador.runner.R;

/**
 * Common part of display for runs
 *
 */
public final class RunDisplay {

  public static Drawable getSportIcon(Context context, int runtype) {
    Drawable drawable = null;
    // Run type 0 is running, 1 is bike and 2 is car. Any other type returns null, so callers must
    // handle a missing icon.
    switch (runtype) {
    case 0:
      drawable = context.getResources().getDrawable(R.drawable.logo_running);
      break;
    case 1:
      drawable = context.getResources().getDrawable(R.drawable.logo_bike);
      break;
    case 2:
      drawable = context.getResources().getDrawable(R.drawable.logo_car);
      break;
    default:
      break;
    }
    return drawable;
  }

  public static String getTargetText(Context context, int targettype, long targetvalue) {
    // 1: duration target, 2: distance target
    if (targettype == 1) {
      long hour = targetvalue / 3600;
      // Seconds are dropped and minutes truncated. For example, 5430 s gives hour 1 and mins 30 in
      // the hour-and-minutes format, while 1500 s gives 25 in the minutes-only format.
      long mins = (targetvalue % 3600) / 60;
      if (hour > 0) {
        return String.format(context.getResources().getString(R.string.target_hour_mins_format), hour, mins);
      }
      else {
        return String.format(context.getResources().getString(R.string.target_mins_format), mins);
      }
    }
    else if (targettype == 2) {
      // The distance value is formatted to one decimal by DistanceFormatter, then the km unit is
      // appended.
      return DistanceFormatter.formatOneDecimal(targetvalue)
        + context.getString(R.string.unit_km);
    }
    // A target type other than 1 or 2 shows the blank text.
    return context.getString(R.string.total_blank);
  }

  public static String getRunStatusText(Context context, int status) {
    // Status 0 shows done, and statuses 1 and 2 share the dnf text. Every other status shows the
    // blank text.
    if (status == 0) {
       return context.getString(R.string.run_status_done);
    }
    else if (status == 1 || status == 2) {
      return context.getString(R.string.run_status_dnf);
    }
    return context.getString(R.string.total_blank);
  }

}
