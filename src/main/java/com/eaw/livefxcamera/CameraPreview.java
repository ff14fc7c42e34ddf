/*
 * Wraps the Android camera for the live preview and for captures. start and stop bracket a
 * session. start opens the camera, publishes the preview size to PreviewSettings, resets the frame
 * count and begins the preview. stop releases the camera and clears the field, so every other
 * method then does nothing. The camera methods are synchronized on this object so that none of
 * them interleaves with a release, and a finished picture is routed by the controller's launch
 * state.
 */
package com.eaw.livefxcamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.eaw.livefx.PreviewSettings;
import com.sybelix.core.app.EffectsController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The device camera: its preview, which sets PreviewSettings and counts the frames delivered, its
 * zoom and focus, and its pictures. A picture goes back to the app that asked for it, or else is
 * written to a file that the controller saves to the media store.
 */
public final class CameraPreview implements CameraController, CaptureCallback, Camera.PreviewCallback, Camera.PictureCallback {
  private final Context context;
  /**
   * Volatile because the callbacks and isActive read it without the lock; null whenever the camera
   * is closed.
   */
  private volatile Camera camera;
  private volatile int frameCount;

  public CameraPreview(Context context) {
    this.context = context;
  }

  public synchronized void start() {
    camera = Camera.open();
    Camera.Size size = camera.getParameters().getPreviewSize();
    // Published before the preview starts, so the size is known by the time frames arrive.
    PreviewSettings.set(size.width, size.height);
    frameCount = 0;
    camera.setPreviewCallback(this);
    camera.startPreview();
  }

  public synchronized void stop() {
    if (camera != null) {
      // The callback is cleared before the camera is stopped and released, so no frame is
      // delivered for a released camera.
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  public int getFrameCount() {
    return frameCount;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    frameCount++;
  }

  @Override
  public boolean isActive() {
    return camera != null;
  }

  @Override
  public synchronized void setValue(float value) {
    if (camera != null) {
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.isZoomSupported()) {
        // The value is clamped to 0..1, then scaled and rounded. With a maximum zoom of 30, 0.5
        // gives 15, 1.2 gives 30 and -0.3 gives 0. A camera without zoom ignores the call.
        parameters.setZoom(Math.round(Math.max(0f, Math.min(1f, value)) * parameters.getMaxZoom()));
        camera.setParameters(parameters);
      }
    }
  }

  @Override
  public synchronized void onCapture(Camera.AutoFocusCallback done) {
    if (camera != null) {
      camera.autoFocus(done);
    }
  }

  /**
   * The shutter sound plays as the picture is taken.
   */
  public synchronized void takePicture() {
    if (camera != null) {
      // There is no raw callback; the JPEG comes back to onPictureTaken.
      camera.takePicture(() -> EffectsController.instance.playShutterSound(), null, this);
    }
  }

  @Override
  public void onPictureTaken(byte[] jpeg, Camera camera) {
    EffectsController controller = EffectsController.instance;
    try {
      // When the app was not launched for another app, the JPEG goes to a timestamped cache file
      // that startImageSave takes over.
      if (!controller.isLaunchedFromCamera()) {
        File file = new File(context.getCacheDir(), "livefx_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
          out.write(jpeg);
        }
        controller.startImageSave(file);
      } else if (controller.hasResult()) {
        // try-with-resources allows a null stream: nothing is written, but finishWithResult still
        // runs.
        try (OutputStream out = controller.openResultStream()) {
          if (out != null) {
            out.write(jpeg);
          }
        }
        controller.finishWithResult();
      } else {
        controller.finishWithBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
      }
    } catch (IOException e) {
      Log.e("CameraPreview", "Could not write the picture", e);
      controller.showToast("Could not save the picture");
    }
  }
}
