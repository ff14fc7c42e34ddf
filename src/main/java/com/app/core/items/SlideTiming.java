/*
 * Maps a seek position onto a horizontal offset.
 */
package com.app.core.items;

import android.graphics.PointF;

import com.app.core.animation.SeekTarget;
import com.eaw.graphics.Timing;

/**
 * Always shown, moved right by distance × the target's position / 1000.
 */
public final class SlideTiming implements Timing {
  private final float distance;
  private final SeekTarget target;

  public SlideTiming(float distance, SeekTarget target) {
    this.distance = distance;
    this.target = target;
  }

  @Override
  public PointF offset(long elapsed) {
    // Ignores elapsed and never returns null. With distance 0.4 and position 250 the offset is 0.4
    // × 250 / 1000 = 0.1 to the right; a negative position moves left.
    return new PointF(distance * target.getPosition() / 1000f, 0);
  }
}
