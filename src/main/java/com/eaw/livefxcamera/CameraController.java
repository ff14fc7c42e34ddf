/*
 * The part of the camera the menu needs: whether it is open, and its zoom.
 */
package com.eaw.livefxcamera;

/**
 * Camera settings that the menu changes.
 */
public interface CameraController {
  boolean isActive();

  /**
   * The zoom, from 0 (none) to 1 (the camera's most).
   */
  void setValue(float value);
}
