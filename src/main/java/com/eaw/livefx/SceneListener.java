package com.eaw.livefx;

/**
 * A layer that SceneManager shows as its scene, under the overlay.
 */
public interface SceneListener extends Layer {
}
