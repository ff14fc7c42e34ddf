/*
 * Draws an icon on layer 4002 through EffectItem, and picks its tint again at every draw from
 * state.isPaused().
 */
package com.app.core.items;

import com.eaw.graphics.Quad;
import com.eaw.graphics.Shader;
import com.eaw.graphics.Timing;
import com.eaw.graphics.Tint;
import com.sybelix.core.sizing.Sizer;

/**
 * An icon drawn in its tint while the state runs, and in PAUSED_TINT while it is paused.
 */
public final class StateItem extends EffectItem {
  public static final Tint PAUSED_TINT = Tint.of(0xE04040);
  private final Sizer state;

  public StateItem(Sizer state, Quad quad, Shader shader, Tint tint, Timing timing) {
    super(quad, 4002, shader, tint, timing);
    this.state = state;
  }

  @Override
  protected Tint getTint() {
    // This is checked on every render, so pausing or resuming changes the colour on the next frame
    // without rebuilding the item.
    return state.isPaused() ? PAUSED_TINT : super.getTint();
  }
}
