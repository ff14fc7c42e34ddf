/*
 * Single enum instance holding three LabelFactory text sizes: 0.1, 0.07 and 0.05 viewport heights.
 * At the medium size each character gets 0.6 × 0.07 = 0.042 of width.
 */
package com.eaw.livefx;

import com.app.core.text.LabelFactory;

/**
 * The three text sizes, as label factories.
 */
public enum RenderTargets {
  Instance;

  private final LabelFactory large = new LabelFactory(0.1f);
  private final LabelFactory medium = new LabelFactory(0.07f);
  private final LabelFactory small = new LabelFactory(0.05f);

  public LabelFactory getLargeBuffer() {
    return large;
  }

  public LabelFactory getMediumBuffer() {
    return medium;
  }

  public LabelFactory getSmallBuffer() {
    return small;
  }
}
