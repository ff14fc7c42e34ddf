/*
 * Immutable holder of a touch position; the PointF is stored and returned as given.
 */
package com.eaw.livefx;

import android.graphics.PointF;

/**
 * A touch inside a touch area, at a position scaled to 0..1 across and down the area.
 */
public final class TouchEvent {
  private final PointF position;

  TouchEvent(PointF position) {
    this.position = position;
  }

  public PointF getPosition() {
    return position;
  }
}
