/*
 * ViewPager whose two touch handlers catch IllegalArgumentException from the parent class, print
 * the stack trace and report the event as not handled. This way multi-touch while zooming an image
 * does not crash the pager.
 */
package com.evsaria.patient.librarybundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片缩放时多点触控会让 ViewPager 抛出 IllegalArgumentException（pointerIndex out of range），这里吞掉它
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after the exception, so the pager reports this event as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false leaves the event with the child, such as the zoomed image, rather than
        // letting the pager take the gesture.
        return false;
    }
}
