/*
 * Base class of everything drawn. Quad passes null text and LabelFactory passes the string to
 * draw; this is how the two kinds differ.
 */
package com.eaw.graphics;

/**
 * Something drawn into a frame: a textured quad, or a line of text when text is set. The stand-in
 * renderer holds no GPU objects for it, so release has nothing to free.
 */
public class Sprite {
  public final Frame frame;
  public final String text;

  public Sprite(Frame frame, String text) {
    this.frame = frame;
    this.text = text;
  }

  public void release() {
  }
}
