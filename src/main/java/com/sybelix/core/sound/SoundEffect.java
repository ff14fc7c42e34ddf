/*
 * Maps each named sound to its raw resource id, which callers pass to the player.
 */
package com.sybelix.core.sound;

import com.eawapps.livefx.R;

public enum SoundEffect {
   SHUTTER(R.raw.shutter_sound);

   private final int resourceId;

   private SoundEffect(int resourceId) {
      this.resourceId = resourceId;
   }

   public final int getResourceId() {
      return this.resourceId;
   }
}
