package com.app.core.items;

/**
 * Base of the views that a scene draws as a whole, such as the effect carousel and the background.
 */
public abstract class EffectView {
}
