/*
 * Stateless: every instance has the id "upgrade", which serves as both the purchase key and the
 * billing item id.
 */
package com.sybelix.core.products;

/**
 * The upgrade to the full version, sold in the app. It brings the "multicamera" feature.
 */
public final class UpgradeProduct {
   public final String getId() {
      return "upgrade";
   }

   public final boolean hasFeature(String feature) {
      return "multicamera".equals(feature);
   }
}
