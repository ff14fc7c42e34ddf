/*
 * Describes a rectangle together with its texture window. Layout code derives child rectangles
 * with subFrame, and touch code tests points with contains. Position and size are final. The
 * texture coordinates are copied on the way in and on the way out, so no caller can change them
 * through an array it holds.
 */
package com.eaw.graphics;

/**
 * A rectangle in viewport units (the viewport is 1 high and as wide as the screen's aspect
 * ratio), x from the left and y from the top, with the texture coordinates drawn into it.
 */
public class Frame {
  public final float x, y, width, height;
  private float[] texCoords = { 0, 1, 0, 1 };
  private int textureUnit;

  public Frame(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  /**
   * A w×h frame inside this one. hAnchor 2 measures x from the left edge, 1 from the right edge
   * and 3 from the centre; vAnchor 1 measures y down from the top edge, 2 up from the bottom edge
   * and 3 from the centre.
   */
  public Frame subFrame(float x, float y, float w, float h, int hAnchor, int vAnchor) {
    // Any hAnchor other than 1 or 2 centres the frame. In a 1.5-wide viewport, x 0 and w 0.5 give
    // left 0 for anchor 2, 1.0 for anchor 1 and 0.5 for anchor 3.
    float left = hAnchor == 2 ? x : hAnchor == 1 ? width - x - w : (width - w) / 2 + x;
    float top = vAnchor == 1 ? y : vAnchor == 2 ? height - y - h : (height - h) / 2 + y;
    return new Frame(this.x + left, this.y + top, w, h);
  }

  public Frame copy() {
    Frame frame = new Frame(x, y, width, height);
    frame.setTexCoords(texCoords, textureUnit);
    return frame;
  }

  /**
   * Same place, with the texture flipped left to right.
   */
  public Frame mirrored() {
    Frame frame = copy();
    // Swaps u0 and u1, so {0, 1, 0, 1} becomes {1, 0, 0, 1}.
    frame.setTexCoords(new float[] { texCoords[1], texCoords[0], texCoords[2], texCoords[3] }, textureUnit);
    return frame;
  }

  /**
   * coords are {u0, u1, v0, v1}.
   */
  public void setTexCoords(float[] coords, int textureUnit) {
    this.texCoords = coords.clone();
    this.textureUnit = textureUnit;
  }

  public float[] getTexCoords() {
    return texCoords.clone();
  }

  public boolean contains(float px, float py) {
    // Edges count as inside, so a point on the line between two touching frames lies in both.
    return px >= x && px <= x + width && py >= y && py <= y + height;
  }

  @Override
  public String toString() {
    // Locale.ROOT keeps a dot as the decimal mark whatever the device locale is.
    return String.format(java.util.Locale.ROOT, "(%.3f, %.3f %.3fx%.3f)", x, y, width, height);
  }
}
