/*
 * Hands the shared queue and the current RenderState to the layer being drawn. Scene.draw replaces
 * state before its items render, so each item reads the time of its own scene.
 */
package com.eaw.livefx;

import com.eaw.graphics.Image;
import com.eaw.graphics.Quad;
import com.eaw.graphics.RenderQueue;
import com.eaw.graphics.RenderState;
import com.eaw.graphics.ScaleMode;

/**
 * What a layer draws into: the queue of the current frame, and the state of the layer being drawn.
 */
public final class RenderContext {
  public RenderState state = new RenderState(0, 0, 0, 1);
  private final RenderQueue queue = new RenderQueue();

  public RenderQueue getQueue() {
    return queue;
  }

  /**
   * Queues the image over the whole viewport, behind everything else (DEFAULT is the only mode).
   */
  public void drawImage(Image image, ScaleMode mode) {
    // Queues the entry on layer 0, with the context's current state and no tint.
    queue.add(0, new Quad(SceneManager.instance.getViewport()), state, Shaders.instance.getBackgroundShader(), null);
  }
}
