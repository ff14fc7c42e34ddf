/*
 * Keeps the preview dimensions in statics that are read across threads. set writes the texture
 * sizes before frame, so a thread that sees hasPreview true also sees those sizes.
 */
package com.eaw.livefx;

import com.eaw.graphics.Dimension;

/**
 * The camera preview's size, and the power-of-two texture that holds it. Set when the preview
 * starts.
 */
public final class PreviewSettings {
  public static volatile int pow2Width, pow2Height;
  private static volatile Dimension frame;

  public static void set(int width, int height) {
    // Gives the smallest power of two not below the value when it is above 1. For 1280: 1279 →
    // 1024 → 2048. For 720 the result is 1024, and 512 stays 512.
    pow2Width = Integer.highestOneBit(width - 1) << 1;
    pow2Height = Integer.highestOneBit(height - 1) << 1;
    frame = new Dimension(width, height);
  }

  public static boolean hasPreview() {
    return frame != null;
  }

  public static float getAspectRatio() {
    // Works only after set has run, so check hasPreview first.
    return (float) frame.getWidth() / frame.getHeight();
  }

  public static Dimension getFrame() {
    return frame;
  }

  public static int getTextureWidth() {
    return pow2Width;
  }

  public static int getTextureHeight() {
    return pow2Height;
  }
}
