/*
 * Sets the APK's modified time to one hour ago and then to 25 hours ago, expecting recent and then
 * not recent, so the cut-off lies between those two ages.
 */
package com.sybelix.core.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentInstallCheckTest {
  @Test
  public void apkModifiedWithinADayIsRecent() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File apk = new File(context.getApplicationInfo().sourceDir);
    // The set is asserted so that a failed setLastModified cannot let the check pass by accident.
    assertTrue(apk.setLastModified(System.currentTimeMillis() - 3600_000L));
    assertTrue(RecentInstallCheck.isRecentlyInstalled(context));
    assertTrue(apk.setLastModified(System.currentTimeMillis() - 25 * 3600_000L));
    assertFalse(RecentInstallCheck.isRecentlyInstalled(context));
  }
}
