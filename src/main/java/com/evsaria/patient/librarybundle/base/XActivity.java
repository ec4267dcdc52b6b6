/*
 * Activity base that keeps a stack of CubeFragments in one container. Each push hides the current
 * fragment and adds the new one, using its class name as both tag and back-stack name. Each pop
 * finds the new top by that name and notifies it. mCurrentFragment links pushes, pops and back
 * handling. A back press goes first to the current fragment, then pops while more than one entry
 * remains, and at the bottom needs a second press within two seconds to finish.
 */
package com.evsaria.patient.librarybundle.base;

import android.os.SystemClock;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 承载 CubeFragment 的 Activity：Fragment 放在 getFragmentContainerId() 中，按栈进出。
 * 栈底的 Fragment 上按返回键先提示 getCloseWarning()，2 秒内再按一次才关闭。
 */
public abstract class XActivity extends FragmentActivity {
    /**
     * Two-press exit window in milliseconds, compared with differences of uptimeMillis.
     */
    private static final long EXIT_INTERVAL = 2000;

    private CubeFragment mCurrentFragment;
    /**
     * Zero means no back press at the bottom of the stack has been recorded yet.
     */
    private long mLastBackTime;

    protected abstract String getCloseWarning();

    protected abstract int getFragmentContainerId();

    public void pushFragmentToBackStack(Class<?> cls, Object data) {
        FragmentParam param = new FragmentParam();
        param.cls = cls;
        param.data = data;
        // The fragment being left is whichever one is tracked as current; it is null on the first
        // push.
        param.from = mCurrentFragment;
        addFragmentToStack(param);
    }

    /**
     * 隐藏当前 Fragment（onLeave），加入新的 Fragment（onEnter）并记入返回栈
     */
    protected void addFragmentToStack(FragmentParam param) {
        FragmentManager fm = getSupportFragmentManager();
        // The class name is both the fragment tag and the back-stack entry name, so popTopFragment
        // can find the fragment again from the entry name.
        String tag = param.cls.getName();
        // The default fragment factory builds the fragment through its no-argument constructor.
        CubeFragment fragment = (CubeFragment) fm.getFragmentFactory().instantiate(getClassLoader(), tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (param.from != null) {
            param.from.onLeave();
            ft.hide(param.from);
        }
        ft.add(getFragmentContainerId(), fragment, tag);
        ft.addToBackStack(tag);
        // commit only schedules the transaction, so onEnter below runs before the fragment is
        // actually added.
        ft.commit();
        fragment.onEnter(param.data);
        mCurrentFragment = fragment;
    }

    /**
     * 弹出栈顶 Fragment，回到的 Fragment 收到 onBack（data 为 null）或 onBackWithData(data)
     */
    public void popTopFragment(Object data) {
        FragmentManager fm = getSupportFragmentManager();
        // The pop runs immediately, so the back-stack count read next already excludes the removed
        // entry.
        fm.popBackStackImmediate();
        // Example: with entries A, B, C, the pop leaves A, B, and tag B finds the fragment that
        // becomes current.
        String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        mCurrentFragment = (CubeFragment) fm.findFragmentByTag(tag);
        if (data == null) {
            mCurrentFragment.onBack();
        } else {
            mCurrentFragment.onBackWithData(data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null && mCurrentFragment.processBackPressed()) {
            return;
        }
        // With two or more entries the top is popped and the fragment below gets onBack. With one
        // entry, control falls through to the exit check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popTopFragment(null);
            return;
        }
        // 不承载 Fragment 的页面直接返回
        if (mCurrentFragment == null) {
            super.onBackPressed();
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Example: a first press at 10000 ms records the time and shows the warning. A second
        // press at 11500 is 1500 ms later, under 2000, so the activity finishes. A second press at
        // 12500 instead starts a new window.
        if (mLastBackTime > 0 && now - mLastBackTime < EXIT_INTERVAL) {
            finish();
            return;
        }
        mLastBackTime = now;
        Toast.makeText(this, getCloseWarning(), Toast.LENGTH_SHORT).show();
    }
}
