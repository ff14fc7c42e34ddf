/*
 * Renders one Image, created once and shared by every instance, across the render context with the
 * default scale mode on each render call.
 */
package com.app.core.views;

import com.app.core.items.EffectView;
import com.eaw.graphics.Image;
import com.eaw.graphics.ScaleMode;
import com.eaw.livefx.RenderContext;
import com.eaw.livefx.Renderable;

public final class StaticBackground extends EffectView implements Renderable {
  private static final Image BACKGROUND_IMAGE = Image.create();
  @Override
  public void render(RenderContext renderer) {
    renderer.drawImage(BACKGROUND_IMAGE, ScaleMode.DEFAULT);
  }
}
