/*
 * Shows a full-screen, swipeable gallery of photos passed in through the launching Intent, opening
 * at a requested page. onCreate reads the photo list and start index before initViews, because
 * initViews hands the list to PhotoPagerAdapter and moves the ViewPager to that index. A
 * page-change listener keeps a position label in both the back button and the indicator view in
 * step with the pager.
 */
package com.evsaria.patient.functionmodel.images;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.TitleBaseActivity;
import com.evsaria.patient.librarybundle.entity.PhotoInfos;
import com.evsaria.patient.librarybundle.view.ViewPagerFixed;

import java.util.List;

public class ImagesPreviewActivity extends TitleBaseActivity {

    private ViewPagerFixed vpPhotos;
    private TextView btnActionBack, indicator;
    private RelativeLayout relTitleInfo;
    private View inHorizontalLine;

    private PhotoPagerAdapter mPagerAdapter;
    private List<PhotoInfos> mPaths;
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);
        // The "photos" extra must be a serializable List of PhotoInfos. The cast is unchecked, and
        // initViews calls size() on the result, so the list must not be null.
        mPaths = (List<PhotoInfos>) getIntent().getExtras().getSerializable("photos");
        currentItem = getIntent().getExtras().getInt("currentItem", 0);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        this.relTitleInfo = findViewById(R.id.relTitleInfo);
        this.inHorizontalLine = findViewById(R.id.inHorizontalLine);
        this.btnActionBack = findViewById(R.id.btnActionBack);
        this.relTitleInfo.setBackgroundResource(android.R.color.transparent);
        this.inHorizontalLine.setVisibility(View.GONE);
        this.vpPhotos = findViewById(R.id.vpPhotos);
        this.indicator = findViewById(R.id.indicator);
        this.mPagerAdapter = new PhotoPagerAdapter(this, mPaths);
        this.vpPhotos.setAdapter(mPagerAdapter);
        this.vpPhotos.setCurrentItem(currentItem);
        this.vpPhotos.setOffscreenPageLimit(1);
        // With one photo or none, no position label is written into the back button.
        if (this.mPaths.size() <= 1)
            return;
        this.btnActionBack.setText(getString(R.string.viewpager_indicator, 1, mPaths.size()));
    }

    @Override
    protected void initListener() {
        this.vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The label is refreshed from scroll callbacks rather than onPageSelected, so it
                // is recomputed many times during a single swipe.
                updateActionBarTitle();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Labels are 1-based. With the pager on index 2 of 5 photos, both views get the
     * viewpager_indicator string formatted with 3 and 5. A single photo leaves the labels
     * untouched, matching the early return in initViews.
     */
    public void updateActionBarTitle() {
        if (mPaths.size() == 1)
            return;
        this.btnActionBack.setText(getString(R.string.viewpager_indicator, vpPhotos.getCurrentItem() + 1, mPaths.size()));
        this.indicator.setText(getString(R.string.viewpager_indicator, vpPhotos.getCurrentItem() + 1, mPaths.size()));
    }
}
