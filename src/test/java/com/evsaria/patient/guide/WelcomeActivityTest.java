/*
 * Covers the welcome screen's start-up branches. A fresh install shows the agreement dialog, then
 * a second dialog leading to a storage request with code 16, and after the result it opens login
 * 500 ms later. A logged-in start refreshes the token and opens the main screen. A refused token
 * refresh clears the cache and opens login, and storage denied once still ends at login.
 */
package com.evsaria.patient.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.MainActivity;
import com.evsaria.patient.functionmodel.login.LoginActivity;
import com.evsaria.patient.librarybundle.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestCase {
    private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void freshInstallShowsAgreementThenAsksStorageThenOpensLogin() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Also waits until the sex dictionary has been cached, which on a fresh install only the
        // running screen can have done.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !CacheUtils.getDictQueryBean("sex").isEmpty());
        AlertDialog agreement = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(CacheUtils.getAgreement());

        // The second press hits a different dialog, whose confirm leads to the permission request
        // with code 16.
        assertTrue(press(DialogInterface.BUTTON_POSITIVE) != agreement);
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Robolectric does not deliver permission results on its own, so the test calls the
        // callback with both permissions granted.
        activity.onRequestPermissionsResult(16, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advancing the clock by 500 ms runs the delayed move to login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void loggedInRefreshesTokenAndOpensMain() throws Exception {
        logIn();
        CacheUtils.saveAgreement(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The token saved by logIn; the refresh at start must replace it.
        String before = CacheUtils.getToken().getToken();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertStarted(MainActivity.class);
        assertFalse(before.equals(CacheUtils.getToken().getToken()));
    }

    @Test
    public void refusedRefreshClearsCacheAndOpensLogin() throws Exception {
        // A token the server never issued, so the refresh at start is refused.
        CacheUtils.saveToken(new com.google.gson.Gson().fromJson("{\"token\":\"stale\"}", com.evsaria.patient.librarybundle.bean.TokenBean.class));
        CacheUtils.saveAgreement(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertStarted(LoginActivity.class);
        assertFalse(CacheUtils.isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDeniedOnceStillOpensLogin() throws Exception {
        CacheUtils.saveAgreement(true);
        for (String permission : storage) {
            // With the rationale flag set for both permissions, a dialog appears before the
            // request.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        // Drops the intents started so far, so the check sees only the one that follows the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.onRequestPermissionsResult(16, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertStarted(LoginActivity.class);
        assertTrue(activity.isFinishing());
    }
}
