/*
 * Gives an item's draw scale from the time since complete() was called: half size before it, then
 * a straight-line growth to 1 over growMs. Without waitForCompletion the scale is always 1.
 */
package com.app.core.animation;

import android.content.Context;
import android.os.SystemClock;

/**
 * With waitForCompletion the item stays at half size until complete(), then grows to full size
 * over the platform's short animation time. Without it the item is full size from the start.
 */
public final class DefaultSizer implements Sizer {
  private static final float SMALL = 0.5f;
  private final int growMs;
  private final boolean waitForCompletion;
  /**
   * Holds -1 until complete() runs, and uptimeMillis is never negative, so any real time ends the
   * half-size wait. It is volatile, so a call from another thread is seen by the drawing thread.
   */
  private volatile long completedAt = -1;

  public DefaultSizer(Context context, boolean waitForCompletion) {
    this.growMs = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    this.waitForCompletion = waitForCompletion;
  }

  @Override
  public void complete() {
    completedAt = SystemClock.uptimeMillis();
  }

  @Override
  public float getScale() {
    if (!waitForCompletion) {
      return 1f;
    }
    if (completedAt < 0) {
      return SMALL;
    }
    // With growMs 200, the scale 100 ms after complete() is 0.5 + 0.5 × 100 / 200 = 0.75, and min
    // holds it at 1 from 200 ms on. A second complete() restarts the growth from half size.
    return Math.min(1f, SMALL + (1 - SMALL) * (SystemClock.uptimeMillis() - completedAt) / growMs);
  }
}
