/*
 * Checks what starting the Activity sets up: the shop, the shared assets, the camera scene and an
 * EffectMenu overlay that is built only by the first drawn frame. The frame after that draws each
 * of the ten menu items once, with the background entry first. It also checks that UiHandler.post
 * from another thread runs on the looper thread, that the EULA shows until it is accepted, and
 * that refusing or cancelling it finishes the Activity.
 */
package com.eawapps.livefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.app.core.menu.EffectMenu;
import com.eaw.graphics.RenderQueue;
import com.eaw.livefx.CameraEffectScene;
import com.eaw.livefx.SceneManager;
import com.sybelix.core.app.AssetsHolder;
import com.sybelix.core.app.EffectsController;
import com.sybelix.core.app.UiHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startJoinsThePiecesAndTheFirstFrameBuildsTheMenu() throws Exception {
    Host host = new Host();
    host.acceptEula();
    EffectsController controller = EffectsController.instance;
    assertNotNull(controller.getShop());
    assertSame(host.activity.getAssets(), AssetsHolder.Instance.getAssets());
    assertTrue(SceneManager.instance.getScene() instanceof CameraEffectScene);
    EffectMenu menu = (EffectMenu) SceneManager.instance.getOverlay();
    // Accepting the EULA alone does not build the menu; only frame(0) does.
    assertFalse(menu.built);
    host.frame(0);
    assertTrue(menu.built);
    List<RenderQueue.Entry> frame = host.frame(1000);
    for (String item : new String[] { "fx", "+fx", "-fx", "review", "focus", "zoom", "mi_menu", "mi_shop", "shutter", "og_pause" }) {
      assertEquals(item, 1, host.drawn(frame, item).size());
    }
    RenderQueue.Entry background = frame.get(0);
    // The background's frame is the viewport object itself, not a copy.
    assertSame(SceneManager.instance.getViewport(), background.sprite.frame);

    Thread ui = Thread.currentThread();
    Thread[] ran = new Thread[1];
    // The poster thread is joined before the looper is idled, so the post is already queued.
    Thread poster = new Thread(() -> UiHandler.post(() -> ran[0] = Thread.currentThread()));
    poster.start();
    poster.join();
    shadowOf(Looper.getMainLooper()).idle();
    // The test thread is the main looper's thread, so the post must run on it.
    assertSame(ui, ran[0]);
  }

  @Test
  public void eulaShowsUntilAccepted() {
    Host host = new Host();
    AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(host.activity.getString(R.string.eula_title), shadowOf(eula).getTitle());
    assertTrue(shadowOf(eula).getMessage().toString().startsWith("END USER LICENSE AGREEMENT\n"));
    host.acceptEula();
    // The dialog record is cleared, so a second Host showing no dialog proves the acceptance was
    // kept.
    ShadowDialog.reset();
    new Host();
    assertEquals(0, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void eulaRefusedOrCancelledClosesTheActivity() {
    Host host = new Host();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Host.idle();
    assertTrue(host.activity.isFinishing());
    host = new Host();
    // Cancelling without pressing a button also finishes the Activity.
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    Host.idle();
    assertTrue(host.activity.isFinishing());
  }
}
