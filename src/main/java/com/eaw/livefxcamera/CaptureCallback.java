/*
 * Lets capture code ask for focusing without holding the camera itself.
 */
package com.eaw.livefxcamera;

import android.hardware.Camera;

/**
 * Asked to focus the camera before a capture; done, when not null, gets the result.
 */
public interface CaptureCallback {
  void onCapture(Camera.AutoFocusCallback done);
}
