/*
 * Wraps one frame so that a Quad can be built from the wrapper.
 */
package com.eaw.graphics;

/**
 * Holds a frame for a sprite that is built from it.
 */
public final class FrameRef {
  public final Frame frame;

  public FrameRef(Frame frame) {
    this.frame = frame;
  }
}
