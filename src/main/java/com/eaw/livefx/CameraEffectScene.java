/*
 * Builds the main scene from a background and an effect carousel, and answers the menu's questions
 * about the current effect, the camera and the purchase. Every change of effect goes through the
 * carousel's selectByLink, and getCurrentEffect reads back what the carousel landed on. The camera
 * is kept in a static field, so resetCamera acts on the preview given to the scene built most
 * recently.
 */
package com.eaw.livefx;

import com.app.core.views.EffectCarousel;
import com.app.core.views.StaticBackground;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;
import com.eaw.livefxcamera.CameraPreview;
import com.sybelix.core.app.EffectsController;

/**
 * The camera preview with the current effect: a background, and a carousel that shows the
 * preview through the selected effect.
 */
public final class CameraEffectScene extends Scene implements SceneListener {
  private static CameraPreview camera;
  private final EffectCarousel carousel = new EffectCarousel();

  public CameraEffectScene(CameraPreview camera) {
    CameraEffectScene.camera = camera;
    items.add(new StaticBackground());
    // The background is added first, so it renders before the carousel on every frame.
    items.add(carousel);
  }

  /**
   * Restarts the camera preview, which counts its frames from zero again.
   */
  public static void resetCamera() {
    camera.stop();
    camera.start();
  }

  /**
   * The middle of the preview between the menu strips, 0.3 high, clear of the menu's buttons and
   * zoom bar.
   */
  public Frame getSettingsFrame() {
    Frame viewport = SceneManager.instance.getViewport();
    return viewport.subFrame(0, 0, viewport.getWidth() - 0.38f, 0.3f, 3, 3);
  }

  /**
   * True while the camera delivers preview frames.
   */
  public boolean isRecording() {
    return EffectsController.instance.hasCameraFrames();
  }

  /**
   * True when there is more than one available effect to move between.
   */
  public boolean canAdvance() {
    return Shaders.instance.getAvailableEffects().length > 1;
  }

  /**
   * True once the upgrade to the full version is purchased.
   */
  public boolean hasEffectLayer() {
    return EffectsController.instance.getShop().isPurchased();
  }

  /**
   * True while the current effect is one that needs the upgrade.
   */
  public boolean isEffectEnabled() {
    return !getCurrentEffect().isReady();
  }

  /**
   * Selects the filter stored under name; true when there was one.
   */
  public boolean storeNamedFilter(String name) {
    // The name "Custom" gives the link "filter:Custom".
    String link = FilterStore.link(name);
    carousel.selectByLink(link);
    // The result is read back after selecting, so it tells whether the carousel now shows that
    // link.
    return getCurrentEffect().getLink().equals(link);
  }

  public Effect getCurrentEffect() {
    return carousel.currentEffect();
  }

  public void applyEffect(Effect effect) {
    carousel.selectByLink(effect.getLink());
  }
}
