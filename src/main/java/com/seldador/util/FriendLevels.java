/*
 * Turns a friend level into its localized label through the string resources of the given Context.
 * Each level from 0 to 7 maps to exactly one resource, so a new level needs both a new case and a
 * new string.
 */
package com.seldador.util;

import android.content.Context;

import com.seldador.runner.R;

/**
 * Maps friend level numbers to their display names.
 *
 */
public final class FriendLevels {

  public static String getFriendLevelName(Context context, int level) {
    String res = null;
    switch (level) {
      case 0:
        res = context.getString(R.string.friend_level_common);
        break;
      case 1:
        res = context.getString(R.string.friend_level_special);
        break;
      case 2:
        res = context.getString(R.string.friend_level_outstanding);
        break;
      case 3:
        res = context.getString(R.string.friend_level_excellent);
        break;
      case 4:
        res = context.getString(R.string.friend_level_big);
        break;
      case 5:
        res = context.getString(R.string.friend_level_superstar);
        break;
      case 6:
        res = context.getString(R.string.friend_level_hero);
        break;
      case 7:
        res = context.getString(R.string.friend_level_legend);
        break;
      // Any level outside 0 to 7, including negative values, falls back to the generic unknown
      // label instead of failing.
      default:
        res = context.getString(R.string.unknown);
    }
    return res;
  }

}
