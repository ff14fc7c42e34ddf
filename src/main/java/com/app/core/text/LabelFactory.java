/*
 * Builds text sprites, either in a frame the caller gives or in a frame sized from the length of
 * the text.
 */
package com.app.core.text;

import com.eaw.graphics.Frame;
import com.eaw.graphics.Sprite;
import com.eaw.livefx.SceneManager;

/**
 * Makes text sprites in one text size, given as a height in viewport units.
 */
public final class LabelFactory {
  private final float size;

  public LabelFactory(float size) {
    this.size = size;
  }

  /**
   * The text fitted into the frame.
   */
  public Sprite createLabel(String text, Frame frame) {
    // The frame is used as given, so the factory's size plays no part here.
    return new Sprite(frame, text);
  }

  /**
   * The text at this size, placed in the viewport as Frame.subFrame places a frame.
   */
  public Sprite createText(String text, float x, float y, int hAnchor, int vAnchor) {
    // Each character gets 0.6 × size of width, so size 0.05 and "Hello" give a frame 0.15 wide and
    // 0.05 high. Empty text gives zero width.
    Frame frame = SceneManager.instance.getViewport().subFrame(x, y, 0.6f * size * text.length(), size, hAnchor, vAnchor);
    return new Sprite(frame, text);
  }
}
