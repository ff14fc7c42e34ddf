/*
 * Immutable values for one draw: Scene.draw builds one that holds the scene time, and EffectItem
 * builds one for each queued entry.
 */
package com.eaw.graphics;

/**
 * How one entry is drawn: the time since its scene was first drawn, an offset and a scale.
 */
public final class RenderState {
  public final long time;
  public final float dx, dy, scale;

  public RenderState(long time, float dx, float dy, float scale) {
    this.time = time;
    this.dx = dx;
    this.dy = dy;
    this.scale = scale;
  }
}
