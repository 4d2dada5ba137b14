/*
 * Holds one bar's value, label and detail text, ordered by value alone so Collections.max can find
 * the tallest bar.
 */
package com.seldador.view.columnar;

public final class ColumnarItem
  implements Comparable
{
  public String detail = "--";
  public String label = "";
  public float value = 0.0F;
  
  @Override
  public final int compareTo(Object other)
  {
    ColumnarItem item = (ColumnarItem)other;
    if (this.value > item.value) {
      return 1;
    }
    if (this.value < item.value) {
      return -1;
    }
    return 0;
  }
}
