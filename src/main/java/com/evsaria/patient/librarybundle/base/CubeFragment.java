/*
 * Fragment base whose ICubeFragment hooks do nothing, so subclasses override only the ones they
 * need. processBackPressed returns false, so back presses go on to the host activity.
 */
package com.evsaria.patient.librarybundle.base;

import androidx.fragment.app.Fragment;

/**
 * 由 XActivity 承载的 Fragment，ICubeFragment 的回调默认什么也不做
 */
public abstract class CubeFragment extends Fragment implements ICubeFragment {

    /**
     * 返回承载它的 XActivity
     */
    @Override
    public XActivity getContext() {
        // Returns null before the fragment is attached. It throws ClassCastException when the host
        // is not an XActivity.
        return (XActivity) getActivity();
    }

    @Override
    public void onEnter(Object data) {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onBackWithData(Object data) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }
}
