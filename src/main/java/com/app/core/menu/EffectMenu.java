/*
 * Builds and runs the on-screen camera effect controls used as a scene overlay: a half-transparent
 * strip down each side, labelled and icon buttons for effects, pause, shutter, review, focus and
 * camera or shop, and a zoom slider. The constructor only prepares the sizer and its completion
 * hook; the whole layout is built inside onDraw while built is false, with every visual pushed
 * into the inherited items list and every tap wired through addTouchArea. Later calls such as
 * setEnabled and setZoomVisible only show or hide Toggle objects kept in fields, so they do
 * nothing until that build has run. State is read from, and actions are sent to, the shared
 * EffectsController and SceneManager singletons.
 */
package com.app.core.menu;

import com.app.core.animation.SeekTarget;
import com.app.core.animation.Sizer;
import com.sybelix.core.app.DoneCallback;
import com.sybelix.core.app.EffectsController;
import com.app.core.items.CombinedTiming;
import com.app.core.items.EffectItem;
import com.app.core.items.SlideTiming;
import com.app.core.items.StateItem;
import com.app.core.items.TimingInfo;
import com.app.core.text.LabelFactory;
import com.eaw.graphics.Effect;
import com.eaw.graphics.Frame;
import com.eaw.graphics.FrameRef;
import com.eaw.graphics.Quad;
import com.eaw.graphics.Shader;
import com.eaw.graphics.Sprite;
import com.eaw.graphics.Timing;
import com.eaw.graphics.Tint;
import com.eaw.graphics.Toggle;
import com.eaw.livefx.CameraEffectScene;
import com.eaw.livefx.DragListener;
import com.eaw.livefx.RenderContext;
import com.eaw.livefx.RenderTargets;
import com.eaw.livefx.Scene;
import com.eaw.livefx.SceneManager;
import com.eaw.livefx.Shaders;
import com.eaw.livefx.TouchArea;
import com.eaw.livefx.TouchEvent;
import com.eaw.livefx.TouchListener;
import com.eaw.shop.Shop;
import com.eawapps.livefx.R;

public final class EffectMenu extends Scene implements Checkable {

  /**
   * Vertical position of each of the five button slots, indexed by the mi slot number used below;
   * slot 0 sits at 0.02 and slot 4 at 0.83.
   */
  private final static float BUTTON_Y[] = { 1f/50f, 0.2225f, 0.425f, 31.375f/50f, 41.5f/50f };
  /**
   * Per-slot first argument for TimingInfo, rising with the slot number; slot 3, for example, uses
   * 400.
   */
  private final static int BUTTON_DELAYS[] = new int[] { 100, 200, 300, 400, 500 };
  /**
   * Chooses the initial flags of the pause Toggle when the layout is built.
   */
  private final boolean startPaused;
  /**
   * Set once onDraw has built the layout; while it is false, each onDraw runs the build.
   */
  public boolean built = false;

  /**
   * Null until the build; setEnabled uses it as the sign that the layout exists.
   */
  private Toggle pauseButton;
  /**
   * Kept so setEnabled can show or hide the +fx and -fx buttons after the build.
   */
  private Toggle increaseFxButton;

  private Toggle decreaseFxButton;
  /**
   * The current touch-point area, kept so setTouchPointFrame can remove it before adding a
   * replacement.
   */
  private TouchArea touchPointArea;
  private Toggle zoomButton;
  /**
   * Passed to the review button's items and completed when EffectsController reports done.
   */
  private final Sizer sizer;
  /**
   * Drives the zoom knob's slide; drag input maps a zoom of 0 to 1 onto seek positions 0 to 1000.
   */
  SeekTarget seekControl;

  public EffectMenu(boolean startPaused) {
    this.startPaused = startPaused;
    // The second argument is true only when the controller has no image URI.
    sizer = new com.app.core.animation.DefaultSizer(getContext(), !EffectsController.instance.hasImageUri());
    
    // When the controller signals done, the sizer is completed; the review button items share this
    // sizer.
    EffectsController.instance.setDoneListener(new DoneCallback() {
      @Override
      public void onDone() {
        sizer.complete();
      }
    });
  }
  
  @Override
  protected void onDraw(RenderContext renderer) {
    super.onDraw(renderer);
    // Create child nodes if necessary
    if (!built) {
      RenderTargets.Instance.getLargeBuffer();

      // True when the scene runs a custom effect; the +fx and -fx toggles start with both flags
      // set to its negation.
      boolean singleFx = SceneManager.instance.isCustomEffect();

      Tint white = Tint.of(0xffffff);
      Tint grey = Tint.of(0xD6D6D6);
      white.setAlpha(1f);

      Frame viewport = SceneManager.instance.getViewport();

      {
        // Black at half alpha with blending on, shared by both side strips at layer 50.
        Tint color = Tint.of(0x000000);
        color.enableBlending();
        color.setAlpha(0.5f);
        {
            {
              // left strip to hold most buttons
              float width = 0.19f;
  
              // The left strip spans the full height and 0.19 of the width, the same value the
              // menu button and zoom slider later use as their x offset.
              Frame leftStrip = viewport.subFrame(0.0f, 0, width, 1, 2, 1);
              TimingInfo ltimer = new TimingInfo(0, 2);
              items.add(new EffectItem(new Quad(leftStrip), 50, Shaders.instance.getPlainShader(), color, ltimer));

              // Same rectangle as the left strip; only the last two subFrame arguments change from
              // 2, 1 to 1, 1, the pairing used for every right-hand item here.
              Frame rightStrip = viewport.subFrame(0.0f, 0, width, 1, 1, 1);
              ltimer = new TimingInfo(0, 3);
              items.add(new EffectItem(new Quad(rightStrip), 50, Shaders.instance.getPlainShader(), color, ltimer));
            }
        }
        
        {
          // Slot 2 holds a pair of arrow buttons, one in each strip.
          int mi = 2;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          // Left 
          Frame lframe = viewport.subFrame(1f/50f, height, width, width, 2, 1);
          // Tapping the left arrow re-runs setEnabled with the camera scene's recording state.
          addTouchArea(lframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              enableIfRecording();
            }
          });
          // BUTTON_DELAYS[2] is 300, so the left arrow gets 200, while the right arrow uses a
          // literal 300.
          TimingInfo ltimer = new TimingInfo(BUTTON_DELAYS[mi] - 100, 2);
          Quad leftFrame = new Quad(lframe, R.raw.mi_background_gb);
          Quad leftArrow = new Quad(lframe, R.raw.mi_arrowright);
          items.add(new EffectItem(leftFrame, 4001, Shaders.instance.getBackgroundShader(), Shaders.instance.getBackgroundColor(), ltimer));
          items.add(new EffectItem(leftArrow, 4002, Shaders.instance.getArrowShader(), grey, ltimer));
          
          // right 
          Frame rframe = viewport.subFrame(1f/50f, height, width, width, 1, 1);
          // Tapping the right arrow re-runs setEnabled with whether the camera scene can advance.
          addTouchArea(rframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              enableIfCanAdvance();
            }
          });
          TimingInfo rtimer = new TimingInfo(300, 3);
          Quad rightFrame = new Quad(rframe, R.raw.mi_background_gb);
          // The arrow image is drawn in a mirrored copy of the frame, while its background uses
          // the frame as is.
          Quad rightArrow = new Quad(rframe.mirrored(), R.raw.mi_arrowright);
          items.add(new EffectItem(rightFrame, 4001, Shaders.instance.getBackgroundShader(), Shaders.instance.getBackgroundColor(), rtimer));
          items.add(new EffectItem(rightArrow, 4002, Shaders.instance.getArrowShader(), grey, rtimer));
        }

        // Button 3
        {
          int mi = 3;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          // Shutter button
          Frame pframe = viewport.subFrame(1f/50f, height, width, width, 2, 1);
          // The shutter tap resets the camera only while SceneManager has a current scene.
          addTouchArea(pframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              if (SceneManager.instance.getScene() != null) {
                CameraEffectScene.resetCamera();
              }
            }
          });
          TimingInfo ptimer = new TimingInfo(BUTTON_DELAYS[mi], 2);
          Quad picFrame = new Quad(pframe, R.raw.shutter);
          items.add(new EffectItem(picFrame, 4001, Shaders.instance.getBackgroundShader(), white, ptimer));
        }
        
        // Review button
        {
          int mi = 4;
          float height = BUTTON_Y[mi];
          float width = 0.15f;
          Frame reviewFrame = viewport.subFrame(1f/50f, height, width, width, 2, 1);
          addTouchArea(reviewFrame, new TouchListener() {
            @Override public void onTouch(TouchEvent e) {
              EffectsController.instance.openOptionsMenu();
            }
          });

          // The delay is 500 when an image URI exists and 0 otherwise; this is the only button
          // whose items get the sizer.
          addButton(reviewFrame, new TimingInfo(EffectsController.instance.hasImageUri() ? BUTTON_DELAYS[mi] : 0, 2), RenderTargets.Instance.getSmallBuffer(), "review", sizer);
        }
        
        {
          int mi = 0;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          Frame fxInfoFrame = viewport.subFrame(1f/50f, height, width, width, 2, 1);
          // Slot 0 in the left strip opens the full effect list overlay.
          addTouchArea(fxInfoFrame, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              openEffectList();
            }
          });
          
          addButton(fxInfoFrame, new TimingInfo(BUTTON_DELAYS[mi], 2), RenderTargets.Instance.getMediumBuffer(), "fx", null);
        }
        
        {
          // menu button
          int mi = 0;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          // The menu button starts at x 0.19, just past the left strip's width, at the slot 0
          // height.
          Frame menuFrame = viewport.subFrame(0.19f, height, width, width, 2, 1);
          addTouchArea(menuFrame, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              EffectsController.instance.openMarketPage();
            }
          });
          addIconButton(menuFrame, new TimingInfo(BUTTON_DELAYS[mi], 0), R.raw.mi_menu);
        }
        
        // '+' btn
        {
          int mi = 1;
          float height = BUTTON_Y[mi];
          float width = 0.15f;
          Frame pframe = viewport.subFrame(1f/50f, height, width, width, 1, 1);
          addTouchArea(pframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              // The carousel opens only when the scene is adjustable, over the available effects,
              // passing 0 where openEffectList passes the current effect index.
              if (SceneManager.instance.isAdjustable()) {
                SceneManager.instance.setOverlay(new EffectCarouselScene(0, Shaders.instance.getAvailableEffects(),
                        new Callback() {
                      @Override
                      public void onResult(Shader shader) {
                        // Only Effect results are applied; any other Shader, or null, is ignored.
                        if (shader instanceof Effect) {
                          SceneManager.instance.applyEffect((Effect) shader);
                        }
                      }
                    }, true));
              }
            }
          });
          TimingInfo ptimer = new TimingInfo(0, 3);
          // Both Toggle flags are false when singleFx is true and true otherwise; the -fx toggle
          // below follows the same rule.
          increaseFxButton = new Toggle(ptimer, !singleFx, !singleFx);
          addButton(pframe, increaseFxButton, RenderTargets.Instance.getMediumBuffer(), "+fx", null);
        }

        {
          int mi = 1;
          float height = BUTTON_Y[mi];
          float width = 0.15f;
          Frame pframe = viewport.subFrame(1f/50f, height, width, width, 2, 1);
          addTouchArea(pframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              // The -fx tap re-runs setEnabled with SceneManager's lock state.
              setEnabled(SceneManager.instance.isLocked());
            }
          });
          TimingInfo ptimer = new TimingInfo(0, 2);
          decreaseFxButton = new Toggle(ptimer, !singleFx, !singleFx);
          addButton(pframe, decreaseFxButton, RenderTargets.Instance.getMediumBuffer(), "-fx", null);
        }

        // Focus button
        if (!EffectsController.instance.isLaunchedFromCamera()) {
          // Added only when the app was not launched from the camera, so slot 4 in the right strip
          // stays empty otherwise.
          int mi = 4;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          Frame focusFrame = viewport.subFrame(1f/50f, height , width, width, 1, 1);
          addTouchArea(focusFrame, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              EffectsController.instance.focusCamera();
            }
          });
          addButton(focusFrame, new TimingInfo(BUTTON_DELAYS[mi], 3), RenderTargets.Instance.getSmallBuffer(), "focus", null);
        }

        // Pause button
        {
          int mi = 0;
          float height = BUTTON_Y[mi];
          float width = 0.15f;

          Frame pframe = viewport.subFrame(1f/50f, height , width, width, 1, 1);
          // The icon is centred in the button: 0.02 + (0.15 - 0.1) / 2 gives x 0.045, and y is the
          // slot height 0.02 plus 0.025.
          Frame iconFrame = viewport.subFrame(0.045f, height + 0.025f, 0.1f, 0.1f, 1, 1);
          addTouchArea(pframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              // Each tap flips the shared pause state between paused and resumed.
              if (EffectsController.instance.getPauseState().isPaused()) {
                EffectsController.instance.getPauseState().resume();
              } else {
                EffectsController.instance.getPauseState().pause();
              }
            }
          });
          
          TimingInfo ptimer = new TimingInfo(0, 0);
          // When the scene starts paused, both Toggle flags are false; otherwise both are true.
          if (startPaused) {
            pauseButton = new Toggle(ptimer, false, false);
          } else {
            pauseButton = new Toggle(ptimer, true, true);
          }
          
          Quad pauseIcon = new Quad(iconFrame, R.raw.og_pause);
          Quad pauseFrame = new Quad(pframe, R.raw.mi_background_gb);
          items.add(new EffectItem(pauseFrame, 4001, Shaders.instance.getBackgroundShader(), Shaders.instance.getBackgroundColor(), pauseButton));
          // The icon item receives the pause state object itself, alongside the same toggle as the
          // background.
          items.add(new StateItem(EffectsController.instance.getPauseState(), pauseIcon, Shaders.instance.getIconShader(), Tint.of(0xD6D6D6), pauseButton));
        }
        
      }
      
      final Shop shop = EffectsController.instance.getShop();
      boolean purchased = shop.isPurchased();
      boolean canTakeShots = EffectsController.instance.hasCameraFrames();
      boolean showShopButton = !purchased;
      {
        // Camera
        Frame cframe = viewport.subFrame(1f/50f, BUTTON_Y[3], 0.15f, 0.15f, 1, 1);
        // The camera slot uses slot 3's height and a value of 400, with the 1, 1 pairing of the
        // right-strip buttons.
        TimingInfo ctimer = new TimingInfo(BUTTON_DELAYS[3], 3);

        if (canTakeShots) {
          addTouchArea(cframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              // The shot is taken only if the shop reports the multicamera feature; otherwise the
              // tap does nothing.
              if (shop.hasFeature("multicamera")) {
                EffectsController.instance.captureShot();
              }
            }
          });

          addButton(cframe, ctimer, RenderTargets.Instance.getSmallBuffer(), "camera", null);
        } else if (showShopButton) {
          addTouchArea(cframe, new TouchListener() {
            @Override
            public void onTouch(TouchEvent e) {
              shop.buy(null);
            }
          });
          addIconButton(cframe, ctimer, R.raw.mi_shop);
        }
      }

      // Zoom slider
      Frame settingsFrame = ((CameraEffectScene) SceneManager.instance.getScene()).getSettingsFrame();
      seekControl = new SeekTarget();
      // The settings frame cast above requires the current scene to be a CameraEffectScene at
      // build time. When purchased, the bar sits at 0.02; otherwise it moves down by 1 minus the
      // settings frame height, so a height of 0.8 gives 0.22.
      float zoomTop = 0.02f + (purchased ? 0.0f : 1.0f - settingsFrame.getHeight());
      // The width leaves 0.19 free on each side, between the two strips; a viewport width of 1.0
      // gives 0.62.
      Frame zoomFrame = viewport.subFrame(0.19f, zoomTop, viewport.getWidth() - 0.38f, 0.075f, 1, 2);
      // The drag area starts 0.02 higher and is 0.02 taller than the bar, so it covers the bar
      // plus a margin above it.
      addDragArea(viewport.subFrame(0.19f, zoomTop - 0.02f, viewport.getWidth() - 0.38f, 0.095f, 1, 2), new DragListener() {
        @Override
        public void onDrag(TouchEvent e) {
          // Map the touch position inside the bar to 0..1
          float zoom = (e.getPosition().x - 0.1f) / 0.8f;
          // Positions 0.1 and 0.9 map to zoom 0 and 1, and 0.5 maps to 0.5, which seeks the knob
          // to 500; values outside that span are passed on unclamped.
          EffectsController.instance.setCameraValue(zoom);
          seekControl.seekTo((long) (zoom * 1000.0f));
        }

        @Override
        public void onPress(TouchEvent e) {
          // A press applies the same mapping as a drag, so the first touch already moves the zoom.
          float zoom = (e.getPosition().x - 0.1f) / 0.8f;
          EffectsController.instance.setCameraValue(zoom);
          seekControl.seekTo((long) (zoom * 1000.0f));
        }
      });
      TimingInfo ztimer = new TimingInfo(0, 1);
      // The bar is hidden from the start when the controller cannot take a picture.
      boolean zoomHidden = !EffectsController.instance.canTakePicture();
      Toggle zoom = new Toggle(ztimer, !zoomHidden, !zoomHidden);
      zoomButton = zoom;
      items.add(new EffectItem(new Quad(new FrameRef(zoomFrame), R.raw.zoomback), 4000, Shaders.instance.getBackgroundShader(), Shaders.instance.getBackgroundColor(), zoom, null));
      // The knob is 0.2 wide and as tall as the bar, placed at the bar's origin.
      Frame knobFrame = zoomFrame.subFrame(0.0f, 0.0f, 0.2f, 0.075f, 2, 1);
      // The slide's travel is the bar width minus the knob width, and its position comes from
      // seekControl.
      SlideTiming slide = new SlideTiming(zoomFrame.getWidth() - 0.2f, seekControl);
      // Combining the toggle with the slide lets the knob and its label hide with the bar and move
      // with the seek position.
      CombinedTiming knobTimer = new CombinedTiming(zoom, slide);
      items.add(new EffectItem(new Quad(new FrameRef(knobFrame), R.raw.mi_background_gb), 4001, Shaders.instance.getBackgroundShader(), Shaders.instance.getBackgroundColor(), knobTimer, null));
      Sprite zoomLabel = RenderTargets.Instance.getSmallBuffer().createLabel("zoom", knobFrame);
      items.add(new EffectItem(zoomLabel, 4002, Shaders.instance.getLabelShader(), Tint.withOutline(0xD6D6D6, 0x060606), knobTimer, null));

      // Touch points go to the settings frame only when the scene is a camera effect scene.
      if (SceneManager.instance.getScene() instanceof CameraEffectScene) {
        setTouchPointFrame(settingsFrame);
      }
      
      // Set last, after every item is added; later draws only run super.onDraw.
      built = true;
    }

  }

  /**
   * Adds a background at layer 4001 and the given icon resource at 4002, both on the same timing
   * and without a sizer.
   */
  private void addIconButton(Frame frame, Timing timing, int icon) {
    items.add(new EffectItem(new Quad(frame, R.raw.mi_background_gb), 4001, Shaders.instance.getBackgroundShader(),
            Shaders.instance.getBackgroundColor(), timing));

    items.add(new EffectItem(new Quad(frame, icon), 4002, Shaders.instance.getIconShader(), Tint.of(0xD6D6D6),
            timing));
  }
  
  /**
   * Adds a background at 4001 and a text label from the given buffer at 4002; both items share the
   * timing and the sizer, which may be null.
   */
  private void addButton(Frame frame, Timing timing, LabelFactory buffer, String text, Sizer sizer) {
    items.add(new EffectItem(new Quad(frame, R.raw.mi_background_gb), 4001, Shaders.instance.getBackgroundShader(),
            Shaders.instance.getBackgroundColor(), timing, sizer));

    Sprite label = buffer.createLabel(text, frame);
    items.add(new EffectItem(label, 4002, Shaders.instance.getLabelShader(), Tint.withOutline(0xD6D6D6, 0x060606),
            timing, sizer));
  }

  /**
   * Does nothing before the build, because pauseButton is assigned near its end, after the +fx and
   * -fx toggles. The pause button follows v, while the fx buttons follow SceneManager's
   * custom-effect flag whatever v is.
   */
  public void setEnabled(boolean v) {
    if (pauseButton != null) {
      if (v) {
        pauseButton.show();
      } else {
        pauseButton.hide();
      }

      if (SceneManager.instance.isCustomEffect()) {
        increaseFxButton.show();
        decreaseFxButton.show();
      } else {
        increaseFxButton.hide();
        decreaseFxButton.hide();
      }
    }
  }

  /**
   * Does nothing before the build. Showing first rewinds the knob to position 0; hiding leaves the
   * seek position as it is.
   */
  public void setZoomVisible(boolean visible) {
    if (zoomButton != null) {
      if (visible) {
        seekControl.seekTo(0);
        zoomButton.show();
      } else {
        zoomButton.hide();
      }
    }
  }
  
  /**
   * Queues enableIfRecording on the GL thread instead of running it on the caller's thread.
   */
  public void postEnableIfRecording() {
    EffectsController.instance.runOnGlThread(new Runnable() {
      @Override
      public void run() {
        enableIfRecording();
      }
    });
  }
  
  /**
   * Same as postEnableIfRecording, but for the can-advance check.
   */
  public void postEnableIfCanAdvance() {
    EffectsController.instance.runOnGlThread(new Runnable() {
      @Override
      public void run() {
        enableIfCanAdvance();
      }
    });
  }

  /**
   * Pauses SceneManager and always reports the touch point as consumed.
   */
  @Override
  public boolean consumeTouchPoint() {
    SceneManager.instance.pause();
    return true;
  }
  
  /**
   * Opens a carousel of every effect as an overlay, at the controller's current effect index and
   * with no result callback.
   */
  static void openEffectList() {
    EffectCarouselScene dialog = new EffectCarouselScene(EffectsController.instance.getEffectIndex(), Shaders.instance.getEffects().toArray(new Effect[1]),
              null, false);
    SceneManager.instance.setOverlay(dialog);
  }

  /**
   * A null frame is ignored and keeps the old area; otherwise any previous touch-point area is
   * removed, so only one is active.
   */
  public void setTouchPointFrame(Frame frame) {
    if (frame != null) {
      if (touchPointArea != null) {
        removeTouchArea(touchPointArea);
      }

      touchPointArea = addTouchArea(frame, new TouchListener() {
        @Override
        public void onTouch(TouchEvent e) {
          // Each tap forwards its position to the controller as the new touch point.
          EffectsController.instance.setTouchPoint(e.getPosition());
        }
      });
    }
  }

  /**
   * Casts the current scene to CameraEffectScene, so the scene must be of that type or null; with
   * no scene, nothing changes.
   */
  protected void enableIfRecording() {
    CameraEffectScene scene = (CameraEffectScene) SceneManager.instance.getScene();
    if (scene != null) {
      setEnabled(scene.isRecording());
    }
  }
  
  /**
   * Same as enableIfRecording, but the state comes from canAdvance.
   */
  protected void enableIfCanAdvance() {
    CameraEffectScene scene = (CameraEffectScene) SceneManager.instance.getScene();
    if (scene != null) {
      setEnabled(scene.canAdvance());
    }
  }

  /**
   * The menu key opens the same effect list as the fx button.
   */
  @Override
  public void onMenu() {
    openEffectList();
  }
  
  
}
