/*
 * Robolectric tests that drive EffectsController through a Host activity. They cover filter
 * selection, capture gated by the upgrade and saved through the media store, and results for an
 * app that sent ACTION_IMAGE_CAPTURE. They also cover the shutter sound's conditions, toasts and
 * dialogs raised from a worker thread, values that are consumed once, and camera state.
 */
package com.eawapps.livefx;

import static com.eawapps.livefx.Host.width;
import static com.eawapps.livefx.MenuTest.LEFT;
import static com.eawapps.livefx.MenuTest.SLOT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.eaw.graphics.ImageUriStore;
import com.eaw.graphics.Sprite;
import com.sybelix.core.app.EffectsController;
import com.sybelix.core.sound.SoundManager;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * The controller's work on the running app: filters, capture and save, pictures for another app,
 * toasts and dialogs, one-shot state and camera state.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
  /**
   * ImageUriStore is static, so its Uri is cleared after every test to keep one test's save from
   * reaching the next.
   */
  @After
  public void clearSavedUri() {
    ImageUriStore.setUri(null);
  }

  @Test
  public void filtersOnTheRunningScene() {
    Host host = Host.started();
    EffectsController controller = EffectsController.instance;
    // Saving names the current effect: the name becomes Warm while the id stays normal.
    controller.saveAndSelectFilter("Warm");
    host.gl(() -> { });
    assertEquals("Warm", EffectsController.getCurrentFilterName());
    assertEquals("normal", EffectsController.getCurrentFilterId());
    controller.loadFilter("Hot", "effect=thermal");
    host.gl(() -> { });
    assertEquals("Hot", EffectsController.getCurrentFilterName());
    // Thermal counts as premium, and the upgrade has not been bought.
    assertTrue(EffectsController.isPremiumFilter());
    assertFalse(EffectsController.isFullVersion());
    // Text without = fails: a toast mentioning the token error is shown, the latest toast is the
    // general failure text, and Hot stays selected.
    controller.loadFilter("Bad", "thermal");
    host.gl(() -> { });
    assertTrue(ShadowToast.showedToast("Unexpected"));
    assertEquals("Could not load the filter", ShadowToast.getTextOfLatestToast());
    assertEquals("Hot", EffectsController.getCurrentFilterName());
    // After the custom slot is selected, picking Warm by name selects it, and picking Custom
    // brings back the thermal effect loaded last.
    controller.selectCustomFilter();
    controller.onFilterSelected("Warm");
    host.gl(() -> { });
    assertEquals("Warm", EffectsController.getCurrentFilterName());
    controller.onFilterSelected("Custom");
    host.gl(() -> { });
    assertEquals("thermal", EffectsController.getCurrentFilterId());
  }

  @Test
  public void captureSavesToTheMediaStoreAndViewsIt() {
    Host host = new Host();
    host.acceptEula();
    // Two preview frames are what hasCameraFrames needs, as cameraStateRefreshesTheZoomBar shows.
    host.previewFrames(2);
    host.frame(0);
    // A non-zero music volume lets the shutter sound play; shutterSoundNeedsSoundOnAndVolume shows
    // that zero blocks it.
    host.activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    EffectsController controller = EffectsController.instance;
    // Before the upgrade is paid, this tap takes no shot.
    host.tap(width() - LEFT, SLOT[3]);
    assertEquals(0, controller.getShotCount());
    host.billing.setPaid(true);
    controller.getShop().buy(null);
    Host.idle();
    // After buying, the first sprite drawn for that layer at frame 1000 has scale 0.5, and the
    // last-pass sprite is kept to compare after the shot.
    assertEquals(0.5f, host.drawn(host.frame(1000), "review").get(0).state.scale, 0);
    Sprite preview = host.drawn(host.frame(0), "lastpass").get(0).sprite;
    // The Uri the test expects for the first media store insert, with a stream registered so the
    // copy has somewhere to go.
    Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    ByteArrayOutputStream stored = new ByteArrayOutputStream();
    shadowOf(host.activity.getContentResolver()).registerOutputStream(saved, stored);

    // The same tap now takes one shot: the shutter sound plays and a JPEG row is inserted. The
    // controller then holds the image Uri, that sprite reaches scale 1, and the last-pass sprite
    // changes.
    host.tap(width() - LEFT, SLOT[3]);
    assertEquals(1, controller.getShotCount());
    assertTrue(shadowOf((android.media.SoundPool) SoundManager.INSTANCE.getPlayer()).wasResourcePlayed(R.raw.shutter_sound));
    assertEquals("image/jpeg", shadowOf(host.activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get("mime_type"));
    assertTrue(controller.hasImageUri());
    assertEquals(1f, host.drawn(host.frame(1000), "review").get(0).state.scale, 0);
    assertNotSame(preview, host.drawn(host.frame(0), "lastpass").get(0).sprite);

    // The view picture item opens ACTION_VIEW on the saved Uri.
    shadowOf(host.activity).clickMenuItem(R.id.view_picture);
    Host.idle();
    Intent view = shadowOf(host.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(saved, view.getData());
  }

  @Test
  public void shutterSoundNeedsSoundOnAndVolume() {
    Host host = Host.started();
    ShadowSoundPool pool = shadowOf((android.media.SoundPool) SoundManager.INSTANCE.getPlayer());
    AudioManager audio = host.activity.getSystemService(AudioManager.class);
    // Volume zero blocks the sound, and with the volume up, the sound setting turned off in the
    // settings preferences blocks it too. wasResourcePlayed is cumulative, so the last assert
    // covers both calls.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    EffectsController.instance.playShutterSound();
    assertFalse(pool.wasResourcePlayed(R.raw.shutter_sound));
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    host.activity.getSharedPreferences("settings", 0).edit().putBoolean("sound", false).commit();
    EffectsController.instance.playShutterSound();
    assertFalse(pool.wasResourcePlayed(R.raw.shutter_sound));
  }

  @Test
  public void pictureForAnotherApp() {
    Uri output = Uri.parse("content://other.app/picture");
    // EXTRA_OUTPUT makes hasResult true, so onPictureTaken writes the bytes to that Uri and
    // finishes with RESULT_OK.
    Host host = new Host(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output));
    host.acceptEula();
    host.frame(0);
    // No focus sprite is drawn when the app is launched for another app.
    assertEquals(0, host.drawn(host.frame(1000), "focus").size());
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    shadowOf(host.activity.getContentResolver()).registerOutputStream(output, written);
    // Called directly with a null camera, which onPictureTaken never reads.
    host.activity.camera.onPictureTaken(new byte[] { 1, 2, 3 }, null);
    assertArrayEquals(new byte[] { 1, 2, 3 }, written.toByteArray());
    assertEquals(Activity.RESULT_OK, shadowOf(host.activity).getResultCode());
    assertTrue(host.activity.isFinishing());

    // Without EXTRA_OUTPUT the JPEG is decoded and handed back as a bitmap, in a result intent
    // whose action is inline-data.
    host = new Host(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    host.activity.camera.onPictureTaken(new byte[0], null);
    assertEquals("inline-data", shadowOf(host.activity).getResultIntent().getAction());
    assertTrue(host.activity.isFinishing());
  }

  @Test
  public void toastsAndMessagesFromAnyThread() throws Exception {
    new Host().acceptEula();
    // Both calls come from a worker thread; idling the main looper after join lets the toast and
    // dialog appear before the asserts.
    Thread worker = new Thread(() -> {
      EffectsController.instance.showToast("Saved");
      EffectsController.instance.showMessage("Title", "Text");
    });
    worker.start();
    worker.join();
    Host.idle();
    assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Text", shadowOf(message).getMessage());
    // The message cannot be cancelled, and its positive button dismisses it.
    assertFalse(shadowOf(message).isCancelable());
    message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Host.idle();
    assertFalse(message.isShowing());
  }

  @Test
  public void oneShotState() {
    Host host = Host.started();
    EffectsController controller = EffectsController.instance;
    View view = new View(host.activity);
    controller.setOverlayView(view);
    // The first hideOverlay leaves the view visible; only the second sets it to GONE.
    controller.hideOverlay();
    Host.idle();
    assertEquals(View.VISIBLE, view.getVisibility());
    controller.hideOverlay();
    Host.idle();
    assertEquals(View.GONE, view.getVisibility());
    controller.setPendingScreenshot();
    // A pending screenshot and a touch point are each returned once; the next consume gives false
    // or null.
    assertTrue(controller.consumePendingScreenshot());
    assertFalse(controller.consumePendingScreenshot());
    controller.setTouchPoint(new android.graphics.PointF(0.2f, 0.3f));
    assertEquals(0.3f, controller.consumeTouchPoint().y, 0);
    assertNull(controller.consumeTouchPoint());
    controller.setEffectIndex(3);
    assertEquals(3, controller.getEffectIndex());
  }

  @Test
  public void cameraStateRefreshesTheZoomBar() {
    Host host = Host.started();
    EffectsController controller = EffectsController.instance;
    host.previewFrames(1);
    // One preview frame is not enough. After a second, hasCameraFrames is true and the zoom bar
    // background is drawn.
    assertFalse(controller.hasCameraFrames());
    host.previewFrames(1);
    assertTrue(controller.hasCameraFrames());
    assertEquals(1, host.drawn(host.frame(1000), "zoomback").size());
    // A saved Uri makes canTakePicture false.
    EffectsController.setSavedUri(Uri.parse("content://media/1"));
    assertFalse(controller.canTakePicture());
    // Handing the camera over again removes the zoom bar background from the next frame.
    controller.setCameraController(host.activity.camera);
    assertEquals(0, host.drawn(host.frame(0), "zoomback").size());
  }
}
