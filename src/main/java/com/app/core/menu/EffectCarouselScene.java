/*
 * Runs a modal effect picker as an overlay. The constructor captures the overlay shown at that
 * moment and lays three tap areas over the viewport's thirds; each tap either steps the carousel
 * or chooses. Choosing and the menu key both restore the captured overlay through setOverlay,
 * which also unlocks SceneManager. consumeTouchPoint is always true, so while this overlay is set
 * no touch reaches the scene below.
 */
package com.app.core.menu;

import com.app.core.views.EffectCarousel;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;
import com.eaw.livefx.Scene;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.Shaders;
import com.sybelix.core.app.EffectsController;

import java.util.Arrays;
import java.util.List;

/**
 * Overlay that shows its own carousel, starting on effects[index]. A touch on the left third goes
 * to the previous effect, on the right third to the next, and on the middle chooses. With
 * onlyGiven, previous and next skip the effects that are not among those given. Choosing hands the
 * effect to the callback, when there is one, records its index with the controller and puts the
 * earlier overlay back; the menu key puts it back without choosing.
 */
public final class EffectCarouselScene extends Scene implements Checkable {
  private final EffectCarousel carousel = new EffectCarousel();
  private final List<Effect> effects;
  private final Callback callback;
  private final boolean onlyGiven;
  /**
   * This is read once, when the scene is built. If no overlay was set at that time it is null, and
   * restoring it leaves no overlay.
   */
  private final Checkable previous = SceneManager.instance.getOverlay();

  public EffectCarouselScene(int index, Effect[] effects, Callback callback, boolean onlyGiven) {
    this.effects = Arrays.asList(effects);
    this.callback = callback;
    this.onlyGiven = onlyGiven;
    // The carousel starts on the link of effects[index], so index must lie inside the array.
    carousel.selectByLink(effects[index].getLink());
    items.add(carousel);
    Frame viewport = SceneManager.instance.getViewport();
    float third = viewport.getWidth() / 3;
    // hAnchor 2 puts this third at the left edge, 1 at the right edge and 3 in the centre; each
    // third is the full viewport height.
    addTouchArea(viewport.subFrame(0, 0, third, 1, 2, 1), e -> step(false));
    addTouchArea(viewport.subFrame(0, 0, third, 1, 1, 1), e -> step(true));
    addTouchArea(viewport.subFrame(0, 0, third, 1, 3, 1), e -> choose());
  }

  private void step(boolean forward) {
    do {
      if (forward) {
        carousel.next();
      } else {
        carousel.previous();
      }
    } while (onlyGiven && !effects.contains(carousel.currentEffect()));
  }

  private void choose() {
    Effect chosen = carousel.currentEffect();
    if (callback != null) {
      callback.onResult(chosen);
    }
    EffectsController.instance.setEffectIndex(Shaders.instance.getEffects().indexOf(chosen));
    SceneManager.instance.setOverlay(previous);
  }

  @Override
  public boolean consumeTouchPoint() {
    return true;
  }

  @Override
  public void onMenu() {
    SceneManager.instance.setOverlay(previous);
  }
}
