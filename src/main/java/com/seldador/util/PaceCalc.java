/*
 * Divides duration by distance and truncates the result to int. A zero distance yields 0.
 */
package com.seldador.util;

public final class PaceCalc {
  
  public static int computePace(float distance, long duration) {
    int pace = 0;
    if (distance != 0) {
      pace = (int) (duration / distance);
    }
    return pace;
  }

}
