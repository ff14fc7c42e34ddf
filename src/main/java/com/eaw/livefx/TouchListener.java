/*
 * Callback that a touch area calls for each tap it reports.
 */
package com.eaw.livefx;

public interface TouchListener {
  void onTouch(TouchEvent e);
}
