package com.eaw.graphics;

import android.graphics.PointF;

/**
 * When an item shows and where it is moved to, by the time since its scene was first drawn.
 */
public interface Timing {
  /**
   * The offset in viewport units at elapsed ms, or null while hidden.
   */
  PointF offset(long elapsed);
}
