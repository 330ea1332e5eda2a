/*
 * Shows a list of image URLs in a ViewPager, one full-screen image per page, with a
 * "current/total" label. onCreate reads the URLs and the start page from the intent. It builds an
 * inline adapter that creates a view for each page on demand and removes it when the pager drops
 * that page. A page-change listener keeps the label in step. The images list is shared by the
 * adapter and the label.
 */
package com.lordenor.qwapp.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen image viewer. Takes the urls in "extra_Strings" and the first page in
 * "extra_Integer", or a single url in "extra_String". A tap on an image closes the viewer.
 */
public class ImageViewPagerActivity extends _BaseActivity {

    private ArrayList<String> images;
    private TextView indicatorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewpager);
        images = getIntent().getStringArrayListExtra(_EXTRA_Strings);
        // The list extra wins; only when it is absent does the single URL become a one-item list,
        // and with neither the list stays empty.
        if (images == null) {
            images = new ArrayList<>();
            String single = getIntent().getStringExtra(_EXTRA_String);
            if (single != null) {
                images.add(single);
            }
        }
        int position = getIntent().getIntExtra(_EXTRA_Integer, 0);
        // An out-of-range start page falls back to the first, e.g. 7 with 5 images, or any value
        // at all when the list is empty.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }

        indicatorTv = (TextView) findViewById(R.id.tv_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                imageView.setImageURI(images.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Setting the current item to the page the pager is already on reports no selection, so
        // the label is set once here for the start page.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Pages count from 0, so page index 2 of 5 images shows "3/5"; an empty list shows no
        // text.
        indicatorTv.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
