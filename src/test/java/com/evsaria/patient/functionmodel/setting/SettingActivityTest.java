/*
 * Checks the settings screen. It has three rows: the first two open the agreement and privacy
 * pages in the web screen, and the last shows version 1.0 and checks for a newer one. A higher
 * server version code brings up a dialog whose confirm downloads a 4096-byte package into the
 * app's file directory and starts its installer. Logout asks first, then clears the session, push
 * alias and files while keeping the agreement flag and login name. It finishes the open screens
 * and opens login, and a later welcome screen leads to login too.
 */
package com.evsaria.patient.functionmodel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.MainActivity;
import com.evsaria.patient.R;
import com.evsaria.patient.functionmodel.login.LoginActivity;
import com.evsaria.patient.guide.WelcomeActivity;
import com.evsaria.patient.librarybundle.api.HtmlApi;
import com.evsaria.patient.librarybundle.utils.ActivityCollector;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class SettingActivityTest extends AppTestCase {

    private static void clickRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static SettingActivity open() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A condition that is already true just idles the main looper once, so work posted during
        // setup, such as binding rows, has run.
        waitFor(() -> true);
        return activity;
    }

    @Test
    public void rowsShowVersionAndOpenAgreementAndPrivacy() throws Exception {
        SettingActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1.0", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvSub)).getText().toString());

        String[] urls = {HtmlApi.userAgreementUrl, HtmlApi.privacyUrl};
        for (int i = 0; i < 2; i++) {
            clickRow(activity, i);
            Intent web = nextStarted();
            assertEquals("com.evsaria.patient.librarybundle.CommWebActivity", web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
            // Both page addresses are built on the local server's port 9001 base.
            assertTrue(urls[i].startsWith("http://127.0.0.1:9001/static/doctor/"));
        }
    }

    @Test
    public void checkVersionSaysNoneWhenSameAndInstallsNewer() throws Exception {
        SettingActivity activity = open();
        clickRow(activity, 2);
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // When the server reports the same version, only a toast appears and no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's version code makes the same row offer an update.
        server.setVersionCode(2);
        clickRow(activity, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(FileUtils.getFileDir(), apk.getParent());
        // The download lands directly in FileUtils.getFileDir with the 4096 bytes the server
        // sends.
        assertEquals(4096, apk.length());
    }

    @Test
    public void logoutAsksThenClearsEverythingAndOpensLogin() throws Exception {
        logIn();
        CacheUtils.saveAgreement(true);
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, CacheUtils.getUser().getId());
        assertTrue(new File(FileUtils.getFileDir(), "report.pdf").createNewFile());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        Activity recreated = mainController.get();
        Activity main = mainController.recreate().get();
        // The instance that existed before recreate must no longer be in ActivityCollector's list.
        assertFalse(((List<?>) ReflectionHelpers.getStaticField(ActivityCollector.class, "activities")).contains(recreated));
        SettingActivity activity = open();
        // Drops the intents from opening these screens, so the later check sees only the one that
        // logout starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        activity.findViewById(R.id.tvLoginOut).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Logout waits for the confirm; until then the session is still in place.
        assertTrue(CacheUtils.isLogin());
        press(DialogInterface.BUTTON_POSITIVE);

        assertNull(JPushInterface.getAlias());
        // Confirming empties the file directory, including the report.pdf created above.
        assertEquals(0, new File(FileUtils.getFileDir()).list().length);
        assertFalse(CacheUtils.isLogin());
        assertNull(CacheUtils.getUser().getId());
        // The agreement flag and the last login name survive logout, while the token and the user
        // are cleared.
        assertTrue(CacheUtils.getAgreement());
        assertEquals("13800000000", CacheUtils.getLoginName());
        assertTrue(main.isFinishing());
        assertTrue(activity.isFinishing());
        assertStarted(LoginActivity.class);

        // Granting storage lets the welcome screen continue without a permission dialog, so it
        // reaches its logged-out branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome screen waits for the version check, then 500 ms: let the clock run until it moves on.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        assertStarted(LoginActivity.class);
    }
}
