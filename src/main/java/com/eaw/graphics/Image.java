/*
 * An empty texture handle; create returns a new one on each call.
 */
package com.eaw.graphics;

/**
 * An image texture. The stand-in renderer uploads nothing, so it holds no pixels.
 */
public final class Image {
  public static Image create() {
    return new Image();
  }
}
