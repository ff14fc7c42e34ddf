/*
 * Single-instance enum holding one shared AssetManager; both accessors are synchronized, so each
 * read sees the latest value set.
 */
package com.sybelix.core.app;

import android.content.res.AssetManager;

public enum AssetsHolder {
    Instance;

    private AssetManager assets;

    public final synchronized AssetManager getAssets() {
        return assets;
    }

    public final synchronized void setAssets(AssetManager assets) {
        this.assets = assets;
    }
}
