/*
 * Checks the shop, the upgrade dialog and the ads against the billing object and the APK's
 * modified time. Purchases go through a fresh ShopFront whose buy button sends a request to
 * host.billing, and they succeed only once setPaid(true) has been called. A second Host then shows
 * whether the purchase is kept. Ad checks toggle the APK's modified time and controller events,
 * and read the ad view's visibility.
 */
package com.eawapps.livefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.eaw.livefx.shop.ShopFront;
import com.eaw.shop.Purchases;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybelix.core.app.EffectsController;
import com.sybelix.core.products.UpgradeProduct;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shop, the billing service behind it, the upgrade dialog and the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
  private static void buyInShopFront() {
    // Each call builds and sets up a new ShopFront, clicks buy, and idles so the billing reply is
    // handled.
    Robolectric.buildActivity(ShopFront.class).setup().get().findViewById(R.id.buy).performClick();
    Host.idle();
  }

  private static AdView adView(Host host) {
    // The ad view is the second child (index 1) of the surface's parent.
    return (AdView) ((ViewGroup) host.activity.surface.getParent()).getChildAt(1);
  }

  @Test
  public void shopBuysOnlyWhenTheBillingServiceAnswersPaid() {
    Host host = Host.started();
    buyInShopFront();
    assertFalse(EffectsController.instance.getShop().isPurchased());
    assertFalse(EffectsController.instance.getShop().hasFeature("multicamera"));
    host.billing.setPaid(true);
    buyInShopFront();
    assertTrue(EffectsController.instance.getShop().hasFeature("multicamera"));
    assertFalse(EffectsController.instance.getShop().hasFeature("other"));

    assertEquals(0.85f, host.drawn(host.frame(0), "lastpass").get(0).sprite.frame.height, 0);
    // A new Host brings a new billing object whose answer is unpaid, so isPurchased being true
    // here must come from state kept from the purchase above.
    host = new Host();
    assertTrue(EffectsController.instance.getShop().isPurchased());
    // The first frame builds the menu and the second draws it.
    host.frame(0);
    assertEquals(1f, host.drawn(host.frame(0), "lastpass").get(0).sprite.frame.height, 0);
    assertTrue(Purchases.isPurchased(new UpgradeProduct()));
    assertEquals(View.INVISIBLE, adView(host).getVisibility());
    assertFalse(EffectsController.instance.shouldShowAds());
  }

  @Test
  public void upgradeDialogButtons() {
    Host host = Host.started();
    int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
    // Expected results per button: the market data string, the ShopFront class name, or null when
    // nothing is started.
    String[] started = { "market://details?id=com.example.fullversion", ShopFront.class.getName(), null };
    for (int i = 0; i < 3; i++) {
      EffectsController.instance.showUpgradeDialog("Level 2");
      Host.idle();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Full version needed for Level 2", shadowOf(dialog).getTitle());
      dialog.getButton(buttons[i]).performClick();
      Host.idle();
      android.content.Intent intent = shadowOf(host.activity).getNextStartedActivity();
      // For i == 0 the data string is compared; otherwise the component class name is.
      assertEquals(started[i], intent == null ? null : i == 0 ? intent.getDataString() : intent.getComponent().getClassName());
      assertFalse(dialog.isShowing());
    }
  }

  @Test
  public void adsFollowPurchaseEventsAndInstallAge() {
    Host host = Host.started();
    EffectsController controller = EffectsController.instance;
    File apk = new File(host.activity.getApplicationInfo().sourceDir);
    // An APK modified just now means no ads, while one modified two days earlier (2 * 86400000 ms)
    // does show them.
    apk.setLastModified(System.currentTimeMillis());
    assertFalse(controller.shouldShowAds());
    apk.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
    assertTrue(controller.shouldShowAds());
    controller.updateAdVisibility(true);
    Host.idle();
    assertEquals(View.VISIBLE, adView(host).getVisibility());
    // After onAdEvent(true), shouldShowAds turns false.
    controller.onAdEvent(true);
    assertFalse(controller.shouldShowAds());
    controller.setAdsEnabled(false);
    Host.idle();
    assertEquals(View.INVISIBLE, adView(host).getVisibility());
  }

  @Test
  public void adViewTakesTheListenerAndLoadsOnce() {
    Host host = Host.started();
    // Time 0 makes the APK old, and initialize runs again before the instance is read.
    new File(host.activity.getApplicationInfo().sourceDir).setLastModified(0);
    EffectsController.initialize(host.activity);
    EffectsController controller = EffectsController.instance;
    // A one-element array lets the anonymous subclass count its loads.
    int[] loads = new int[1];
    AdView old = new AdView(host.activity);
    AdView current = new AdView(host.activity) {
      @Override
      public void loadAd(AdRequest request) {
        loads[0]++;
        super.loadAd(request);
      }
    };
    controller.setAdView(old);
    controller.setAdView(current);
    // The replaced view is loaded after the swap, and shouldShowAds must stay false.
    old.loadAd(null);
    assertFalse(controller.shouldShowAds());
    controller.updateAdVisibility(true);
    controller.updateAdVisibility(true);
    Host.idle();
    // Two visibility updates load the current view only once.
    assertEquals(1, loads[0]);
    assertTrue(controller.shouldShowAds());
  }
}
