/*
 * The single routing point between the renderer and the layers. draw runs the scene and then the
 * overlay into one RenderContext, so the overlay's entries are queued after the scene's. touch
 * sends each input to exactly one of the two. overlay is read once into a local in each call, so a
 * concurrent setOverlay cannot swap it between the null check and the use.
 */
package com.eaw.livefx;

import android.content.Context;

import com.app.core.menu.Checkable;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;

/**
 * Draws the scene and then the overlay, and hands each touch to the overlay when it claims it,
 * else to the scene. Drawing and touches run on the GL thread.
 */
public final class SceneManager {
  public static SceneManager instance;
  private final Context context;
  private final SceneListener scene;
  private volatile Checkable overlay;
  private volatile Frame viewport = new Frame(0, 0, 1, 1);
  private volatile boolean locked;

  public SceneManager(Context context, SceneListener scene) {
    this.context = context;
    this.scene = scene;
  }

  public Context getContext() {
    return context;
  }

  /**
   * 1 high and width / height wide.
   */
  public Frame getViewport() {
    return viewport;
  }

  public void setViewportSize(int width, int height) {
    // A 1920 × 1080 surface gives a viewport 1.778 wide and 1 high.
    viewport = new Frame(0, 0, (float) width / height, 1);
  }

  public SceneListener getScene() {
    return scene;
  }

  /**
   * A new overlay also unlocks the scene manager.
   */
  public void setOverlay(Checkable overlay) {
    this.overlay = overlay;
    // locked is cleared only here, so after pause it stays set until an overlay is set, even the
    // same one again.
    locked = false;
  }

  public Checkable getOverlay() {
    return overlay;
  }

  public void applyEffect(Effect effect) {
    if (scene instanceof CameraEffectScene) {
      ((CameraEffectScene) scene).applyEffect(effect);
    }
  }

  /**
   * True while the scene shows a stored filter rather than one of the listed effects.
   */
  public boolean isCustomEffect() {
    if (!(scene instanceof CameraEffectScene)) {
      return false;
    }
    Effect effect = ((CameraEffectScene) scene).getCurrentEffect();
    // A filter from FilterStore keeps its own name but its base effect's id, such as the name
    // "Custom" with the id "sepia", so the two differ.
    return !effect.getName().equals(effect.getId());
  }

  /**
   * Effects can be changed once the camera scene has a preview to apply them to.
   */
  public boolean isAdjustable() {
    return scene instanceof CameraEffectScene && PreviewSettings.hasPreview();
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Locks the scene manager while the overlay is being touched, until the overlay changes.
   */
  public void pause() {
    locked = true;
  }

  public void draw(RenderContext renderer) {
    scene.draw(renderer);
    Checkable current = overlay;
    if (current != null) {
      current.draw(renderer);
    }
  }

  public void touch(float x, float y, int action) {
    Checkable current = overlay;
    // An overlay that does not claim the touch lets it fall through to the scene.
    if (current != null && current.consumeTouchPoint()) {
      current.touch(x, y, action);
    } else {
      scene.touch(x, y, action);
    }
  }
}
