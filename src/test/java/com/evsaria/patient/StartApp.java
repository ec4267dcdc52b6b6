package com.evsaria.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the launcher activity that the manifest declares, with MyApplication, against the
 * running backend stand-in, and prints which screen it reached and what that screen shows. Not one of the tests
 * (mvn test runs *Test classes only); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(screen, launcher).setup();
        Intent[] next = new Intent[1];
        AppTestCase.waitFor(() -> ShadowDialog.getLatestDialog() != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + screen.getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            System.out.println("Dialog: " + ((TextView) alert.findViewById(android.R.id.message)).getText());
            System.out.println("Buttons: " + alert.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + " / " + alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        } else if (next[0] != null) {
            System.out.println("Opened: " + next[0].getComponent().getClassName());
        }
    }
}
