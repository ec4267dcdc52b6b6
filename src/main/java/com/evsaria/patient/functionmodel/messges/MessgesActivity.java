/*
 * Paged list of system messages with pull-to-refresh and load-more. queryFirstPage and
 * queryNextPage only set the inherited currentPage counter and call loadData. loadData posts
 * pageNum and pageSize, hands the returned list to the base loadMore, and on failure calls
 * loadError with a retry that restarts at page one. Pull-down triggers queryFirstPage, the
 * adapter's load-more module triggers queryNextPage, and onCreate fetches page one after views and
 * listeners exist. Tapping a row opens MessgesDetailsActivity with that message's id and marks the
 * row read locally.
 */
package com.evsaria.patient.functionmodel.messges;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.MessageBean;
import com.evsaria.patient.librarybundle.utils.Constants;
import com.evsaria.patient.librarybundle.utils.JumpHelper;
import com.evsaria.patient.librarybundle.view.PtrClassicRefreshLayout;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 消息列表
 */
public class MessgesActivity extends TitleBaseActivity {

    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private MessgesAdapter mMessgesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messges);
        initViews();
        initListener();
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("系统消息");
        ptrFrame = findViewById(R.id.ptrFrame);
        recyclerView = findViewById(R.id.recyclerView);
        mMessgesAdapter = new MessgesAdapter();
        recyclerView.setAdapter(mMessgesAdapter);
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });
        mMessgesAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                queryNextPage();
            }
        });
        mMessgesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked item's id is the only value passed on; MessgesDetailsActivity reads
                // it back from the "id" key.
                MessageBean.ListBean itemData = (MessageBean.ListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", itemData.getId());
                JumpHelper.launchActivity(MessgesActivity.this, MessgesDetailsActivity.class, bundle);
                // The status is changed locally to "READ" and the row is rebound, so the adapter's
                // convert hides the unread marker without reloading the page.
                mMessgesAdapter.getData().get(position).setMsgStatus("READ");
                mMessgesAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 首页数据
     */
    public void queryFirstPage() {
        // Load-more is switched off before the reset so a scroll-triggered queryNextPage cannot
        // advance currentPage while page one is loading; this method does not switch it back on.
        mMessgesAdapter.getLoadMoreModule().setEnableLoadMore(false);
        currentPage = 1;
        loadData();
    }

    /**
     * 下页数据
     */
    public void queryNextPage() {
        // The counter advances before the request: after page 1, two load-more triggers send
        // pageNum 2 and then 3, and a pull-down sets it back to 1.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams params = new HttpParams();
        params.put("pageNum", currentPage);
        params.put("pageSize", Constants.pageSize);
        // Each request first puts the loading view in as the adapter's empty view;
        // BaseQuickAdapter shows an empty view only while its data list is empty.
        mMessgesAdapter.setEmptyView(loadingView(recyclerView));
        HttpManager.post(HttpApi.queryMessageList)
                .upJson(params)
                .execute(new SimpleCallBack<MessageBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // The retry listener calls queryFirstPage, so a retry always starts again
                        // at page 1, whichever page failed.
                        loadError(ptrFrame, mMessgesAdapter, e, errorView(recyclerView), new BaseActivity.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                queryFirstPage();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(MessageBean response) {
                        loadMore(ptrFrame, recyclerView, mMessgesAdapter, response.getList());
                    }
                });
    }

}
