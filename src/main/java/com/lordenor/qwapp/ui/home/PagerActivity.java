/*
 * Shows a full-screen, swipeable sequence of five bundled images with a circle indicator tied to
 * the pager. onViewCreated binds the views, switches the window to fullscreen, lets content extend
 * into display cutouts on API 28 and up, then installs the adapter and configures the indicator.
 * Tapping the last image sets RESULT_OK on the host activity and calls the fragment's finish.
 */
package com.lordenor.qwapp.ui.home;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.widget.CircleBarView;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.utils._Densitys;

import java.util.Arrays;

public class PagerActivity extends _BaseFragment {

    /**
     * This id comes from the com.solvotra.chunxiao R class, not the app's own R.
     */
    @BindView(com.solvotra.chunxiao.R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.cn_home_circle)
    CircleBarView circleBarView;

    public PagerActivity() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before mViewPager and circleBarView are used below, or both would
        // still be null.
        ButterKnife.bind(this, view);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getActivity().getWindow().setAttributes(lp);
        }
        mViewPager.setAdapter(new Lib_BasePagerAdapter<Integer>(Arrays.asList(new Integer[]{
                R.drawable.home1, R.drawable.home2, R.drawable.home3, R.drawable.home4,
                R.drawable.home5}
        )) {
            @Override
            public View getView(LayoutInflater layoutInflater, int i, Integer st, View view,
                    ViewGroup viewGroup) {
                // A new ImageView is created for every page; the passed-in view is not reused.
                ImageView iv = new ImageView(layoutInflater.getContext());
                iv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setBackgroundResource(st);
                // With five images, getCount() - 1 is 4, so only the fifth page gets a click
                // listener.
                if (i == getCount() - 1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is set before finishing so the caller sees RESULT_OK
                            // rather than the default.
                            PagerActivity.this.getActivity().setResult(Activity.RESULT_OK);
                            PagerActivity.this.finish();
                        }
                    });
                } else {
                    iv.setOnClickListener(null);
                }
                return iv;
            }
        });

        circleBarView._setFillColor(getResources().getColor(R.color.red_quwang));
        // The 5 dp radius is converted to pixels for the current screen density before the
        // indicator is attached to the pager.
        circleBarView._setRadius(_Densitys.dip2px(getActivity(), 5));
        circleBarView._setViewPager(mViewPager);

    }
}
