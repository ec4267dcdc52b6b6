package com.evsaria.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.evsaria.patient.librarybundle.bean.TokenBean;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on this machine (the address the pom hands the app).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8081, 9001);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's requests answer on other threads and deliver on the main looper: idle it until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Presses a button of the latest dialog; its listener runs on the main looper. */
    protected static AlertDialog press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Waits for the next activity the app starts. */
    protected static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertStarted(Class<? extends Activity> expected) throws Exception {
        org.junit.Assert.assertEquals(expected.getName(), nextStarted().getComponent().getClassName());
    }

    /** Saves a token the server gave to the phone's patient, as a login does. */
    protected void saveTokenFor(String phone) {
        CacheUtils.saveToken(new Gson().fromJson("{\"token\":\"" + server.issueToken(phone) + "\"}", TokenBean.class));
    }

    /** Logged in as the seed patient: a valid token and the user the server gives. */
    protected void logIn() throws Exception {
        saveTokenFor("13800000000");
        com.evsaria.patient.librarybundle.api.HttpManager.refreshUserInfo();
        waitFor(() -> CacheUtils.getUser().getId() != null);
    }
}
