/*
 * Callback the bar chart runs once after it first draws new data.
 */
package com.seldador.view.columnar;

public interface ColumnarListener
{
  void onDataDrawn();
}
