/*
 * Checks the demo screen's two buttons. One opens the bundled asset page in CommWebActivity. The
 * other opens whatever address is typed and refuses with a toast when the field is empty.
 * assertOpened takes the next started intent and compares both its target class and its url extra.
 */
package com.evsaria.patient.functionmodel.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.CommWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DsbridgeDemoActivityTest extends AppTestCase {

    private static void assertOpened(String url) throws Exception {
        Intent next = nextStarted();
        assertEquals(CommWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }

    @Test
    public void opensBundledPageOrTypedAddressAndRefusesEmpty() throws Exception {
        DsbridgeDemoActivity activity = Robolectric.buildActivity(DsbridgeDemoActivity.class).setup().get();
        activity.findViewById(R.id.btJsDemo).performClick();
        assertOpened("file:///android_asset/testplugin.html");

        // With the field still empty the click must only toast; the null check proves no screen
        // was started.
        activity.findViewById(R.id.btJumpUrl).performClick();
        assertEquals("跳转地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etUrl)).setText("http://127.0.0.1:9001/patient/case-list");
        activity.findViewById(R.id.btJumpUrl).performClick();
        // The typed address must arrive unchanged as the url extra.
        assertOpened("http://127.0.0.1:9001/patient/case-list");
    }
}
