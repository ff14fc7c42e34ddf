/*
 * Anything in a Scene's item list; it is called once per draw to queue its sprites.
 */
package com.eaw.livefx;

public interface Renderable {
  void render(RenderContext renderer);
}
