/*
 * Runs the message list against 23 server messages in pages of ten. Scrolling to the end loads
 * page two and then the last three, after which load-more reports End and no further page is
 * requested. Opening the first message marks it read both in the list and on the server, and a
 * pull refresh goes back to page one. The second test stops the server so that first the opening
 * page and then a next page fail, and checks that each retry loads it.
 */
package com.evsaria.patient.functionmodel.messges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Jobs 8 and 9 against the server's 23 messages (every fourth UNREAD, from id 1), pages of Constants.pageSize. */
public class MessgesActivityTest extends AppTestCase {

    @Test
    public void pagesToTheEndOpensDetailAndRefreshes() throws Exception {
        logIn();
        MessgesActivity activity = Robolectric.buildActivity(MessgesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MessgesAdapter adapter = (MessgesAdapter) list.getAdapter();
        // Waits for a bound second row as well as the data, because unreadMark reads views from
        // bound view holders.
        waitFor(() -> adapter.getData().size() == 10 && list.findViewHolderForAdapterPosition(1) != null);
        // Id 1 is UNREAD and id 2 is not (every fourth from id 1), so only the first row shows the
        // mark.
        assertEquals(View.VISIBLE, unreadMark(list, 0));
        assertNotEquals(View.VISIBLE, unreadMark(list, 1));

        // Each scroll to the last row loads the next page: 10 rows become 20, then 20 become 23.
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 20);
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 23);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        // A scroll after End must not request another page, so currentPage stays at 3.
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.currentPage);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows must be rebound after scrolling back to the top before the first one can be
        // clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(MessgesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the message id as a string extra.
        assertEquals("1", detail.getStringExtra("id"));
        shadowOf(Looper.getMainLooper()).idle();
        // The row loses its unread mark as soon as it is clicked, before the detail screen is even
        // built.
        assertNotEquals(View.VISIBLE, unreadMark(list, 0));

        MessgesDetailsActivity details = Robolectric.buildActivity(MessgesDetailsActivity.class, detail).setup().get();
        TextView content = details.findViewById(R.id.tvContent);
        waitFor(() -> content.getText().toString().equals("这是第1条消息的内容。"));
        // serverSays asks the server directly with the cached token, confirming that loading the
        // detail marked the message READ there.
        waitFor(() -> serverSays("msg/messageContent/1").contains("\"msgStatus\":\"READ\""));

        // A pull's end (autoRefresh's header animation never ends on a paused clock): the handler's onRefreshBegin.
        PtrFrameLayout ptrFrame = activity.findViewById(R.id.ptrFrame);
        // Reflection reaches the frame layout's private handler field, since the test calls the
        // handler directly.
        ReflectionHelpers.<PtrHandler>getField(ptrFrame, "mPtrHandler").onRefreshBegin(ptrFrame);
        // The refresh replaces the 23 loaded rows with page one's 10 and resets load-more to
        // Complete.
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals(1, activity.currentPage);
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void failedFirstPageShowsErrorViewAndFailedNextPageRetriesThatPage() throws Exception {
        logIn();
        server.stop();
        MessgesActivity activity = Robolectric.buildActivity(MessgesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MessgesAdapter adapter = (MessgesAdapter) list.getAdapter();
        // A click listener on the empty layout's first child shows that the error view is in
        // place.
        waitFor(() -> adapter.getEmptyLayout().getChildAt(0).hasOnClickListeners());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        restartServer();
        // Tapping the error view requests the first page again.
        adapter.getEmptyLayout().getChildAt(0).performClick();
        waitFor(() -> adapter.getData().size() == 10);

        server.stop();
        scrollToEnd(list);
        // A failed next page sets load-more to Fail; tapping the load-more row must then request
        // that same page.
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        restartServer();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(adapter.getLoadMoreModule().getLoadMoreViewPosition()).itemView.performClick();
        waitFor(() -> adapter.getData().size() > 10);
        // The eleventh row has id 11, so page two was loaded rather than page one again.
        assertEquals("11", adapter.getData().get(10).getId());
    }

    /**
     * Starts a new server and reassigns the field so the base class stops it after the test; a
     * token from this server is saved with it.
     */
    private void restartServer() throws Exception {
        server = BackendServer.start(8081, 9001);
        saveTokenFor("13800000000");
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int unreadMark(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvHasNum).getVisibility();
    }

    /**
     * Sends a GET to the API port with the cached token header and returns the whole body; the \A
     * delimiter makes the Scanner read to the end of the stream.
     */
    private static String serverSays(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8081/" + path).openConnection();
        connection.setRequestProperty("token", CacheUtils.getToken().getToken());
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
