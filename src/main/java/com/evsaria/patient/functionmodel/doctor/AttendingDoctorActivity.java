/*
 * Shows the attending doctor's name, hospital and department fetched from the server. onCreate
 * binds the views, sets up the retry tap and starts the first request. refreshUserInfo then
 * switches between a loading view, an error view and the filled fields, depending on which
 * callback fires. The error view doubles as the retry control, so a failed load can be repeated
 * without leaving the screen.
 */
package com.evsaria.patient.functionmodel.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.api.HttpApi;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.UserBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 主治医生
 */
public class AttendingDoctorActivity extends TitleBaseActivity {
    private View inLoadingView, inErrorView;
    private TextView tvName, tvHospital, tvDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attending_doctor);
        initViews();
        initListener();
        refreshUserInfo();
    }

    @Override
    protected void initViews() {
        // The launching Intent must carry extras, since getExtras() returns null without them and
        // this call would then throw a NullPointerException; the title is read from the "title"
        // key.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        this.inLoadingView = findViewById(R.id.inLoadingView);
        this.inErrorView = findViewById(R.id.inErrorView);
        this.tvName = findViewById(R.id.tvName);
        this.tvHospital = findViewById(R.id.tvHospital);
        this.tvDepartment = findViewById(R.id.tvDepartment);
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
     * Resets the screen to the loading state before each request, so a retry from the error view
     * hides the old error first. The GET is sent with an empty parameter set, and the loading view
     * is hidden again only inside the callbacks.
     */
    public void refreshUserInfo() {
        this.inLoadingView.setVisibility(View.VISIBLE);
        this.inErrorView.setVisibility(View.GONE);
        HttpParams params = new HttpParams();
        HttpManager
                .get(HttpApi.queryDoctorInfo)
                .params(params)
                .execute(new SimpleCallBack<UserBean>() {

                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // On failure the error view is made visible, and tapping it runs this
                        // method again.
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(UserBean response) {
                        inLoadingView.setVisibility(View.GONE);
                        inErrorView.setVisibility(View.GONE);
                        tvName.setText(response.getDoctorName());
                        tvHospital.setText(response.getHospital());
                        tvDepartment.setText(response.getDepartment());
                    }
                });
    }
}
