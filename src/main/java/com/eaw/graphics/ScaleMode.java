/*
 * The only option that RenderContext.drawImage takes.
 */
package com.eaw.graphics;

/**
 * How an image fills the viewport: DEFAULT stretches it over the whole viewport.
 */
public enum ScaleMode {
  DEFAULT
}
