/*
 * A sprite with no text that is drawn from texture resource ids. Every constructor ends in the
 * array constructor, which copies the array, so later changes the caller makes to it do not reach
 * the quad.
 */
package com.eaw.graphics;

/**
 * A frame textured with raw image resources: one, an array to pick from, or none.
 */
public class Quad extends Sprite {
  public final int[] textures;

  public Quad(Frame frame, int[] textures) {
    super(frame, null);
    this.textures = textures.clone();
  }

  public Quad(Frame frame) {
    this(frame, new int[0]);
  }

  public Quad(Frame frame, int texture) {
    this(frame, new int[] { texture });
  }

  public Quad(FrameRef frame, int texture) {
    this(frame.frame, texture);
  }
}
