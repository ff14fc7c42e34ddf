/*
 * Entry activity that builds and wires the app's singletons, then drives the camera and the GL
 * surface with the activity lifecycle. The order in onCreate matters: the assets must be set
 * before Shaders reads effects.txt, and the Shop must exist before anything reads Purchases.
 * Touches are converted to viewport units on the UI thread and handed to SceneManager on the GL
 * thread, and the menu key reaches the overlay the same way. As an ActivityHost it starts
 * activities for the controller and reports back through a single pending DoneCallback.
 */
package com.eawapps.livefx;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.core.menu.EffectMenu;
import com.eaw.livefx.AppSettings;
import com.eaw.livefx.CameraEffectScene;
import com.eaw.livefx.FilterStore;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.SceneRenderer;
import com.eaw.livefx.Shaders;
import com.eaw.livefxcamera.CameraPreview;
import com.eaw.shop.Shop;
import com.google.android.gms.ads.AdView;
import com.sybelix.core.app.ActivityHost;
import com.sybelix.core.app.AssetsHolder;
import com.sybelix.core.app.DoneCallback;
import com.sybelix.core.app.EffectsController;
import com.sybelix.core.app.EulaDialog;
import com.sybelix.core.app.ResultHandler;
import com.sybelix.core.app.UiHandler;
import com.sybelix.core.sound.SoundManager;

/**
 * The launcher. It creates the controller, shop, scenes, GL surface, camera and ad view, joins
 * them and shows the EULA. Touches on the surface go to SceneManager on the GL thread, in
 * viewport units. Started with ACTION_IMAGE_CAPTURE it takes a picture for the app that asked.
 */
public final class LiveFxActivity extends Activity implements ActivityHost {
  /**
   * The only request code whose result reaches pendingCallback.
   */
  private static final int CALLBACK_REQUEST = 1;
  final SceneRenderer renderer = new SceneRenderer();
  GLSurfaceView surface;
  CameraPreview camera;
  /**
   * At most one callback waits at a time, and it is cleared once it has been told.
   */
  private DoneCallback pendingCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiHandler.init();
    // Must come before new Shaders(), whose constructor opens effects.txt through AssetsHolder.
    AssetsHolder.Instance.setAssets(getAssets());
    EffectsController.initialize(this);
    EffectsController controller = EffectsController.instance;
    // Creating the Shop initializes Purchases, which the isPurchased call below and
    // Shaders.getAvailableEffects depend on.
    controller.setShop(new Shop(this));
    AppSettings.instance = new AppSettings(this);
    SoundManager.INSTANCE.init(this);
    Shaders.instance = new Shaders();
    FilterStore.instance = new FilterStore(this);
    Intent intent = getIntent();
    // Another app asked for a picture. CameraPreview.onPictureTaken checks this flag and the
    // result Uri to decide where the JPEG goes.
    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
      controller.setLaunchedFromCamera(true);
      if (intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
        controller.setResultUri(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
      }
    }

    camera = new CameraPreview(this);
    SceneManager.instance = new SceneManager(this, new CameraEffectScene(camera));
    SceneManager.instance.setOverlay(new EffectMenu(false));
    surface = new GLSurfaceView(this);
    surface.setRenderer(renderer);
    surface.setOnTouchListener((view, event) -> {
      // Both axes are divided by the height, so y runs 0..1 and x runs 0..width/height. On a 1500
      // by 1000 surface, a touch at (1200, 500) becomes (1.2, 0.5).
      float x = event.getX() / view.getHeight();
      float y = event.getY() / view.getHeight();
      // Read into locals now, because the MotionEvent is recycled after the listener returns and
      // before the GL task runs.
      int action = event.getActionMasked();
      EffectsController.instance.runOnGlThread(() -> SceneManager.instance.touch(x, y, action));
      // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to this
      // listener.
      return true;
    });
    controller.setSurfaceView(surface);
    controller.setCameraPreview(camera);
    controller.setCameraCallback(camera);

    AdView adView = new AdView(this);
    FrameLayout layout = new FrameLayout(this);
    layout.addView(surface);
    // Added after the surface so it draws above it, pinned to the bottom at its own height.
    layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    setContentView(layout);
    controller.setAdView(adView);
    // Ads start disabled for a buyer of the upgrade.
    controller.setAdsEnabled(!controller.getShop().isPurchased());
    controller.updateAdVisibility(true);
    EulaDialog.showEula(this);
  }

  /**
   * Opens the camera and hands it to the controller as its camera controller, which refreshes the
   * zoom bar; ads show as the controller's rules say.
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Reopened on every resume, because onPause releases it.
    camera.start();
    surface.onResume();
    // Set after start, so the controller is given a camera that is already open.
    EffectsController.instance.setCameraController(camera);
    EffectsController.instance.updateAdVisibility(EffectsController.instance.shouldShowAds());
  }

  @Override
  protected void onPause() {
    // Released first, so the camera is free for other apps while this activity is paused.
    camera.stop();
    surface.onPause();
    super.onPause();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      // Runs on the GL thread, like touches, and consumes the key.
      EffectsController.instance.runOnGlThread(() -> SceneManager.instance.getOverlay().onMenu());
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.options, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Both items go to the controller; any other item falls through to the default handling.
    if (item.getItemId() == R.id.view_picture) {
      EffectsController.instance.openImageViewer();
    } else if (item.getItemId() == R.id.shop) {
      EffectsController.instance.openShop();
    } else {
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public android.content.Context getContext() {
    return this;
  }

  @Override
  public void startActivityForResult(Intent intent, ResultHandler handler) {
    // Uses request code 0, which onActivityResult passes over.
    startActivityForResult(intent, 0);
  }

  /**
   * callback is told when the started activity returns.
   */
  @Override
  public void startActivityWithCallback(Intent intent, DoneCallback callback) {
    pendingCallback = callback;
    // A second call before the first result replaces the waiting callback.
    startActivityForResult(intent, CALLBACK_REQUEST);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The callback runs whatever the result code and data are, and only once.
    if (requestCode == CALLBACK_REQUEST && pendingCallback != null) {
      pendingCallback.onDone();
      pendingCallback = null;
    }
  }
}
