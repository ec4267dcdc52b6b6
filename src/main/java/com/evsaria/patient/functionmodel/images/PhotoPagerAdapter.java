/*
 * Supplies ViewPager pages that each show one photo from a list of PhotoInfos in a zoomable
 * PhotoView, loaded by Glide. instantiateItem inflates a page, starts its image load through
 * loader and adds the page to the container. The page view itself is the key object, so
 * isViewFromObject compares by identity and destroyItem removes the view directly. Each page's
 * error image is shown or hidden by the load listener once Glide reports failure or success.
 */
package com.evsaria.patient.functionmodel.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.entity.PhotoInfos;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoInfos> paths;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ImageView ivImgError;

    public PhotoPagerAdapter(Context context, List<PhotoInfos> paths) {
        mContext = context;
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and added by hand below, so the same view
        // can be returned as this page's key.
        View view = mLayoutInflater.inflate(R.layout.item_preview, container, false);
        PhotoView ivPager = view.findViewById(R.id.ivPager);
        ImageView ivError = view.findViewById(R.id.ivError);
        PhotoInfos photoInfos = paths.get(position);
        this.loader(mContext, photoInfos.getPath(), ivPager, ivError);
        container.addView(view);
        return view;
    }

    public void loader(Context context, String imageUrl, ImageView mImageView, ImageView ivImgError) {
        // Loading stops silently when the context is null or its Activity is finishing. The
        // context must be an Activity, because it is cast without a check.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        this.ivImgError = ivImgError;
        // The placeholder and the error drawable are the same image. SIZE_ORIGINAL asks Glide to
        // decode the image at its own dimensions, and with disk caching turned off each page load
        // fetches and decodes the image again.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    // Uses this page's own error view; the field may already point to another page
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        ivImgError.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on to put the error drawable into the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        ivImgError.setVisibility(View.GONE);
                        // Returning false leaves Glide to set the bitmap into the target as usual.
                        return false;
                    }
                })
                .into(mImageView);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone after notifyDataSetChanged, so
        // all pages are destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }
}
