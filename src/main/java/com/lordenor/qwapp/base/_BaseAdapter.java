package com.lordenor.qwapp.base;

import android.content.Context;

import com.selsaza.core.adapter.Lib_BaseAdapter;

import java.util.List;

/**
 * The app's list adapter; rows are built in getView(LayoutInflater, T, int, View, ViewGroup) with
 * the holders and list operations of Lib_BaseAdapter.
 */
public abstract class _BaseAdapter<T> extends Lib_BaseAdapter<T> {

    public _BaseAdapter() {
        super();
    }

    public _BaseAdapter(Context context) {
        super(context);
    }

    public _BaseAdapter(List<T> list) {
        super(list);
    }

    public _BaseAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /** Appends one item and refreshes. */
    public void _addItemToUpdate(T item) {
        // There is no duplicate check, so the same item can be added twice. The whole list is
        // notified, so every visible row is rebound.
        _getListsData().add(item);
        notifyDataSetChanged();
    }
}
