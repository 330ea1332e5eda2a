package com.selsaza.core.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a List&lt;T&gt;. Subclasses build each row in
 * {@link #getView(LayoutInflater, Object, int, View, ViewGroup)} with the view-holder helpers.
 * The list passed in is kept by reference (callers mutate it through {@link #_getListsData()}).
 */
public abstract class Lib_BaseAdapter<T> extends BaseAdapter {

	private List<T> mList;
	private LayoutInflater mInflater;

	public Lib_BaseAdapter() {
		this(null, null);
	}

	public Lib_BaseAdapter(Context context) {
		this(context, null);
	}

	public Lib_BaseAdapter(List<T> list) {
		this(null, list);
	}

	public Lib_BaseAdapter(Context context, List<T> list) {
		// Without a context, the inflater comes from the first parent, in getInflater.
		if (context != null) mInflater = LayoutInflater.from(context);
		// A given list is used as it is, not copied, so changes to it show after
		// notifyDataSetChanged.
		mList = list != null ? list : new ArrayList<T>();
	}

	/** Builds the row of {@code item}; {@code inflater} is never null. */
	public abstract View getView(LayoutInflater inflater, T item, int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Goes through getInflater, which is why the inflater passed to subclasses is never null.
		return getView(getInflater(parent), getItem(position), position, convertView, parent);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so an item's id changes when rows before it are added or removed.
		return position;
	}

	private LayoutInflater getInflater(ViewGroup parent) {
		if (mInflater == null) mInflater = LayoutInflater.from(parent.getContext());
		return mInflater;
	}

	// ---------------------------------------------------------------- data

	public List<T> _getListsData() {
		return mList;
	}

	public boolean _isEmpty() {
		return mList.isEmpty();
	}

	/** Replaces the data with {@code list} (null means empty) and refreshes. */
	public void _setItemToUpdate(List<T> list) {
		// The new list is kept by reference, like the one given to the constructor.
		mList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/** Appends {@code list} (a page of data) and refreshes. */
	public void _addItemToUpdate(List<T> list) {
		// A null page appends nothing but still refreshes.
		if (list != null) mList.addAll(list);
		notifyDataSetChanged();
	}

	public void _addItemToUpdate(int position, T item) {
		// position must be 0..getCount(), or List.add throws IndexOutOfBoundsException.
		mList.add(position, item);
		notifyDataSetChanged();
	}

	public void _removeItemToUpdate(int position) {
		// With T = Integer, an int argument picks this by-position overload, not the by-item one.
		mList.remove(position);
		notifyDataSetChanged();
	}

	public void _removeItemToUpdate(T item) {
		// Removes only the first equal item. If there is none, nothing changes but the list still
		// refreshes.
		mList.remove(item);
		notifyDataSetChanged();
	}

	public void _clearItemToUpdate() {
		mList.clear();
		notifyDataSetChanged();
	}

	// ---------------------------------------------------------------- view holders

	/** Row holder for {@code layoutId}: inflates it when {@code convertView} is null, else reuses its holder. */
	public ViewHolder _getViewHolder(View convertView, ViewGroup parent, int layoutId) {
		// Only a ViewHolder tag is reused, whatever layout it was inflated from. A View[] tag from
		// the array helper is not reused here.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return newViewHolder(parent, layoutId);
	}

	/**
	 * Like {@link #_getViewHolder(View, ViewGroup, int)}, but a recycled row inflated from another
	 * layout is not reused, so one adapter can mix layouts.
	 */
	public ViewHolder _getViewHolder2(int layoutId, View convertView, ViewGroup parent) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// A holder from a different layout is ignored and a new row is inflated.
			if (holder.layoutId == layoutId) return holder;
		}
		return newViewHolder(parent, layoutId);
	}

	private ViewHolder newViewHolder(ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent's layout params apply, and the list adds the row
		// itself.
		View view = getInflater(parent).inflate(layoutId, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.layoutId = layoutId;
		view.setTag(holder);
		return holder;
	}

	/**
	 * Returns the row root at index 0 followed by the views of {@code viewIds} in the order given,
	 * found once per row and kept in the row's tag.
	 */
	public View[] _getViewHolder(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId, int... viewIds) {
		// A recycled row returns its cached array as is, whatever layoutId and viewIds are passed
		// now. An adapter must keep them the same for every row.
		if (convertView != null && convertView.getTag() instanceof View[]) {
			return (View[]) convertView.getTag();
		}
		View root = (inflater != null ? inflater : getInflater(parent)).inflate(layoutId, parent, false);
		// One slot more for the root. With two ids the array has 3 entries.
		View[] views = new View[viewIds.length + 1];
		views[0] = root;
		for (int i = 0; i < viewIds.length; i++) {
			// An id not found in the row leaves a null entry.
			views[i + 1] = root.findViewById(viewIds[i]);
		}
		root.setTag(views);
		return views;
	}

	public TextView _toTextView(View view) {
		return (TextView) view;
	}

	/** Caches the child views of one row by id. */
	public static class ViewHolder {
		public final View rootView;
		private final SparseArray<View> views = new SparseArray<View>();
		private int layoutId;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// A null result is not cached, so an id missing from the row is searched again on
			// every call.
			View view = views.get(id);
			if (view == null) {
				view = rootView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}

		public void setText(int id, CharSequence text) {
			((TextView) getView(id)).setText(text);
		}

		/** Checks a Checkable view; any other view shows the state as selected. */
		public void setCheck(int id, boolean checked) {
			View view = getView(id);
			if (view instanceof Checkable) {
				((Checkable) view).setChecked(checked);
			} else {
				// Other views show the state through their selected-state drawables.
				view.setSelected(checked);
			}
		}

		public void setTextColorRes(int id, int colorRes) {
			((TextView) getView(id)).setTextColor(ContextCompat.getColor(rootView.getContext(), colorRes));
		}
	}
}
