/*
 * Starts the host with the EULA accepted and the first frame drawn, then taps buttons at their
 * viewport positions. It checks what each tap reaches: started activities, the camera shadow, the
 * options menu, EffectsController.instance and the drawn frames. Buttons sit in a left column at x
 * LEFT and a right column at width() - LEFT, in rows at the SLOT heights. The tests read the
 * shared singletons SceneManager.instance and EffectsController.instance after each start, and a
 * later step in a test sees the state left by the earlier ones.
 */
package com.eawapps.livefx;

import static com.eawapps.livefx.Host.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.core.items.StateItem;
import com.app.core.menu.EffectCarouselScene;
import com.app.core.menu.EffectMenu;
import com.eaw.graphics.RenderQueue;
import com.eaw.livefx.CameraEffectScene;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.shop.ShopFront;
import com.sybelix.core.app.EffectsController;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The effect menu and the carousel, touched at their places on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  /**
   * These are five row centres in viewport units, 0.2025 apart and symmetric about 0.5; for
   * example, 0.095 + 4 * 0.2025 = 0.905.
   */
  static final float[] SLOT = { 0.095f, 0.2975f, 0.5f, 0.7025f, 0.905f };
  /**
   * This is the left column's x; the right column mirrors it at width() - LEFT.
   */
  static final float LEFT = 0.095f;

  private static CameraEffectScene scene() {
    return (CameraEffectScene) SceneManager.instance.getScene();
  }

  @Test
  public void buttonsReachTheirActions() {
    Host host = Host.started();
    EffectsController controller = EffectsController.instance;
    host.tap(0.265f, SLOT[0]);
    assertEquals("market://details?id=com.example.fullversion", shadowOf(host.activity).getNextStartedActivity().getDataString());

    host.tap(width() - LEFT, SLOT[4]);
    assertTrue(shadowOf(host.camera()).hasRequestedAutoFocus());

    host.tap(LEFT, SLOT[4]);
    assertEquals("View picture", shadowOf(host.activity).getOptionsMenu().getItem(0).getTitle());
    // The menu item's work is posted, so the looper is idled before the started activity is read.
    shadowOf(host.activity).clickMenuItem(R.id.shop);
    Host.idle();
    assertEquals(ShopFront.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());

    host.tap(width() / 2, 0.5f);
    // A tap at the centre of the viewport is read back from the controller as (0.5, 0.5).
    assertEquals(new PointF(0.5f, 0.5f), controller.consumeTouchPoint());

    host.tap(width() - LEFT, SLOT[0]);
    assertTrue(controller.getPauseState().isPaused());
    // The frame 1000 ms later must draw og_pause with exactly the PAUSED_TINT object.
    assertSame(StateItem.PAUSED_TINT, host.drawn(host.frame(1000), "og_pause").get(0).tint);

    // Two empty preview frames make hasCameraFrames true first, so the tap below is what clears
    // it.
    host.previewFrames(2);
    assertTrue(controller.hasCameraFrames());
    host.tap(LEFT, SLOT[3]);
    assertFalse(controller.hasCameraFrames());
    assertTrue(controller.canTakePicture());

    // The billing answer is set to paid before the tap, so the purchase it starts completes.
    host.billing.setPaid(true);
    host.tap(width() - LEFT, SLOT[3]);
    assertTrue(controller.getShop().isPurchased());
  }

  @Test
  public void zoomSliderSetsZoomAndMovesKnob() {
    Host host = Host.started();
    Camera.Parameters parameters = host.camera().getParameters();
    parameters.set("zoom-supported", "true");
    parameters.set("max-zoom", "10");
    // The bar is taken to run from 0.19 to width() - 0.19. A touch 90% along must give zoom 10 of
    // max-zoom 10, and moving to 50% gives 5.
    float barWidth = width() - 0.38f;
    host.touch(MotionEvent.ACTION_DOWN, 0.19f + 0.9f * barWidth, 0.25f);
    assertEquals(10, host.camera().getParameters().getZoom());
    host.touch(MotionEvent.ACTION_MOVE, 0.19f + 0.5f * barWidth, 0.25f);
    assertEquals(5, host.camera().getParameters().getZoom());
    RenderQueue.Entry knob = host.drawn(host.frame(1000), "zoom").get(0);
    assertEquals(0.19f, knob.sprite.frame.x, 1e-3f);
    // The knob's frame stays at the bar start, and it is shifted by dx = (barWidth - 0.2) / 2; for
    // example, a bar width of 1.22 gives dx 0.51.
    assertEquals((barWidth - 0.2f) / 2, knob.state.dx, 1e-3f);
  }

  @Test
  public void fxButtonsAndArrowsFollowTheScene() {
    Host host = Host.started();
    host.tap(width() - LEFT, SLOT[1]);
    assertTrue(SceneManager.instance.getOverlay() instanceof EffectCarouselScene);
    // A tap near the left edge steps the carousel, and the centre tap then chooses "negative" and
    // returns to the menu.
    host.tap(0.01f, 0.5f);
    host.tap(width() / 2, 0.5f);
    assertEquals("negative", scene().getCurrentEffect().getId());
    assertTrue(SceneManager.instance.getOverlay() instanceof EffectMenu);

    host.tap(LEFT, SLOT[1]);
    List<RenderQueue.Entry> frame = host.frame(1000);
    assertEquals(1, host.drawn(frame, "og_pause").size());
    // After this tap the frame shows og_pause but neither +fx nor -fx.
    assertEquals(0, host.drawn(frame, "+fx").size() + host.drawn(frame, "-fx").size());

    host.tap(LEFT, SLOT[2]);
    assertEquals(0, host.drawn(host.frame(0), "og_pause").size());
    EffectsController.instance.selectCustomFilter();
    // selectCustomFilter is called from the test thread; the empty GL task then lets the queued GL
    // work and the posts to the main thread run before the next tap.
    host.gl(() -> { });
    host.tap(width() - LEFT, SLOT[2]);
    frame = host.frame(0);
    assertEquals(1, host.drawn(frame, "og_pause").size());
    assertEquals(1, host.drawn(frame, "+fx").size());
  }

  @Test
  public void carouselWrapsShowsHintsAndChooses() {
    Host host = Host.started();
    host.tap(LEFT, SLOT[0]);
    assertTrue(SceneManager.instance.getOverlay() instanceof EffectCarouselScene);
    // The carousel opens on Normal, which this frame draws twice.
    assertEquals(2, host.drawn(host.frame(0), "Normal").size());
    host.tap(0.01f, 0.5f);
    assertEquals(1, host.drawn(host.frame(0), "Thermal").size());
    assertEquals("Warm objects show bright", ShadowToast.getTextOfLatestToast());
    // One step left reached Thermal; two steps right land on effect index 1, "normal".
    host.tap(width() - 0.01f, 0.5f);
    host.tap(width() - 0.01f, 0.5f);
    host.tap(width() / 2, 0.5f);
    assertEquals(1, EffectsController.instance.getEffectIndex());
    assertEquals("normal", scene().getCurrentEffect().getId());

    // onKeyDown is called directly on the Activity, and the empty GL task lets its effects settle
    // before the overlay is read.
    host.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    host.gl(() -> { });
    assertTrue(SceneManager.instance.getOverlay() instanceof EffectCarouselScene);
    assertEquals(1, host.drawn(host.frame(0), "Mono").size());
  }
}
