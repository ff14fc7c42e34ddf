/*
 * Starts LiveFxActivity under Robolectric and lets tests drive it as the device and the GL thread
 * would. The constructor first binds the market billing intent to the billing field. It then
 * builds and sets up the Activity, idles the main looper, and reports the surface size to the
 * renderer on the GL thread. Tests then call acceptEula, frame and touch in that order. Every GL
 * step goes through gl(), which blocks on the surface's event queue and then runs what was posted
 * to the main looper, so each call returns with both threads settled.
 */
package com.eawapps.livefx;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.vending.billing.BillingServiceStandIn;
import com.eaw.graphics.RenderQueue;
import com.eaw.shop.Shop;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part under Robolectric: binds the market's billing intent to the stand-in, starts
 * the launcher Activity as Android does, and plays the GL thread's part for the stand-in renderer
 * (surface size, frames). Touches go through the surface view's real touch path.
 */
final class Host {
  final BillingServiceStandIn billing = new BillingServiceStandIn();
  final ActivityController<LiveFxActivity> controller;
  final LiveFxActivity activity;

  Host(Intent intent) {
    // This is registered before buildActivity, so any bind the Activity makes during setup reaches
    // the billing object rather than nothing.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(Shop.BILLING_ACTION).setPackage("com.android.vending"),
        new ComponentName("com.android.vending", "MarketBillingService"), billing);
    controller = Robolectric.buildActivity(LiveFxActivity.class, intent).setup();
    activity = controller.get();
    idle();
    // The renderer learns the surface size before any frame is drawn, as the GL thread would tell
    // it; the GL argument is passed as null.
    gl(() -> activity.renderer.onSurfaceChanged(null, activity.surface.getWidth(), activity.surface.getHeight()));
  }

  Host() {
    this(new Intent(Intent.ACTION_MAIN));
  }

  /** Started, with the EULA accepted and the first frame drawn. */
  static Host started() {
    Host host = new Host();
    host.acceptEula();
    host.frame(0);
    return host;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs r on the GL thread and waits for it, then runs what it posted to the main thread. */
  void gl(Runnable r) {
    FutureTask<Void> task = new FutureTask<>(r, null);
    activity.surface.queueEvent(task);
    try {
      // The wait is capped at 10 seconds. A timeout, an interrupt, or an exception thrown by r
      // (wrapped by FutureTask) all fail the test as an AssertionError.
      task.get(10, TimeUnit.SECONDS);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    idle();
  }

  /** Draws a frame after ms of time, and returns what it would draw. */
  List<RenderQueue.Entry> frame(long ms) {
    // idleFor moves the main looper's clock forward by ms and runs whatever comes due, so timed
    // posts land before the draw; with 0 it runs only what is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    gl(() -> activity.renderer.onDrawFrame(null));
    // lastFrame is read after gl() has waited for onDrawFrame, so it holds this frame's entries.
    return activity.renderer.lastFrame;
  }

  /** The device camera that the app opened. */
  android.hardware.Camera camera() {
    // Reads the private field named camera of activity.camera by reflection.
    return org.robolectric.util.ReflectionHelpers.getField(activity.camera, "camera");
  }

  /** Preview frames from the device. */
  void previewFrames(int count) {
    for (int i = 0; i < count; i++) {
      // Each callback gets an empty byte array, so only the count of preview frames matters here.
      shadowOf(camera()).invokePreviewCallback(new byte[0]);
    }
  }

  static float width() {
    return com.eaw.livefx.SceneManager.instance.getViewport().getWidth();
  }

  /** The entries of a frame that draw text or a raw image of that name. */
  List<RenderQueue.Entry> drawn(List<RenderQueue.Entry> frame, String what) {
    List<RenderQueue.Entry> found = new java.util.ArrayList<>();
    for (RenderQueue.Entry e : frame) {
      // An entry matches either by its sprite text or by a Quad's first texture resource name. For
      // example, "og_pause" matches a Quad whose textures[0] entry name is og_pause. The length
      // check keeps textures[0] from being read on an empty array.
      if (what.equals(e.sprite.text) || e.sprite instanceof com.eaw.graphics.Quad && ((com.eaw.graphics.Quad) e.sprite).textures.length > 0
          && what.equals(activity.getResources().getResourceEntryName(((com.eaw.graphics.Quad) e.sprite).textures[0]))) {
        found.add(e);
      }
    }
    return found;
  }

  void acceptEula() {
    ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** A touch action at a point in viewport units, through the surface view. */
  void touch(int action, float x, float y) {
    float h = activity.surface.getHeight();
    long now = SystemClock.uptimeMillis();
    // Both axes are scaled by the surface height. On an 800-pixel-high surface, (0.5, 0.5) becomes
    // pixel (400, 400).
    activity.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * h, y * h, 0));
    // The empty task is queued after anything the touch queued on the GL thread, so waiting for it
    // also waits for the touch's handling, then idles the main looper.
    gl(() -> { });
  }

  void tap(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    touch(MotionEvent.ACTION_UP, x, y);
  }
}
