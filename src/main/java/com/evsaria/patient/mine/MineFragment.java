/*
 * Drives the personal centre screen. initViews binds the views and attaches a MineAdapter, and
 * initListener routes row, settings and message clicks. onResume refreshes the cached user's name,
 * masked phone, avatar and unread-message badge each time the screen returns. Row clicks branch on
 * the entry code: two rows open their activity with the row title in a Bundle, and one opens a web
 * page for the current patient. The last asks for confirmation, then calls the customer-service
 * number once CALL_PHONE is granted. The user is read from CacheUtils afresh on each use rather
 * than kept in a field.
 */
package com.evsaria.patient.mine;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.patient.R;
import com.evsaria.patient.functionmodel.messges.MessgesActivity;
import com.evsaria.patient.functionmodel.setting.SettingActivity;
import com.evsaria.patient.librarybundle.TitleBaseFragment;
import com.evsaria.patient.librarybundle.api.HttpManager;
import com.evsaria.patient.librarybundle.bean.UserBean;
import com.evsaria.patient.librarybundle.entity.CommTabEntity;
import com.evsaria.patient.librarybundle.permission.RequestCode;
import com.evsaria.patient.librarybundle.permission.XPermission;
import com.evsaria.patient.librarybundle.utils.AlertDialogUtils;
import com.evsaria.patient.librarybundle.utils.CacheUtils;
import com.evsaria.patient.librarybundle.utils.DictQueryUtils;
import com.evsaria.patient.librarybundle.utils.JumpHelper;
import com.evsaria.patient.librarybundle.utils.SubsidiaryUtils;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * Description : 我的
 */
public class MineFragment extends TitleBaseFragment {


    private LinearLayout llMeassge;
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvHasNum;
    private RecyclerView recyclerView;

    private MineAdapter mMineAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);

        llMeassge = view.findViewById(R.id.llMeassge);
        ivHeader = view.findViewById(R.id.ivHeader);
        tvName = view.findViewById(R.id.tvName);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvHasNum = view.findViewById(R.id.tvHasNum);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The title bar is hidden, so the top padding is the status bar height plus 5dp, which
        // keeps the message row below the status bar. There is also a 10dp right inset. For
        // example, a 63px status bar at 3x density gives 63 + 15 = 78px of top padding.
        llMeassge.setPadding(0, ImmersionBar.getStatusBarHeight(mActivity) + PtrLocalDisplay.dp2px(5), PtrLocalDisplay.dp2px(10), 0);

        mMineAdapter = new MineAdapter();
        recyclerView.setAdapter(mMineAdapter);
    }

    @Override
    protected void initListener(View view) {
        // mMineAdapter must already have been created by initViews, otherwise there is no adapter
        // to attach this listener to.
        mMineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                CommTabEntity tabEntity = (CommTabEntity) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Every branch builds this bundle, but only the activity launches for 1001 and
                // 1002 pass it on.
                bundle.putString("title", tabEntity.getTitle());

                switch (tabEntity.getCode()) {
                    case 1001:
                    case 1002:
                        JumpHelper.launchActivity(mActivity, tabEntity.getClassAction(), bundle);
                        break;
                    case 1003:
                        // Fills the {patientId} placeholder in the row's URL template with the
                        // cached user's id before opening the shared web page.
                        JumpHelper.jumpCommWeb(mActivity, tabEntity.getSub().replace("{patientId}", CacheUtils.getUser().getId()));
                        break;
                    case 1004:

                        // With no customer-service number, no dialog appears and no permission is
                        // requested, so the tap is ignored.
                        if (TextUtils.isEmpty(CacheUtils.getUser().getCustomerPhone())) {
                            return;
                        }

                        AlertDialogUtils.alertDialog(mActivity, "是否立即拨打客服电话：" + CacheUtils.getUser().getCustomerPhone() + "？",
                                "拨打", "取消", new AlertDialogUtils.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Only the confirm button leads to the permission request.
                                        // The cancel button is given null and does nothing
                                        // further.
                                        sendPermission();
                                    }
                                }, null);
                        break;
                }


            }
        });

        view.findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.launchActivity(mActivity, SettingActivity.class, null);
            }
        });

        view.findViewById(R.id.ivMeassge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.launchActivity(mActivity, MessgesActivity.class, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so that changes to the cached user show when the screen comes back.
        UserBean user = CacheUtils.getUser();
        tvName.setText(user.getPatientName());
        tvPhone.setText("绑定手机：" + SubsidiaryUtils.getPhoneDesensitization(user.getPatientPhone()));
        // A true result from getDictQuerySex selects the boy avatar, and anything else selects the
        // girl avatar.
        ivHeader.setImageResource(DictQueryUtils.getDictQuerySex(user.getSex()) ? R.mipmap.res_header_boy : R.mipmap.res_header_girl);

        HttpManager.messageUnread(new HttpManager.OnMessageListener() {
            @Override
            public void onMessageListener(boolean hasUnread) {
                // The badge shows only when the callback reports unread messages. Otherwise GONE
                // removes it from the layout.
                tvHasNum.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 打电话权限
     */
    public void sendPermission() {
        XPermission.requestPermissions(mActivity, RequestCode.MORE,
                new String[]{Manifest.permission.CALL_PHONE},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The number is read from the cache again at grant time rather than
                        // captured when the dialog was shown.
                        SubsidiaryUtils.callPhone(mActivity, CacheUtils.getUser().getCustomerPhone());
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                        // A plain denial is silent. Only a permanent denial explains that the
                        // permission must be enabled in system settings, since asking again would
                        // show no prompt.
                        if (neverAskAgain) {
                            mActivity.toast("您已拒绝拨打电话权限，无法拨出电话，请在设置应用程序中允许拨打电话权限！");
                        }
                    }
                });
    }
}
