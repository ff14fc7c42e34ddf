/*
 * Holds fill and outline colours fixed when the tint is made, plus an alpha and a blending flag
 * that can change later. of uses one colour for both fill and outline. setAlpha changes the
 * instance itself, so a tint kept in a static field such as StateItem.PAUSED_TINT is shared by
 * every draw that uses it.
 */
package com.eaw.graphics;

/**
 * Colour that a sprite is drawn with, with an optional outline colour for text.
 */
public final class Tint {
  public final int rgb;
  public final int outline;
  private float alpha = 1f;
  private boolean blending;

  private Tint(int rgb, int outline) {
    this.rgb = rgb;
    this.outline = outline;
  }

  public static Tint of(int rgb) {
    return new Tint(rgb, rgb);
  }

  public static Tint withOutline(int rgb, int outline) {
    return new Tint(rgb, outline);
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void enableBlending() {
    blending = true;
  }
}
