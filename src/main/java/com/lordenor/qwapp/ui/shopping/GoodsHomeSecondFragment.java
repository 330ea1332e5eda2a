/*
 * Switches between two child pages, an images fragment and a property fragment, inside
 * fragment_content according to the checked radio button, starting with images. Each child is
 * created on first use with the goods id from this fragment's extra_id argument and is kept
 * afterwards. showHomePage hides the child shown before, then adds or shows the new one and
 * remembers it in tempFragment. The line under the selected tab is made visible.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;

/**
 * 描述：商品详情
 */
public class GoodsHomeSecondFragment extends _BaseFragment {
	@BindView(R.id.layout_top_prompt)
	public LinearLayout topPrompt;

	@BindView(R.id.layout_goods)
	public LinearLayout layoutGoods;
	@BindView(R.id.radioGroup)
	public RadioGroup radioGroup;
	@BindView(R.id.image_line)
	public View imageLine;
	@BindView(R.id.property_line)
	public View propertyLine;

	private GoodsDetailImagesFragment goodsDetailImageFragment;
	private GoodsDetailPropertyFragment propertyFragment;
	/**
	 * The child currently shown; null until the first switch, when there is nothing to hide.
	 */
	private Fragment tempFragment;

	private String goodId;
	private FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_secondpage, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
		initFragments();
	}

	private void initFragments() {
		goodId = getArguments().getString("extra_id");
		// Uses the child fragment manager, so the child pages are added to a container in this
		// fragment's own view.
		fragmentManager = getChildFragmentManager();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setFragment(checkedId);
			}
		});

		setFragment(R.id.image_fragment);
	}

	/**
	 * checkedId must be R.id.image_fragment or R.id.property_fragment; for any other id
	 * getInstanceByIndex returns null.
	 */
	public void setFragment(int checkedId) {
		radioGroup.check(checkedId);
		showHomePage(getInstanceByIndex(checkedId));
	}

	private void showHomePage(Fragment toFragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Adding a fragment that is already added would throw, so isAdded chooses between add and
		// show.
		if (tempFragment == null) {
			if (!toFragment.isAdded()) {
				transaction.add(R.id.fragment_content, toFragment).commit();
			} else {
				transaction.show(toFragment).commit();
			}
		} else {
			if (!toFragment.isAdded()) {
				transaction.hide(tempFragment).add(R.id.fragment_content, toFragment).commit();
			} else {
				transaction.hide(tempFragment).show(toFragment).commit();
			}
		}
		tempFragment = toFragment;
	}

	public Fragment getInstanceByIndex(int index) {
		// A new bundle is built on each call but is handed over only when a child is created the
		// first time; later switches reuse the existing child and its arguments.
		Bundle bundle = new Bundle();
		bundle.putString("extra_id", goodId);
		_BaseFragment fragment = null;
		switch (index) {
		case R.id.image_fragment:
			imageLine.setVisibility(View.VISIBLE);
			propertyLine.setVisibility(View.INVISIBLE);
			if (goodsDetailImageFragment == null) {
				goodsDetailImageFragment = new GoodsDetailImagesFragment();
				goodsDetailImageFragment.setArguments(bundle);
			}
			fragment = goodsDetailImageFragment;
			break;
		case R.id.property_fragment:
			imageLine.setVisibility(View.INVISIBLE);
			propertyLine.setVisibility(View.VISIBLE);
			if (propertyFragment == null) {
				propertyFragment = new GoodsDetailPropertyFragment();
				propertyFragment.setArguments(bundle);
			}
			fragment = propertyFragment;
			break;
		}
		return fragment;
	}

	public LinearLayout getTopPrompt() {
		return topPrompt;
	}

    /**
     * Does nothing until the images child exists, which initFragments creates when the view is
     * created.
     */
    public void loadGoodsImageData(){
        if(goodsDetailImageFragment != null) {
            goodsDetailImageFragment.startLoadImage();
        }

    }
}
