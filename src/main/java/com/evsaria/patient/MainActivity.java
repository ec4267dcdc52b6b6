/*
 * Home screen that sets up a transparent status bar with dark icons and then loads the layout that
 * holds the fragment container. It then pushes MineFragment as the first and bottom fragment of
 * the stack.
 */
package com.evsaria.patient;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.patient.librarybundle.BaseActivity;
import com.evsaria.patient.mine.MineFragment;

/**
 * 主页：承载“我的”
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MineFragment 自己按状态栏高度留出顶部空白，这里让内容延伸到透明状态栏下
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        // The layout must be set before initViews, because the push adds the fragment into the
        // flContent container that this layout defines.
        setContentView(R.layout.activity_main);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // Null data here means MineFragment's onEnter receives null.
        pushFragmentToBackStack(MineFragment.class, null);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.flContent;
    }
}
