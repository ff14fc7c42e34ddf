/*
 * Contract that SceneManager uses for both the scene and the overlay: draw runs each frame, touch
 * handles input and onMenu handles the menu key.
 */
package com.eaw.livefx;

/**
 * Something SceneManager draws and hands touches to, in viewport units.
 */
public interface Layer {
  void draw(RenderContext renderer);

  /**
   * action is a MotionEvent action.
   */
  void touch(float x, float y, int action);

  void onMenu();
}
