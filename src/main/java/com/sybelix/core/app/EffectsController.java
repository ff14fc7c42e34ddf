/*
 * Process-wide singleton, created by initialize, through which the camera effects UI, the GL
 * renderer and the host activity reach each other. UI work such as toasts, dialogs, ad visibility
 * and activity launches is posted to a Handler made on the thread that calls initialize. Filter
 * changes go to the GLSurfaceView's render thread through runOnGlThread, so each task runs on the
 * thread where its objects are used. Setters wire in the surface view, camera preview and
 * controller, ad view and overlay, and several methods silently do nothing while the matching
 * collaborator is still null. The pending screenshot and the touch point are one-shot values that
 * a consumer reads and clears.
 */
package com.sybelix.core.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eaw.graphics.ImageUriStore;
import com.eaw.livefx.AppSettings;
import com.eaw.livefx.CameraEffectScene;
import com.eaw.livefx.FilterStore;
import com.eaw.livefx.SceneListener;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.shop.ShopFront;
import com.eaw.livefxcamera.CameraController;
import com.eaw.livefxcamera.CameraPreview;
import com.eaw.livefxcamera.CaptureCallback;
import com.eaw.shop.Purchases;
import com.eawapps.livefx.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybelix.core.media.ImageSaver;
import com.app.core.menu.Checkable;
import com.app.core.menu.EffectMenu;
import com.sybelix.core.products.UpgradeProduct;
import com.sybelix.core.sizing.DefaultSizer;
import com.sybelix.core.sizing.Sizer;
import com.sybelix.core.sound.SoundEffect;
import com.sybelix.core.sound.SoundManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public final class EffectsController extends BaseController {
   protected static final String TAG = null;
   /**
    * Null until initialize runs, and replaced by each later call.
    */
   public static EffectsController instance;
   private AdView adView;
   /**
    * Read and written only inside tasks posted to the handler.
    */
   private boolean adShown;
   private ImageSaver imageSaver;
   /**
    * Incremented on the handler thread after each takePicture call; volatile so getShotCount sees
    * the latest count from other threads.
    */
   private volatile int shotCount;
   final ActivityHost host;
   private DoneCallback doneListener;
   /**
    * Guarded by the instance lock through the two synchronized accessors below.
    */
   private boolean pendingScreenshot;
   private final Handler handler;
   /**
    * One-shot value: consumeTouchPoint returns it and resets it to null, so each point is
    * delivered once.
    */
   private PointF touchPoint;
   private Uri imageUri;
   private int effectIndex;
   private boolean enabled = true;
   private Vibrator vibrator;
   private View overlayView;
   private int overlayCounter;
   private CaptureCallback cameraCallback;
   private boolean adsEnabled = true;
   /**
    * adRequestCount counts every ad listener event, while adClickCount counts only events reported
    * with counted=true (load failure and open); shouldShowAds reads both.
    */
   private volatile int adRequestCount;
   private volatile int adClickCount;
   /**
    * Final instance handed out by getPauseState, so every caller shares the same object.
    */
   private final Sizer pauseState = new DefaultSizer();
   private ContentResolver contentResolver;
   private boolean launchedFromCamera = false;
   private GLSurfaceView surfaceView;
   private CameraPreview cameraPreview;
   /**
    * Volatile so that a newly set controller is visible to other threads reading it.
    */
   private volatile CameraController cameraController;
   /**
    * hasResult becomes true on the first setResultUri call, even when the Uri is null, and is
    * never cleared.
    */
   private boolean hasResult;
   private Uri resultUri;

   /**
    * Must run on a thread with a Looper, because the constructor creates a Handler there; every
    * posted UI task then runs on that thread.
    */
   public static void initialize(ActivityHost host) {
      instance = new EffectsController(host);
   }

   private EffectsController(ActivityHost host) {
      this.host = host;
      this.handler = new Handler();
   }

   public final void setSurfaceView(GLSurfaceView surfaceView) {
      this.surfaceView = surfaceView;
   }

   /**
    * With no surface view set, the runnable is dropped, not deferred.
    */
   public final void runOnGlThread(Runnable runnable) {
      if(this.surfaceView != null) {
         this.surfaceView.queueEvent(runnable);
      }

   }

   public final void setVibrator(Vibrator vibrator) {
      this.vibrator = vibrator;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void showToast(String text) {
      this.showToast(text, false);
   }

   /**
    * Posted to the handler so any thread can call it. Failures are printed, not thrown.
    */
   public final void showToast(final String text, final boolean longDuration) {
      Runnable task = new Runnable() {
         public final void run() {
            try {
               Toast.makeText(EffectsController.this.host.getContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      };
      this.handler.post(task);
   }

   /**
    * Moves the listener from the old view to the new one and clears the old view's listener, so
    * its events stop reaching this controller; setting the same view again does nothing.
    */
   public final void setAdView(AdView adView) {
      if(this.adView != adView) {
         if(this.adView != null) {
            this.adView.setAdListener(null);
         }

         this.adView = adView;
         if(this.adView != null) {
            this.adView.setAdListener(new AdListener() {
               // Load failures and opens are reported as counted events and loads as uncounted
               // ones; see onAdEvent.
               @Override
               public final void onAdFailedToLoad(int errorCode) {
                  this.recordAdEvent();
               }

               @Override
               public final void onAdLoaded() {
                  EffectsController.this.onAdEvent(false);
               }

               @Override
               public final void onAdOpened() {
                  this.recordAdEvent();
               }

               private void recordAdEvent() {
                  EffectsController.this.onAdEvent(true);
               }
            });
         }
      }

   }

   /**
    * The view is visible only when ads are enabled and show is true. Hidden, it is INVISIBLE, which
    * keeps the layout space.
    */
   public final void updateAdVisibility(boolean show) {
      // The view and the visibility are captured now, so the posted task uses the state at call
      // time even if setAdView or setAdsEnabled change it before the task runs.
      final AdView view = this.adView;
      final boolean visible = this.adsEnabled && show;
      if(view != null) {
         Runnable task = new Runnable() {
            public final void run() {
               view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
               // The ad is requested only once, the first time it becomes visible
               if(visible && !EffectsController.this.adShown) {
                  AdRequest request = (new AdRequest.Builder()).build();
                  view.loadAd(request);
                  EffectsController.this.adShown = true;
               }

            }
         };
         this.handler.post(task);
      }

   }

   /**
    * Disabling also posts a hide of the current ad view; enabling only sets the flag, so the ad
    * stays hidden until updateAdVisibility(true) is called.
    */
   public final void setAdsEnabled(boolean adsEnabled) {
      if(!adsEnabled) {
         this.updateAdVisibility(false);
         this.adsEnabled = false;
      } else {
         this.adsEnabled = true;
      }

   }

   public final synchronized void setPendingScreenshot() {
      this.pendingScreenshot = true;
   }

   /**
    * Test and clear happen under one lock, so after a single setPendingScreenshot only one
    * consumer gets true.
    */
   public final synchronized boolean consumePendingScreenshot() {
      boolean pending = this.pendingScreenshot;
      this.pendingScreenshot = false;
      return pending;
   }

   public final void setTouchPoint(PointF touchPoint) {
      this.touchPoint = touchPoint;
   }

   /**
    * Returns null when no point is pending.
    */
   public final PointF consumeTouchPoint() {
      PointF point = this.touchPoint;
      this.touchPoint = null;
      return point;
   }

   public final void setEffectIndex(int effectIndex) {
      this.effectIndex = effectIndex;
   }

   public final int getEffectIndex() {
      return this.effectIndex;
   }

   /**
    * Notifies the done listener on every call, including with null, so the reset in startImageSave
    * fires it too.
    */
   public final void setImageUri(Uri imageUri) {
      this.imageUri = imageUri;
      if(this.doneListener != null) {
         this.doneListener.onDone();
      }

   }

   /**
    * Does nothing when no image Uri is held; the Uri is copied before posting, so a later
    * setImageUri does not change which image opens.
    */
   public final void openImageViewer() {
      if(this.imageUri != null) {
         final Uri uri = this.imageUri;
         Runnable task = new Runnable() {
            public final void run() {
               Intent intent = new Intent();
               intent.setDataAndType(uri, "image/*");
               intent.setAction(Intent.ACTION_VIEW);
               EffectsController.this.host.startActivity(intent);
            }
         };
         this.handler.post(task);
      }

   }

   public final void setCameraCallback(CaptureCallback cameraCallback) {
      this.cameraCallback = cameraCallback;
   }

   public final void setCameraPreview(CameraPreview cameraPreview) {
      this.cameraPreview = cameraPreview;
   }

   /**
    * Updates the menu's zoom control at once, because canTakePicture depends on the new
    * controller.
    */
   public final void setCameraController(CameraController cameraController) {
      this.cameraController = cameraController;
      Checkable overlay = SceneManager.instance.getOverlay();
      if(overlay instanceof EffectMenu) {
         ((EffectMenu)overlay).setZoomVisible(this.canTakePicture());
      }

   }

   /**
    * Returns false for a missing preview and for one with zero or one frames.
    */
   public final boolean hasCameraFrames() {
      return this.cameraPreview != null && this.cameraPreview.getFrameCount() > 1;
   }

   /**
    * Calls the capture callback with a null argument, and does nothing when no callback is set.
    */
   public final void focusCamera() {
      if(this.cameraCallback != null) {
         this.cameraCallback.onCapture(null);
      }

   }

   // The overlay is hidden after two calls to hideOverlay()
   public final synchronized void setOverlayView(View overlayView) {
      this.overlayView = overlayView;
      this.overlayCounter = 2;
   }

   /**
    * Hiding is posted only on the call that brings the counter to exactly 0. Calls before
    * setOverlayView, or after it reaches 0, go negative and never hide.
    */
   public final synchronized void hideOverlay() {
      this.overlayCounter--;
      if(this.overlayCounter == 0) {
         final View view = this.overlayView;
         if(view != null) {
            Runnable task = new Runnable() {
               public final void run() {
                  view.setVisibility(View.GONE);
               }
            };
            this.handler.post(task);
         }
      }

   }

   public final Sizer getPauseState() {
      return this.pauseState;
   }

   public final boolean hasImageUri() {
      return this.imageUri != null;
   }

   public final void setDoneListener(DoneCallback doneListener) {
      this.doneListener = doneListener;
   }

   /**
    * The try covers only building the intent and posting it; an exception from the launch itself
    * happens later on the handler thread, outside this catch.
    */
   public final void openMarketPage() {
      try {
         final Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse("market://details?id=com.example.fullversion"));
         final DoneCallback callback = null;
         Runnable task = new Runnable() {
            public final void run() {
               if(callback != null) {
                  EffectsController.this.host.startActivityWithCallback(intent, callback);
               } else {
                  EffectsController.this.host.startActivity(intent);
               }

            }
         };
         this.handler.post(task);
      } catch (Exception e) {
         this.showToast("Unable to launch market", false);
      }

   }

   /**
    * Unlike openMarketPage, the try sits inside the posted task, so a failure to start the shop
    * activity is printed rather than thrown to the caller.
    */
   public final void openShop() {
      final Intent intent = new Intent(this.host.getContext(), ShopFront.class);
      final ResultHandler resultHandler = null;
      Runnable task = new Runnable() {
         public final void run() {
            try {
               if(resultHandler != null) {
                  EffectsController.this.host.startActivityForResult(intent, resultHandler);
               } else {
                  EffectsController.this.host.startActivity(intent);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      };
      this.handler.post(task);
   }

   /**
    * Only the text is prepared on the caller's thread; the dialog is built and shown inside the
    * posted task.
    */
   public final void showUpgradeDialog(String levelName) {
      final String title = "Full version needed for " + levelName;
      final String message = new StringBuilder("That level needs the full version.\nPlease choose an upgrade option:\n\nAndroid Market - to download the full version as a separate app.\n")
            .append("In app purchase - to unlock the full version features in this app.\n\nBoth options have the same features and price.")
            .toString();
      Runnable task = new Runnable() {
         public final void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(EffectsController.this.host.getContext());
            builder.setTitle(title);
            builder.setIcon(R.drawable.icon);
            builder.setMessage(message);
            // Not cancelable, so the dialog closes only through one of its three buttons.
            builder.setCancelable(false);
            DialogInterface.OnClickListener marketListener = new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  EffectsController.this.openMarketPage();
               }
            };
            builder.setPositiveButton("Android Market", marketListener);
            DialogInterface.OnClickListener shopListener = new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  EffectsController.this.openShop();
                  dialog.cancel();
               }
            };
            builder.setNeutralButton("In app purchase", shopListener);
            DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  dialog.cancel();
               }
            };
            builder.setNegativeButton("Maybe later", laterListener);
            AlertDialog dialog = builder.create();
            dialog.show();
         }
      };
      this.handler.post(task);
   }

   /**
    * Non-cancelable dialog whose OK button has an empty listener, so the button's default
    * dismissal is all that happens.
    */
   public final void showMessage(final String title, final String message) {
      Runnable task = new Runnable() {
         public final void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(EffectsController.this.host.getContext());
            builder.setTitle(title);
            builder.setIcon(R.drawable.icon);
            builder.setMessage(message);
            builder.setCancelable(false);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
               }
            };
            builder.setPositiveButton("OK", okListener);
            builder.create().show();
         }
      };
      this.handler.post(task);
   }

   public final void setContentResolver(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
   }

   /**
    * Returns false whenever the current scene is not a CameraEffectScene, including when there is
    * no scene.
    */
   public static boolean isFullVersion() {
      SceneListener scene = SceneManager.instance.getScene();
      return scene instanceof CameraEffectScene ? ((CameraEffectScene)scene).hasEffectLayer() : false;
   }

   public static boolean isPremiumFilter() {
      SceneListener scene = SceneManager.instance.getScene();
      return scene instanceof CameraEffectScene ? ((CameraEffectScene)scene).isEffectEnabled() : false;
   }

   /**
    * Runs on the GL thread; the menu overlay is enabled only when storeNamedFilter reports
    * success.
    */
   public final void onFilterSelected(final String name) {
      Runnable task = new Runnable() {
         public final void run() {
            SceneListener scene = SceneManager.instance.getScene();
            if(scene instanceof CameraEffectScene) {
               boolean stored = ((CameraEffectScene)scene).storeNamedFilter(name);
               Checkable overlay = SceneManager.instance.getOverlay();
               if(overlay instanceof EffectMenu) {
                  ((EffectMenu)overlay).setEnabled(stored);
               }
            }

         }
      };
      this.runOnGlThread(task);
   }

   /**
    * Saves the current effect under the name, then selects it as onFilterSelected does; the scene
    * is looked up again after saving, so the selection uses whichever scene is current then.
    */
   public final void saveAndSelectFilter(final String name) {
      Runnable task = new Runnable() {
         public final void run() {
            SceneListener scene = SceneManager.instance.getScene();
            if(scene instanceof CameraEffectScene) {
               FilterStore.instance.saveFilter(((CameraEffectScene)scene).getCurrentEffect(), name);
               scene = SceneManager.instance.getScene();
               if(scene instanceof CameraEffectScene) {
                  boolean stored = ((CameraEffectScene)scene).storeNamedFilter(name);
                  Checkable overlay = SceneManager.instance.getOverlay();
                  if(overlay instanceof EffectMenu) {
                     ((EffectMenu)overlay).setEnabled(stored);
                  }
               }
            }

         }
      };
      this.runOnGlThread(task);
   }

   /**
    * The filter is loaded from source only while a CameraEffectScene is current; a load failure
    * shows toasts and skips the selection step.
    */
   public final void loadFilter(final String name, final String source) {
      Runnable task = new Runnable() {
         public final void run() {
            if(SceneManager.instance.getScene() instanceof CameraEffectScene) {
               boolean loaded;
               try {
                  FilterStore.instance.loadFilter(source, name, false);
                  loaded = true;
               } catch (Exception e) {
                  String message = e.getMessage();
                  if(message != null) {
                     // Shows at most the first 10 characters, e.g. "Bad format here" shows "Bad
                     // format"; Math.min keeps a shorter message, such as one of 4 characters,
                     // whole and within range.
                     EffectsController.this.showToast(message.substring(0, Math.min(10, message.length())));
                  }
                  EffectsController.this.showToast("Could not load the filter");
                  e.printStackTrace();
                  loaded = false;
               }

               if(loaded) {
                  SceneListener scene = SceneManager.instance.getScene();
                  if(scene instanceof CameraEffectScene) {
                     boolean stored = ((CameraEffectScene)scene).storeNamedFilter(name);
                     Checkable overlay = SceneManager.instance.getOverlay();
                     if(overlay instanceof EffectMenu) {
                        ((EffectMenu)overlay).setEnabled(stored);
                     }
                  }
               }
            }
         }
      };
      this.runOnGlThread(task);
   }

   /**
    * Same save-then-select flow as saveAndSelectFilter, using the custom slot and the name Custom.
    */
   public final void selectCustomFilter() {
      Runnable task = new Runnable() {
         public final void run() {
            SceneListener scene = SceneManager.instance.getScene();
            if(scene instanceof CameraEffectScene) {
               FilterStore.instance.saveCustomFilter(((CameraEffectScene)scene).getCurrentEffect());
               scene = SceneManager.instance.getScene();
               if(scene instanceof CameraEffectScene) {
                  boolean stored = ((CameraEffectScene)scene).storeNamedFilter("Custom");
                  Checkable overlay = SceneManager.instance.getOverlay();
                  if(overlay instanceof EffectMenu) {
                     ((EffectMenu)overlay).setEnabled(stored);
                  }
               }
            }

         }
      };
      this.runOnGlThread(task);
   }

   /**
    * Clears the current Uri first, which fires the done listener, then creates a saver whose
    * callback sets the new Uri and fires the listener again.
    */
   public final void startImageSave(File file) {
      this.setImageUri(null);
      this.imageSaver = new ImageSaver(this.host.getContext(), file, new ImageSaver.Listener() {
         public final void onImageSaved(Uri uri) {
            EffectsController.this.setImageUri(uri);
         }
      });
   }

   public final void setLaunchedFromCamera(boolean launchedFromCamera) {
      this.launchedFromCamera = launchedFromCamera;
   }

   public final boolean isLaunchedFromCamera() {
      return this.launchedFromCamera;
   }

   /**
    * Delegates to ImageUriStore, so the value is shared with every other user of that store;
    * canTakePicture returns false while it is non-null.
    */
   public static Uri getSavedUri() {
      return ImageUriStore.getUri();
   }

   public static void setSavedUri(Uri uri) {
      ImageUriStore.setUri(uri);
   }

   /**
    * The preview is captured before posting; shotCount counts takePicture calls made on the
    * handler thread, not finished pictures.
    */
   public final void captureShot() {
      final CameraPreview preview = this.cameraPreview;
      if(preview != null) {
         Runnable task = new Runnable() {
            public final void run() {
               if(preview != null) {
                  preview.takePicture();
                  EffectsController.this.shotCount++;
               }

            }
         };
         this.handler.post(task);
      }

   }

   public final int getShotCount() {
      return this.shotCount;
   }

   public static String getCurrentFilterName() {
      SceneListener scene = SceneManager.instance.getScene();
      return scene instanceof CameraEffectScene ? ((CameraEffectScene)scene).getCurrentEffect().getName() : null;
   }

   public static String getCurrentFilterId() {
      SceneListener scene = SceneManager.instance.getScene();
      return scene instanceof CameraEffectScene ? ((CameraEffectScene)scene).getCurrentEffect().getId() : null;
   }

   /**
    * Every event increments adRequestCount; counted events also increment adClickCount.
    */
   public final void onAdEvent(boolean counted) {
      if(counted) {
         this.adClickCount++;
      }

      this.adRequestCount++;
   }

   // Ads show only without the upgrade, after ad events with none counted, and not on the first day
   public final boolean shouldShowAds() {
      boolean show = false;
      // Example: after one onAdLoaded event only (requests 1, clicks 0) ads may show, but after
      // any load failure or open, adClickCount is at least 1 and this instance never shows them
      // again.
      if(!Purchases.isPurchased(new UpgradeProduct())
            && this.adRequestCount != 0 && this.adClickCount <= 0
            && !RecentInstallCheck.isRecentlyInstalled(this.host.getContext())) {
         show = true;
      }

      return show;
   }

   /**
    * True only when no saved image Uri is held and an active camera controller is set.
    */
   public final boolean canTakePicture() {
      return getSavedUri() == null && this.cameraController != null && this.cameraController.isActive();
   }

   /**
    * The controller is captured and changed on the handler thread; when none is set, the value is
    * dropped.
    */
   public final void setCameraValue(final float value) {
      final CameraController controller = this.cameraController;
      if(controller != null) {
         Runnable task = new Runnable() {
            public final void run() {
               controller.setValue(value);
            }
         };
         this.handler.post(task);
      }

   }

   /**
    * Checks the app's sound preference before looking at the stream volume.
    */
   public final void playShutterSound() {
      if(AppSettings.instance.getPreferences().isSoundEnabled()) {
         AudioManager audioManager = (AudioManager)this.host.getContext().getSystemService(Context.AUDIO_SERVICE);
         // When the music stream's volume is zero, only a warning is logged.
         if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            SoundManager.INSTANCE.getPlayer().play(SoundEffect.SHUTTER.getResourceId(), 0.0F, 1.0F, null);
         } else {
            Log.w("Internal", "Volume is zero");
         }
      }

   }

   public final void setResultUri(Uri resultUri) {
      this.hasResult = true;
      this.resultUri = resultUri;
   }

   public final boolean hasResult() {
      return this.hasResult;
   }

   /**
    * Returns null when no result Uri was set; otherwise the stream comes from the ContentResolver,
    * and the caller must close it.
    */
   public final OutputStream openResultStream() throws FileNotFoundException {
      return this.resultUri != null ? this.host.getContext().getContentResolver().openOutputStream(this.resultUri) : null;
   }

   public final void finishWithResult() {
      // The host must be an Activity, or the cast throws.
      Activity activity = (Activity)this.host;
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
   }

   /**
    * Like finishWithResult, but also returns the bitmap as the data extra of an inline-data
    * intent.
    */
   public final void finishWithBitmap(Bitmap bitmap) {
      Activity activity = (Activity)this.host;
      activity.setResult(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", bitmap));
      activity.finish();
   }

   /**
    * The host is cast to Activity only when the posted task runs, so a host that is not an
    * Activity fails there and not in this call.
    */
   public final void openOptionsMenu() {
      Runnable task = new Runnable() {
         public final void run() {
            ((Activity)EffectsController.this.host).openOptionsMenu();
         }
      };
      this.handler.post(task);
   }
}
