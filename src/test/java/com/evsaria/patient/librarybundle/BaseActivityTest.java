package com.evsaria.patient.librarybundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.functionmodel.messges.MessgesActivity;
import com.evsaria.patient.librarybundle.view.PtrClassicRefreshLayout;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The paging branches the message list does not reach with the server's 23 messages (see MessgesActivityTest for the rest). */
public class BaseActivityTest extends AppTestCase {

    @Test
    public void emptyPagesAndFirstPageErrorWithoutView() throws Exception {
        logIn();
        MessgesActivity activity = Robolectric.buildActivity(MessgesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        PtrClassicRefreshLayout ptrFrame = activity.findViewById(R.id.ptrFrame);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);

        activity.currentPage = 2;
        activity.loadMore(ptrFrame, list, adapter, new ArrayList<>());
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals(10, adapter.getData().size());

        activity.currentPage = 1;
        activity.loadError(ptrFrame, adapter, new ApiException("网络异常", null), null, null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(10, adapter.getData().size());

        activity.loadMore(ptrFrame, list, adapter, new ArrayList<>());
        assertTrue(adapter.getData().isEmpty() && adapter.hasEmptyView());
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) ((ViewGroup) adapter.getEmptyLayout().getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
