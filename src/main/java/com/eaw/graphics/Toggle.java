/*
 * Wraps another timing with a visibility switch that show and hide flip. shown is volatile, so a
 * switch made on another thread is seen by the drawing thread.
 */
package com.eaw.graphics;

import android.graphics.PointF;

/**
 * Shows or hides what its timing shows. Without animate the timing's delay and slide are skipped.
 */
public final class Toggle implements Timing {
  private final Timing timing;
  private final boolean animate;
  private volatile boolean shown;

  public Toggle(Timing timing, boolean shown, boolean animate) {
    this.timing = timing;
    this.shown = shown;
    this.animate = animate;
  }

  public void show() {
    shown = true;
  }

  public void hide() {
    shown = false;
  }

  @Override
  public PointF offset(long elapsed) {
    // While hidden, this returns null whatever the inner timing says. Shown without animate, it
    // gives (0, 0), which leaves the item in its place.
    return !shown ? null : animate ? timing.offset(elapsed) : new PointF();
  }
}
