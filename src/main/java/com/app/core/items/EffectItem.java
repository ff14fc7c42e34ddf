/*
 * Turns one sprite into one queued draw per frame. render asks the timing for an offset at the
 * scene's elapsed time and asks the sizer for a scale, then adds an entry on the item's layer to
 * the context's queue. Subclasses change the colour by overriding getTint, which render calls on
 * every draw.
 */
package com.app.core.items;

import android.graphics.PointF;

import com.app.core.animation.Sizer;
import com.eaw.graphics.RenderState;
import com.eaw.graphics.Shader;
import com.eaw.graphics.Sprite;
import com.eaw.graphics.Timing;
import com.eaw.graphics.Tint;
import com.eaw.livefx.RenderContext;
import com.eaw.livefx.Renderable;

/**
 * Queues its sprite on its layer while its timing shows it, at the timing's offset and the
 * sizer's scale (full size without a sizer).
 */
public class EffectItem implements Renderable {
  private final Sprite sprite;
  private final int layer;
  private final Shader shader;
  private final Tint tint;
  private final Timing timing;
  private final Sizer sizer;

  public EffectItem(Sprite sprite, int layer, Shader shader, Tint tint, Timing timing, Sizer sizer) {
    this.sprite = sprite;
    this.layer = layer;
    this.shader = shader;
    this.tint = tint;
    this.timing = timing;
    this.sizer = sizer;
  }

  public EffectItem(Sprite sprite, int layer, Shader shader, Tint tint, Timing timing) {
    // With no sizer, render draws at scale 1.
    this(sprite, layer, shader, tint, timing, null);
  }

  protected Tint getTint() {
    return tint;
  }

  @Override
  public void render(RenderContext renderer) {
    PointF offset = timing.offset(renderer.state.time);
    // A null offset means the timing hides the item this frame, so nothing is queued.
    if (offset != null) {
      float scale = sizer == null ? 1f : sizer.getScale();
      // The RenderState is built anew on each call, so each entry keeps its own offset and scale.
      renderer.getQueue().add(layer, sprite, new RenderState(renderer.state.time, offset.x, offset.y, scale), shader, getTint());
    }
  }
}
