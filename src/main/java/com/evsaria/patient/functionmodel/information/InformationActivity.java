/*
 * Shows the patient's profile, with a header image, name and phone number fetched from the server.
 * onCreate binds the views, sets up the error view as a retry control and starts the first
 * request. refreshUserInfo switches between the loading, error and content states from the HTTP
 * callback. A successful response is also stored through CacheUtils before the screen is updated.
 */
package com.evsaria.patient.functionmodel.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.UserBean;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.DictQueryUtils;
import com.evsaria.patient.librarybundle.utils.SubsidiaryUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 个人信息
 */
public class InformationActivity extends TitleBaseActivity {
    private View inLoadingView, inErrorView;
    private ImageView ivHeader;
    private TextView tvName, tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initViews();
        initListener();
        refreshUserInfo();
    }

    @Override
    protected void initViews() {
        // The launching Intent must carry extras, since getExtras() returns null without them and
        // this call would then throw; the title is read from the "title" key.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        this.inLoadingView = findViewById(R.id.inLoadingView);
        this.inErrorView = findViewById(R.id.inErrorView);
        this.ivHeader = findViewById(R.id.ivHeader);
        this.tvName = findViewById(R.id.tvName);
        this.tvPhone = findViewById(R.id.tvPhone);
    }

    @Override
    protected void initListener() {
        this.inErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshUserInfo();
            }
        });
    }

    /**
     * Each call shows the loading view and hides any earlier error. The GET is sent with an empty
     * parameter set, and only the callbacks hide the loading view again.
     */
    public void refreshUserInfo() {
        this.inLoadingView.setVisibility(View.VISIBLE);
        this.inErrorView.setVisibility(View.GONE);
        HttpParams params = new HttpParams();
        HttpManager
                .get(HttpApi.getUserInfo)
                .params(params)
                .execute(new SimpleCallBack<UserBean>() {

                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(UserBean response) {
                        CacheUtils.saveUser(response);
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.GONE);
                        // The header uses the boy image when DictQueryUtils.getDictQuerySex
                        // returns true for the sex value, and the girl image when it returns
                        // false.
                        ivHeader.setImageResource(DictQueryUtils.getDictQuerySex(response.getSex()) ? R.mipmap.res_header_boy : R.mipmap.res_header_girl);
                        tvName.setText(response.getPatientName());
                        // The phone number is shown only after passing through
                        // SubsidiaryUtils.getPhoneDesensitization, not as the server returned it.
                        tvPhone.setText(SubsidiaryUtils.getPhoneDesensitization(response.getPatientPhone()));
                    }
                });
    }

}
