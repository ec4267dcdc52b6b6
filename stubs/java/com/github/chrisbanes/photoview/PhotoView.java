// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView: the zoomable ImageView of the
// image preview; the zooming (pinch, double tap, fling) is PhotoView 1.2.4's, under its old package.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
