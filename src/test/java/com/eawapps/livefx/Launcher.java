/*
 * Prints the EULA dialog's title and message, accepts it, and draws frame 0 so the menu gets
 * built. It then prints each entry of the frame drawn 1000 ms later with its layer, a label and
 * the sprite's frame.
 */
package com.eawapps.livefx;

import com.eaw.graphics.Quad;
import com.eaw.graphics.RenderQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host and prints what shows: the EULA, then, once it is accepted, the menu
 * that the first frame builds, as the next frame draws it. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test
  public void start() {
    Host host = new Host();
    ShadowAlertDialog eula = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    System.out.println("== " + eula.getTitle() + "\n" + eula.getMessage());
    host.acceptEula();
    host.frame(0);
    System.out.println("== menu, viewport " + com.eaw.livefx.SceneManager.instance.getViewport());
    // The menu built by frame 0 is printed from this later frame.
    for (RenderQueue.Entry e : host.frame(1000)) {
      // The label is the quoted text; failing that, a Quad's first texture resource name; failing
      // that, the shader name.
      String what = e.sprite.text != null ? '"' + e.sprite.text + '"'
          : e.sprite instanceof Quad && ((Quad) e.sprite).textures.length > 0
          ? host.activity.getResources().getResourceEntryName(((Quad) e.sprite).textures[0]) : e.shader.getName();
      System.out.println(e.layer + " " + what + " " + e.sprite.frame);
    }
  }
}
