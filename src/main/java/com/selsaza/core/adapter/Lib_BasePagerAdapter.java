package com.selsaza.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * ViewPager adapter over a List&lt;T&gt; with one view per page; pages that leave the pager are kept
 * and handed back to {@link #getView} as {@code convertView}.
 */
public abstract class Lib_BasePagerAdapter<T> extends PagerAdapter {

	/**
	 * The list is kept by reference. getCount follows its current size.
	 */
	private final List<T> mList;
	private final LinkedList<View> recycledViews = new LinkedList<View>();

	public Lib_BasePagerAdapter(List<T> list) {
		mList = list != null ? list : new ArrayList<T>();
	}

	public abstract View getView(LayoutInflater inflater, int position, T item, View convertView, ViewGroup container);

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position, mList.get(position),
				recycledViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// The pool grows by one per destroyed page and shrinks as pages are built again.
		recycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its view itself.
		return view == object;
	}
}
