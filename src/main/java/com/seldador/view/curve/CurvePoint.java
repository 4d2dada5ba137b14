/*
 * Holds one line-chart point; ordering compares value alone, which lets Collections.max find the
 * highest point to scale against.
 */
package com.seldador.view.curve;

public final class CurvePoint
  implements Comparable
{
  public String detail;
  public String label;
  public float value;
  
  @Override
  public final int compareTo(Object other)
  {
    CurvePoint point = (CurvePoint)other;
    if (this.value > point.value) {
      return 1;
    }
    if (this.value < point.value) {
      return -1;
    }
    return 0;
  }
}
