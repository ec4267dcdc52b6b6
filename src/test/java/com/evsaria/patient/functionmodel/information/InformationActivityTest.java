/*
 * Drives two profile screens through a failure and a recovery. openWhileDown caches the sex
 * dictionary, stops the backend, opens the screen and waits for the error view and a toast. It
 * then starts a new server, saves a token for the second seed phone and taps the error view to
 * reload. Each test checks the fields the recovered screen shows.
 */
package com.evsaria.patient.functionmodel.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.functionmodel.doctor.AttendingDoctorActivity;
import com.evsaria.patient.librarybundle.bean.DictQueryBean;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Jobs 4 and 5 for the second seed patient: opened from the Mine rows (extra "title") with the server down, then retried by a tap on the error view. */
public class InformationActivityTest extends AppTestCase {

    @Test
    public void informationFailsThenRetryShowsAndCachesUser() throws Exception {
        Activity activity = openWhileDown(InformationActivity.class);
        assertEquals("王芳", text(activity, R.id.tvName));
        assertEquals("139****0000", text(activity, R.id.tvPhone));
        // The header picture is checked by the mipmap resource id its drawable was created from.
        assertEquals(R.mipmap.res_header_girl, shadowOf(((ImageView) activity.findViewById(R.id.ivHeader)).getDrawable()).getCreatedFromResId());
        // The successful retry also stores the fetched user, so the cached id becomes 10002 for
        // this phone.
        assertEquals("10002", CacheUtils.getUser().getId());
    }

    @Test
    public void doctorFailsThenRetryShowsDoctor() throws Exception {
        Activity activity = openWhileDown(AttendingDoctorActivity.class);
        assertEquals("陈医生", text(activity, R.id.tvName));
        assertEquals("第二人民医院", text(activity, R.id.tvHospital));
        assertEquals("康复科", text(activity, R.id.tvDepartment));
    }

    /** Opens the screen with the server stopped, checks the error view and toast, restarts the server and taps retry. */
    private Activity openWhileDown(Class<? extends Activity> screen) throws Exception {
        // Cached before the screen is built, so the dictionary stays available after the server
        // stops.
        CacheUtils.saveDictQueryBean(new Gson().<java.util.List<DictQueryBean>>fromJson(
                "[{\"label\":\"男\",\"value\":\"1\"},{\"label\":\"女\",\"value\":\"2\"}]",
                new TypeToken<java.util.List<DictQueryBean>>() {
                }.getType()), "sex");
        // Stopping before the screen opens makes its first load fail.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "标题");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View error = activity.findViewById(R.id.inErrorView);
        View loading = activity.findViewById(R.id.inLoadingView);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // A new server is started and the field is reassigned, so the base class's stopServer
        // stops this one after the test.
        server = BackendServer.start(8081, 9001);
        // A token from the new server is saved before the retry, so the reload runs as the second
        // seed patient.
        saveTokenFor("13900000000");
        error.performClick();
        // The loading view is visible right at the click, before any answer arrives, so no wait is
        // needed before this check.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, error.getVisibility());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
