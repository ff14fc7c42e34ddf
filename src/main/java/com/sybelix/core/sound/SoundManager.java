/*
 * Enum singleton holding one Player, which init creates from the application context; getPlayer
 * returns null before init.
 */
package com.sybelix.core.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.sybelix.core.app.ReadyCallback;

/**
 * Plays short sounds from res/raw. init must run before getPlayer is used.
 */
public enum SoundManager {
   INSTANCE;

   private Player player;

   public final void init(Context context) {
      this.player = new Player(context.getApplicationContext());
   }

   public final Player getPlayer() {
      return this.player;
   }

   /**
    * A SoundPool that loads each resource on its first play.
    */
   public static final class Player extends SoundPool {
      private final Context context;
      private final SparseIntArray soundIds = new SparseIntArray();

      Player(Context context) {
         // Plays up to four streams at once, on the music stream.
         super(4, AudioManager.STREAM_MUSIC, 0);
         this.context = context;
      }

      /**
       * pan runs from -1 (left) to 1 (right). callback, when not null, is told once the sound is
       * started.
       */
      public final void play(int resId, float pan, float volume, ReadyCallback callback) {
         // SparseIntArray returns 0 for a missing key, so 0 marks a resource that has not been
         // loaded yet.
         int soundId = this.soundIds.get(resId);
         if(soundId == 0) {
            soundId = this.load(this.context, resId, 1);
            this.soundIds.put(resId, soundId);
         }

         // Pan lowers only the far side. With volume 1, pan 0.5 gives left 0.5 and right 1, pan 0
         // plays both sides at full volume, and pan -1 gives left 1 and right 0. Priority is 1,
         // with no loop and normal rate.
         this.play(soundId, volume * Math.min(1.0F, 1.0F - pan), volume * Math.min(1.0F, 1.0F + pan), 1, 0, 1.0F);
         if(callback != null) {
            // Runs on the caller's thread right after the play call returns.
            callback.onReady();
         }

      }
   }
}
