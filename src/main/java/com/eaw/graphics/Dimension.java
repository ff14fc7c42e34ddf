/*
 * Holds an immutable width and height in whole units; PreviewSettings uses it to store the preview
 * size.
 */
package com.eaw.graphics;

public final class Dimension {
  private final int width, height;

  public Dimension(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
