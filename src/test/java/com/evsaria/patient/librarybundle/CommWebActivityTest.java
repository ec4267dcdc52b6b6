package com.evsaria.patient.librarybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.images.ImagesPreviewActivity;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import wendu.dsbridge.DWebView;

public class CommWebActivityTest extends AppTestCase {
    private DWebView web;

    /** Calls the bridge as the page does; returns what the page's callback got, as JSON. */
    private JsonObject call(String method, String data) {
        web.call(method, "{\"data\":" + data + ",\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String arg = js.substring(js.indexOf('(') + 1, js.lastIndexOf(");delete"));
        return new Gson().fromJson(new Gson().fromJson(arg, String.class), JsonObject.class);
    }

    @Test
    public void pageOpensAndEachBridgeMethodDoesItsJob() throws Exception {
        logIn();
        String url = "http://127.0.0.1:9001/static/patient/guide.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommWebActivity.class).putExtra("url", url);
        CommWebActivity activity = Robolectric.buildActivity(CommWebActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        call("showLoading", "null");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call("dismissLoading", "null");
        assertFalse(loading.isShowing());

        JsonObject token = call("getToken", "null");
        assertEquals(200, token.get("portalCode").getAsInt());
        assertEquals(CacheUtils.getToken().getToken(), token.getAsJsonObject("result").get("token").getAsString());
        JsonObject user = call("getUser", "null");
        assertEquals(200, user.get("portalCode").getAsInt());
        assertEquals("10001", user.getAsJsonObject("result").get("id").getAsString());

        web.call("jumpWebView", "{\"data\":\"http://127.0.0.1:9001/patient/case-list#top\"}");
        Intent next = nextStarted();
        assertEquals(CommWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9001/patient/case-list%23top", next.getStringExtra("url"));

        web.call("hideWebHeader", "{\"data\":true}");
        waitFor(() -> activity.findViewById(R.id.inHeader).getVisibility() == View.GONE);

        web.call("imagesPreview", "{\"data\":[\"http://127.0.0.1:9001/a.png\",\"http://127.0.0.1:9001/b.png\"]}");
        next = nextStarted();
        assertEquals(ImagesPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((List<?>) next.getSerializableExtra("photos")).size());

        web.call("jumpLastPages", "{\"data\":null}");
        waitFor(activity::isFinishing);
    }
}
