/*
 * Callback the line chart runs once after its first draw following construction or new data.
 */
package com.seldador.view.curve;

public interface CurveListener
{
  void onDataDrawn();
}
