package com.evsaria.patient.librarybundle.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.guide.WelcomeActivity;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CustomUpdateParserTest extends AppTestCase {

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] checked = new boolean[1];
        UpdateEntity entity = new CustomUpdateParser(null, new CustomUpdateParser.UpdateListener() {
            @Override
            public void check(boolean isUpdate) {
                checked[0] = isUpdate;
            }
        }).parseJson("{\"versionCode\":2,\"versionName\":\"1.1\",\"downloadUrl\":\"http://127.0.0.1:8081/download/patient.apk\",\"force\":true}");
        assertTrue(entity.isHasUpdate() && entity.isForce() && checked[0]);

        new CustomUpdatePrompter(activity, null).showPrompt(entity, XUpdate.newBuild(activity));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void declinedNewerVersionLetsWelcomeGoOnToAgreement() throws Exception {
        server.setVersionCode(2);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = press(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals("用户协议与隐私政策", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
