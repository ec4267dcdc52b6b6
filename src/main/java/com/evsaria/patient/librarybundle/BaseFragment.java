/*
 * Base for the app's fragments. Once attached, it keeps the host activity typed as BaseActivity
 * and sends view creation to the abstract createView, so subclasses only build their view.
 */
package com.evsaria.patient.librarybundle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaria.patient.librarybundle.base.CubeFragment;

public abstract class BaseFragment extends CubeFragment {
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to an activity that is
        // not a BaseActivity.
        mActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
