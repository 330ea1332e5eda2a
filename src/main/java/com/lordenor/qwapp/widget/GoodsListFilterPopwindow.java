/*
 * Two-pane filter popup. The left list shows the keys of hashMap, and the right list shows the
 * entries stored under the key last chosen. Both lists are built each time the popup is shown as a
 * drop-down, and the first key is selected at once. Tapping a right-hand row passes that
 * Characteristic, Brands or PriceGrade to the matching GoodsListPopWindowListener method and
 * closes the popup. The popup also closes on a tap on its blank area or outside it.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.selsaza.core.utils._Densitys;
import com.selsaza.core.utils._Views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsListFilterPopwindow extends PopupWindow {

    /**
     * Maps each left-pane name to the list shown on the right; the right pane handles the keys 特点,
     * 品牌 and 价格, whose values must be lists of Characteristic, Brands and PriceGrade respectively.
     */
    public HashMap<String, Object> hashMap;
    public ListView leftListView, rightListView;
    public _BaseAdapter leftAdapter, rightAdapter;
    private GoodsListPopWindowListener popWindowListener;
    public int padding;

    public GoodsListFilterPopwindow(final Context context, HashMap<String, Object> _hashMap) {
        padding = _Densitys.dip2px(context, 10);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_goods_filter, null, false);
        // A tap on the layout_null area closes the popup.
        popupView.findViewById(R.id.layout_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListFilterPopwindow.this.dismiss();
            }
        });
        this.hashMap = _hashMap;
        rightListView = (ListView) popupView.findViewById(R.id.listView);
        leftListView = (ListView) popupView.findViewById(R.id.listview_category);
        setContentView(popupView);
        setWidth(_Views.getWidth(context));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it; setFocusable lets the popup take key events such as Back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The lists are rebuilt on every show, so changes made to hashMap between shows appear the
        // next time.
        initData();
    }

    private void initData() {
        // HashMap gives no fixed key order, so the left pane's order can differ from the order the
        // map was filled in; the map needs at least one key, since the first is taken with get(0)
        // below.
        final List<String> leftList = new ArrayList(hashMap.keySet());
        leftAdapter = new _BaseAdapter<String>(getContentView().getContext(), leftList) {

            @Override
            public View getView(LayoutInflater _inflater, String _data, int _position, View _convertView, ViewGroup _parent) {
                View[] views = _getViewHolder(_inflater, _convertView, _parent, R.layout.popup_goods_filter_item, R.id.title);
                _toTextView(views[1]).setText(_data);
                return views[0];
            }
        };
        leftListView.setAdapter(leftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initRightCategory(leftList.get(position));
            }
        });
        // Fills the right pane with the first key's list before any tap.
        initRightCategory(leftList.get(0));
        // performItemClick also runs the item listener set above, so the first key's list is built
        // a second time.
        leftListView.performItemClick(leftListView.getChildAt(0), 0, leftListView.getItemIdAtPosition(0));
    }

    /**
     * Builds an adapter for the chosen key's list; each row shows one field of its item, and a tap
     * sends that item to the listener, when one is set, and closes the popup.
     */
    public void initRightCategory(String left) {
        if (left.equals("特点")) {
            // The cast is unchecked, so a value of another type fails only when a row is bound,
            // not here.
            final List<GoodsCategoryDetailEntity.Characteristic> characteristics = (List<GoodsCategoryDetailEntity.Characteristic>) hashMap.get(left);
            rightAdapter = new _BaseAdapter<GoodsCategoryDetailEntity.Characteristic>(getContentView().getContext(), characteristics) {

                @Override
                public View getView(LayoutInflater _inflater, final GoodsCategoryDetailEntity.Characteristic characteristic, int _position, View _convertView, ViewGroup _parent) {
                    View[] views = _getViewHolder(_inflater, _convertView, _parent, R.layout.popup_goods_filter_categoryitem, R.id.title);
                    _toTextView(views[1]).setText(characteristic.name);
                    views[0].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popWindowListener != null)
                                popWindowListener.onCharaClick(characteristic);
                            // dismiss runs whether or not a listener is set.
                            dismiss();
                        }
                    });
                    return views[0];
                }
            };
        } else if (left.equals("品牌")) {
            final List<GoodsCategoryDetailEntity.Brands> brandses = (List<GoodsCategoryDetailEntity.Brands>) hashMap.get(left);
            rightAdapter = new _BaseAdapter<GoodsCategoryDetailEntity.Brands>(getContentView().getContext(), brandses) {

                @Override
                public View getView(LayoutInflater _inflater, final GoodsCategoryDetailEntity.Brands brands, int _position, View _convertView, ViewGroup _parent) {
                    View[] views = _getViewHolder(_inflater, _convertView, _parent, R.layout.popup_goods_filter_categoryitem, R.id.title);
                    _toTextView(views[1]).setText(brands.brand_name);
                    views[0].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popWindowListener != null)
                                popWindowListener.onBrandClick(brands);
                            dismiss();
                        }
                    });
                    return views[0];
                }
            };
        } else if (left.equals("价格")) {
            final List<GoodsCategoryDetailEntity.PriceGrade> priceGrades = (List<GoodsCategoryDetailEntity.PriceGrade>) hashMap.get(left);
            rightAdapter = new _BaseAdapter<GoodsCategoryDetailEntity.PriceGrade>(getContentView().getContext(), priceGrades) {

                @Override
                public View getView(LayoutInflater _inflater, final GoodsCategoryDetailEntity.PriceGrade priceGrade, int _position, View _convertView, ViewGroup _parent) {
                    View[] views = _getViewHolder(_inflater, _convertView, _parent, R.layout.popup_goods_filter_categoryitem, R.id.title);
                    _toTextView(views[1]).setText(priceGrade.price_range);
                    views[0].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popWindowListener != null)
                                popWindowListener.onPriceClick(priceGrade);
                            dismiss();
                        }
                    });
                    return views[0];
                }
            };
        }
        // A key other than the three keeps the previous adapter, so the right pane still shows the
        // last category; rightAdapter is null only until a known key has been chosen, and the pane
        // is then left unset.
        if (rightAdapter != null)
            rightListView.setAdapter(rightAdapter);
    }

    public void setPopWindowListener(GoodsListPopWindowListener listener) {
        popWindowListener = listener;
    }

    public interface GoodsListPopWindowListener {
        void onCharaClick(GoodsCategoryDetailEntity.Characteristic _item);

        void onBrandClick(GoodsCategoryDetailEntity.Brands brand);

        void onPriceClick(GoodsCategoryDetailEntity.PriceGrade priceGrade);
    }
}
