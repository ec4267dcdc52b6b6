/*
 * Opens the preview screen with three photo URLs in the photos extra. It checks that the pager has
 * one page per photo and that the counters show the one-based position over the total.
 */
package com.evsaria.patient.functionmodel.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.entity.PhotoInfos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ImagesPreviewActivityTest extends AppTestCase {

    @Test
    public void pagerShowsPhotosAndCounterFollowsPage() {
        ArrayList<PhotoInfos> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(new PhotoInfos("http://127.0.0.1:9001/p" + i + ".png"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesPreviewActivity.class).putExtra("photos", photos);
        ImagesPreviewActivity activity = Robolectric.buildActivity(ImagesPreviewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpPhotos);
        // The view with the back-button id holds the counter here and starts at 1/3 for page index
        // 0.
        TextView counter = activity.findViewById(R.id.btnActionBack);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", counter.getText().toString());

        // Jumping to index 2 without a smooth scroll and then idling the main looper lets the page
        // change reach both counter views, giving 3/3.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter.getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.indicator)).getText().toString());
    }
}
