package com.evsaria.patient.librarybundle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.demo.DsbridgeDemoActivity;
import com.evsaria.patient.librarybundle.utils.FileUtils;
import com.evsaria.patient.librarybundle.view.LoadingProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileCallBackTest extends AppTestCase {

    @Test
    public void downloadShowsProgressSavesUnderHeaderNameAndOpensIt() throws Exception {
        DsbridgeDemoActivity activity = Robolectric.buildActivity(DsbridgeDemoActivity.class).setup().get();
        HttpManager.downloadNoFileName(activity, "http://127.0.0.1:8081/download/report%2520a.pdf");
        Intent view = nextStarted();
        File file = new File(FileUtils.getFileDir(), "report a.pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(4096, file.length());
        LoadingProgressDialog loading = (LoadingProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", loading.getTvProgress().getText().toString());
        assertFalse(loading.isShowing());

        HttpManager.downloadNoFileName(activity, "http://127.0.0.1:9001/download/none.pdf");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"));
        assertFalse(loading.isShowing());
    }

    private static String savedName(String disposition) throws Exception {
        Response.Builder response = new Response.Builder().code(200).message("OK").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/").build()).body(ResponseBody.create(null, "x"));
        if (disposition != null) {
            response.header("Content-Disposition", disposition);
        }
        File file = new FileCallBack(FileUtils.getFileDir(), "") {
            public void onError(Call call, Exception e, int id) {
            }

            public void onResponse(File file, int id) {
            }
        }.saveFile(response.build(), 0);
        assertEquals(FileUtils.getFileDir(), file.getParent());
        return file.getName();
    }

    @Test
    public void fileIsNamedFromContentDisposition() throws Exception {
        assertEquals("a+b c.pdf", savedName("attachment;filename=\"a%2Bb%20c.pdf\""));
        assertEquals("y.txt", savedName("attachment;filename=\"../../x%2Fy.txt\""));
        assertTrue(savedName("attachment;filename=\"..\"").matches("\\d+"));
        assertTrue(savedName("attachment").matches("\\d+"));
        assertTrue(savedName(null).matches("\\d+"));
    }
}
