/*
 * Base activity that fixes the screen to portrait, keeps the soft keyboard hidden on entry, styles
 * the status bar, and registers itself with ActivityCollector from onCreate until onDestroy. It
 * also pins the font scale to 1 through getResources, so a system font-size setting does not
 * resize text. It holds one loading dialog that is created lazily; showLoading, dismissLoading and
 * setProgressDialog all work on it, and onDestroy closes it. The currentPage field tells loadMore
 * and loadError whether a response belongs to a refresh (page 1) or to a later page. Callers set
 * and advance currentPage themselves.
 */
package com.evsaria.patient.librarybundle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.patient.librarybundle.base.XActivity;
import com.evsaria.patient.librarybundle.permission.XPermission;
import com.evsaria.patient.librarybundle.utils.ActivityCollector;
import com.evsaria.patient.librarybundle.utils.Constants;
import com.evsaria.patient.librarybundle.utils.MyToast;
import com.evsaria.patient.librarybundle.view.LoadingProgressDialog;
import com.evsaria.patient.librarybundle.view.PtrClassicRefreshLayout;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends XActivity {
    /**
     * Page of the list request in flight, where 1 means a first load or refresh. Callers advance
     * it before a load-more request, and loadError moves it back by one when a later page fails.
     */
    public int currentPage = 1;
    protected FragmentManager fragmentManager;
    protected Dialog dialog = null;
    protected LoadingProgressDialog loadingProgressDialog = null;

    /**
     * Each getDialog call builds a new LoadingProgressDialog and stores it in
     * loadingProgressDialog. showLoading calls it at most once per activity because it caches the
     * result in dialog.
     */
    public IProgressDialog progressDialog = new IProgressDialog() {

        @Override
        public Dialog getDialog() {
            loadingProgressDialog = new LoadingProgressDialog(BaseActivity.this, R.style.LoadingDialog);
            return loadingProgressDialog;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the orientation request is swallowed, and the activity continues in
        // whatever orientation it has.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The manager is only looked up when none has been set, so a value a subclass assigned
        // before this point is kept.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        ImmersionBar.with(this)
                .navigationBarEnable(false)//是否处理导航栏
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        // Paired with removeActivity in onDestroy, so the collector holds only activities that
        // have not been destroyed.
        ActivityCollector.addActivity(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the activity's window goes away. The dialog may still
        // be showing, because dismissLoading does nothing once the activity is finishing.
        if (this.dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        // Unregisters only this activity. Objects registered through eventBusRegister(Object) have
        // to be unregistered by whoever registered them.
        eventBusUnregister();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1f) {
            // The call is made for its side effect: getResources resets fontScale to 1 on the
            // resources' configuration before the superclass sees the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // The Configuration returned here is the resources' own object, so setting fontScale below
        // changes it in place.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (config.fontScale != 1f) {//非默认值
            config.fontScale = 1f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later, a context built from the corrected configuration supplies
                // the returned Resources. scaledDensity on the original metrics is also set to
                // density × 1, so sp equals dp. Example: density 3 with a system fontScale of 1.3
                // gives scaledDensity 3.9, which becomes 3.0.
                res = createConfigurationContext(config).getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    public void toast(String msg) {
        // Empty messages and the literal text "NullPointerException" never reach the user.
        if (!TextUtils.isEmpty(msg) && !msg.equals("NullPointerException")) {
            MyToast.makeText(getApplicationContext(), msg).show();
        }
    }

    public void backAction(View view) {
        closeInput();
        finish();
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 显示加载框
     */
    public void showLoading() {
        // The first call creates the dialog through progressDialog, and later calls reuse that
        // same instance.
        if (dialog == null) {
            dialog = progressDialog.getDialog();
            dialog.show();
        } else {
            dialog.show();
        }
    }


    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Skipped while the activity is finishing; onDestroy closes the dialog at that point.
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Requires loadingProgressDialog to be set, meaning showLoading must have run first. It shows
     * the caption and shrinks the progress bar to 24 dp square. dp2px relies on
     * PtrLocalDisplay.init, which MyApplication runs at startup.
     */
    public void setProgressDialog(String info) {
        loadingProgressDialog.getTvProgress().setVisibility(View.VISIBLE);
        loadingProgressDialog.getTvProgress().setText(info);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingProgressDialog.getProgressBar().getLayoutParams();
        params.width = PtrLocalDisplay.dp2px(24);
        params.height = PtrLocalDisplay.dp2px(24);
        loadingProgressDialog.getProgressBar().setLayoutParams(params);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // XPermission handles the result before the framework's default handling runs.
        XPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 处理加载失败
     *
     * @param refreshLayout
     * @param mAdapter
     * @param e
     * @param noSmallDataView
     * @param onRefreshListener
     */
    public void loadError(PtrClassicRefreshLayout refreshLayout, BaseQuickAdapter mAdapter, ApiException e, View noSmallDataView, OnRefreshListener onRefreshListener) {
        // On page 1 the refresh spinner stops. If an empty view is given, it becomes the adapter's
        // empty view and retries on tap. With no empty view, the error message is toasted instead.
        if (currentPage == 1) {
            refreshLayout.refreshComplete();
            if (noSmallDataView != null) {
                mAdapter.setEmptyView(noSmallDataView);
                noSmallDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onRefreshListener must be non-null whenever noSmallDataView is given,
                        // because it is called on tap.
                        onRefreshListener.onRefresh();
                    }
                });
            } else {
                toast(e.getMessage());
            }
        } else {
            // For later pages, the load-more footer is marked failed so the user can retry that
            // page: the page number the caller advanced goes back.
            currentPage--;
            // The footer is put into its failed state so the user can tap to retry the same page.
            mAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    public View noSmallDataView(RecyclerView recyclerView) {
        // The RecyclerView's parent is passed only to resolve layout params; with attachToRoot
        // false, the adapter can take the view as its empty view.
        return getLayoutInflater().inflate(R.layout.layout_empty_view_02, (ViewGroup) recyclerView.getParent(), false);
    }

    public View noDataView(RecyclerView recyclerView) {
        return getLayoutInflater().inflate(R.layout.layout_empty_view_01, (ViewGroup) recyclerView.getParent(), false);
    }

    public View errorView(RecyclerView recyclerView) {
        return getLayoutInflater().inflate(R.layout.error_view_01, (ViewGroup) recyclerView.getParent(), false);
    }

    public View loadingView(RecyclerView recyclerView) {
        return getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) recyclerView.getParent(), false);
    }

    protected abstract void initViews();

    protected abstract void initListener();

    /**
     * Replaces the whole list. An empty list shows the small empty view; data must not be null.
     */
    public <T> void loadData(RecyclerView recyclerView, BaseQuickAdapter mAdapter, List<T> data) {
        mAdapter.setList(data);
        if (data.size() == 0) {
            mAdapter.setEmptyView(noSmallDataView(recyclerView));
        }
    }

    public <T> void loadMore(PtrClassicRefreshLayout refreshLayout, RecyclerView recyclerView, BaseQuickAdapter mAdapter, List<T> data) {
        // Page 1 replaces the list and stops the refresh spinner. Later pages append their items,
        // or end load-more when a page comes back empty.
        if (currentPage == 1) {
            refreshLayout.refreshComplete();
            mAdapter.setList(data);
            if (data.size() == 0) {
                mAdapter.setEmptyView(noDataView(recyclerView));
            }
        } else {
            if (data.size() == 0) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
                mAdapter.addData(data);
            }
        }
        // A page shorter than Constants.pageSize means there is nothing more to load. Example:
        // with a pageSize of 10, a page of 7 items ends load-more even though it added data. An
        // empty later page reaches both loadMoreEnd calls.
        if (data.size() < Constants.pageSize) {
            mAdapter.getLoadMoreModule().loadMoreEnd(false);
        }
    }

    public void eventBusRegister() {
        // The isRegistered check is there because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void eventBusRegister(Object obj) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public void eventBusUnregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void eventBusUnregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }


    public void showInput(EditText editText) {
        // Focus comes first because the keyboard attaches to the focused view.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a response to focus rather than to an explicit
        // user request.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected String getCloseWarning() {
        return getString(R.string.cube_mints_exit_tip);
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    /**
     * Retry callback that loadError fires when the user taps its empty view.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
