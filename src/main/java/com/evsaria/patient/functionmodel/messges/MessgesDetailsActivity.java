/*
 * Shows the text of one message whose id arrives in the launching intent's extras under "id".
 * loadData puts the id in the content URL and shows the loading view while the request runs. On
 * success it shows the text and then calls getOpenMessage; on failure it shows the error view, and
 * tapping that view calls loadData again. getOpenMessage sends a second GET for the same id and
 * does nothing with either outcome.
 */
package com.evsaria.patient.functionmodel.messges;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.MessageBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 消息详情
 */
public class MessgesDetailsActivity extends TitleBaseActivity {

    private View inLoadingView, inErrorView;
    private TextView tvContent;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messges_details);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle holding "id", as MessgesActivity does.
        id = getIntent().getExtras().getString("id");
        initViews();
        initListener();
        loadData();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("消息详情");
        inLoadingView = findViewById(R.id.inLoadingView);
        inErrorView = findViewById(R.id.inErrorView);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    protected void initListener() {
        inErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 详情
     */
    public void loadData() {
        // Both views are reset at the start of every attempt, so a retry from the error view hides
        // it again while loading.
        inLoadingView.setVisibility(View.VISIBLE);
        inErrorView.setVisibility(View.GONE);
        // The params object stays empty; the id travels in the path by replacing the "{id}"
        // placeholder.
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getMessageContent.replace("{id}", id))
                .params(params)
                .execute(new SimpleCallBack<MessageBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(MessageBean response) {
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.GONE);
                        tvContent.setText(response.getContent());
                        // The open request is sent only after the content has loaded, so a failed
                        // load never reaches it.
                        getOpenMessage();
                    }
                });
    }

    /**
     * 打开消息
     */
    public void getOpenMessage() {
        HttpParams params = new HttpParams();
        HttpManager.get(HttpApi.getOpenMessage.replace("{id}", id))
                .params(params)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(Object response) {
                    }
                });
    }

}
