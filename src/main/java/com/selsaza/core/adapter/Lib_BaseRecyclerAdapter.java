package com.selsaza.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a List&lt;T&gt;: subclasses give the layout of each view type and bind
 * one item into a {@link _ViewHolder}.
 */
public abstract class Lib_BaseRecyclerAdapter<T> extends RecyclerView.Adapter<Lib_BaseRecyclerAdapter._ViewHolder> {

	private final Context mContext;
	private List<T> mList;

	public Lib_BaseRecyclerAdapter() {
		this(null, null);
	}

	public Lib_BaseRecyclerAdapter(List<T> list) {
		this(null, list);
	}

	public Lib_BaseRecyclerAdapter(Context context, List<T> list) {
		this.mContext = context;
		mList = list != null ? list : new ArrayList<T>();
	}

	protected abstract int __getLayoutResource(int viewType);

	protected abstract void __bindViewHolder(_ViewHolder viewHolder, int position, T item);

	@Override
	public _ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The given context wins, else the parent's, e.g. to inflate with another theme.
		LayoutInflater inflater = LayoutInflater.from(mContext != null ? mContext : parent.getContext());
		// attachToRoot is false; RecyclerView adds the item view itself.
		return new _ViewHolder(inflater.inflate(__getLayoutResource(viewType), parent, false));
	}

	@Override
	public void onBindViewHolder(_ViewHolder holder, int position) {
		// position indexes the current list directly.
		__bindViewHolder(holder, position, mList.get(position));
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public List<T> getListData() {
		return mList;
	}

	/** Replaces the data with {@code list} (null means empty) and refreshes. */
	public void _setItemToUpdate(List<T> list) {
		mList = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/** Replaces the data with the single {@code item} (which may be null, e.g. as a placeholder row). */
	public void _setItemToUpdate(T item) {
		List<T> list = new ArrayList<T>();
		// A null item gives one row whose item is null, so __bindViewHolder must accept null.
		list.add(item);
		_setItemToUpdate(list);
	}

	/** Appends {@code list} (a page of data) and refreshes. */
	public void _addItemToUpdate(List<T> list) {
		// A null page appends nothing. The whole list refreshes either way.
		if (list != null) mList.addAll(list);
		notifyDataSetChanged();
	}

	/** A RecyclerView holder that finds and caches its views through {@link Lib_BaseAdapter.ViewHolder}. */
	public static class _ViewHolder extends RecyclerView.ViewHolder {
		public final View rootView;
		private final Lib_BaseAdapter.ViewHolder views;

		public _ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			// Each holder keeps its own cache of found child views.
			views = new Lib_BaseAdapter.ViewHolder(itemView);
		}

		public <V extends View> V getView(int id) {
			return views.getView(id);
		}

		public void setText(int id, CharSequence text) {
			views.setText(id, text);
		}

		public void setImageRes(int id, int drawableRes) {
			((ImageView) getView(id)).setImageResource(drawableRes);
		}

		public void setTextColorRes(int id, int colorRes) {
			views.setTextColorRes(id, colorRes);
		}
	}
}
