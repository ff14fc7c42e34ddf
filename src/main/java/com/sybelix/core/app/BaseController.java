/*
 * Base class for controllers, holding one Shop reference that is set and read through final
 * accessors.
 */
package com.sybelix.core.app;

import com.eaw.shop.Shop;

public abstract class BaseController {
   private Shop shop;

   public final Shop getShop() {
      return this.shop;
   }

   public final void setShop(Shop shop) {
      this.shop = shop;
   }
}
