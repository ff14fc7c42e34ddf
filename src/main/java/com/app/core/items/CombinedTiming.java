/*
 * Adds the offsets of two timings, so that one item follows both of them.
 */
package com.app.core.items;

import android.graphics.PointF;

import com.eaw.graphics.Timing;

/**
 * Shown while both timings are, with their offsets added.
 */
public final class CombinedTiming implements Timing {
  private final Timing first, second;

  public CombinedTiming(Timing first, Timing second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public PointF offset(long elapsed) {
    PointF a = first.offset(elapsed);
    PointF b = second.offset(elapsed);
    // The item is hidden while either timing is hidden; otherwise (0, -0.5) plus (0.1, 0) gives
    // (0.1, -0.5).
    return a == null || b == null ? null : new PointF(a.x + b.x, a.y + b.y);
  }
}
