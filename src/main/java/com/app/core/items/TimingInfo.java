/*
 * Reveals an item after a delay by sliding it in from one edge.
 */
package com.app.core.items;

import android.graphics.PointF;

import com.eaw.graphics.Timing;

/**
 * Shown delayMs after the scene's first draw, sliding in over SLIDE_MS from an edge: 0 top,
 * 1 bottom, 2 left, 3 right.
 */
public final class TimingInfo implements Timing {
  static final int SLIDE_MS = 250;
  private final int delayMs;
  private final int edge;

  public TimingInfo(int delayMs, int edge) {
    this.delayMs = delayMs;
    this.edge = edge;
  }

  @Override
  public PointF offset(long elapsed) {
    if (elapsed < delayMs) {
      return null;
    }
    // rest falls from 1 to 0 over SLIDE_MS. With delayMs 100 at elapsed 225 it is 1 − 125 / 250 =
    // 0.5, so edge 0 gives (0, −0.5), half a viewport unit above the item's place.
    float rest = Math.max(0f, 1f - (elapsed - delayMs) / (float) SLIDE_MS);
    float sign = edge == 0 || edge == 2 ? -rest : rest;
    return edge < 2 ? new PointF(0, sign) : new PointF(sign, 0);
  }
}
