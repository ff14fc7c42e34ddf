/*
 * Drives one frame per onDrawFrame call: SceneManager fills the context's queue, take empties it,
 * and the sorted list replaces lastFrame.
 */
package com.eaw.livefx;

import android.opengl.GLSurfaceView;

import com.eaw.graphics.RenderQueue;

import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU renderer, which is not rebuilt here. Each frame it has SceneManager draw
 * the scene and the overlay into the render queue and takes the queued entries, in layer order,
 * without drawing them: it makes no GLES calls. lastFrame holds what the last frame would draw.
 */
public final class SceneRenderer implements GLSurfaceView.Renderer {
  private final RenderContext context = new RenderContext();
  public volatile List<RenderQueue.Entry> lastFrame = Collections.emptyList();

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // Runs before the first frame and on every resize, so the viewport's width follows the
    // surface's aspect ratio.
    SceneManager.instance.setViewportSize(width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    SceneManager.instance.draw(context);
    // take returns a new list each frame, and the volatile write hands that complete list to any
    // thread that reads lastFrame.
    lastFrame = context.getQueue().take();
  }
}
