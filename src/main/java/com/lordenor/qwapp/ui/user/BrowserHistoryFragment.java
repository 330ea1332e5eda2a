/*
 * Shows the stored browsing history as a list split into days and lets the user clear it.
 * onViewCreated reads the history through a Lib_Subscribes subscriber, inserting a date header
 * entry before each run of entries from one day. initData then builds a two-type adapter over that
 * list. Header entries are the ones whose date is set, and the other entries open the goods detail
 * screen when tapped. The title bar's right button deletes the stored history and empties the
 * adapter.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.db.BrowserHistoryDb;
import com.lordenor.qwapp.entity.HistoryEntity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.helper.Lib_Subscribes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 浏览历史
 */
public class BrowserHistoryFragment extends _BaseFragment {

    public _BaseAdapter<HistoryEntity> adapter;
    @BindView(R.id.listView)
    public ListView listview;
    @BindView(R.id.tv_empty)
    public View emptyV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Lib_Subscribes.subscribe(new Lib_Subscribes.Subscriber<List<HistoryEntity>>() {

            @Override
            public List<HistoryEntity> doInBackground() {
                List<HistoryEntity> temp = BrowserHistoryDb.getInstance(getActivity()).getHistory();
                List<HistoryEntity> list = new ArrayList<>();
                String title = null;
                HistoryEntity e;
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // A header is added whenever the formatted day differs from the previous entry's,
                // so days A, A, B give [header A, a1, a2, header B, b1]; a day that reappears
                // after another day gets a second header.
                for (int i = 0; i < temp.size(); i++) {
                    String _date = dateFormat.format(new Date(temp.get(i).current));
                    // The first entry always opens a header, since title starts null.
                    if (title == null) {
                        title = _date;
                        e = new HistoryEntity();
                        e.date = _date;
                        list.add(e);
                    } else if (!title.equals(_date)) {
                        title = _date;
                        e = new HistoryEntity();
                        e.date = _date;
                        list.add(e);
                    }
                    list.add(temp.get(i));
                }
                return list;
            }

            @Override
            public void onComplete(List<HistoryEntity> historyEntities) {
                initData(historyEntities);
            }

            @Override
            public void onError(Throwable t) {
                _showToast("未知错误");
            }

        }, this);
    }

    private void initData(List<HistoryEntity> list) {

        // The size counts header rows too, so 18 entries over 2 days already reach 20 and add the
        // footer. The footer is added before setAdapter, which older platform versions require,
        // and is not selectable.
        if (list != null && list.size() >= 20) {
            TextView t = new TextView(getActivity());
            t.setText("浏览历史最多显示20条");
            t.setGravity(Gravity.CENTER);
            t.setPadding(30, 30, 30, 30);
            t.setTextColor(getResources().getColor(R.color.c_99));
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
            listview.addFooterView(t, null, false);
        }

        listview.setAdapter(adapter = new _BaseAdapter<HistoryEntity>(getActivity(), list) {


            @Override
            public View getView(LayoutInflater layoutInflater, final HistoryEntity s, int i, View convertView, ViewGroup viewGroup) {
                // Type 0 is a history entry and type 1 a date header, as getItemViewType decides;
                // each type inflates its own layout so that recycled views stay matched to their
                // type.
                if (getItemViewType(i) == 0) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder2(R.layout.item_list_user_history, convertView, viewGroup);
                    holder.setText(R.id.tv_title, s.goods_name);
                    holder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + s.app_price);
                    _displayFrescoImage(s.img_url, (SimpleImageView) holder.getView(R.id.img_image));
                    holder.setText(com.solvotra.chunxiao.R.id.tv_count, String.format("月销 %s 笔 | 评价 %s 条", s.sold_num, s.comment_count));

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The goods id is passed under the "extra_id" key.
                            bundle.putString("extra_id", s.goods_id);
                            startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                        }
                    });
                    return holder.rootView;
                } else {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder2(R.layout.item_list_user_history_title, convertView, viewGroup);
                    holder.setText(R.id.tv_title, s.date);
                    return holder.rootView;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Any entry with a non-null date is drawn as a header; the headers built in
                // doInBackground are the entries that set it.
                return ((HistoryEntity) getItem(position)).date != null ? 1 : 0;
            }
        });
        // emptyV replaces the list whenever the adapter has no rows, including after clearing.
        listview.setEmptyView(emptyV);
    }

    @OnClick({R.id.tv_titleBar_right})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_titleBar_right: // 清空

                // adapter stays null until the history load completes, so taps before then do
                // nothing; the success toast shows even when there was nothing to delete.
                if (adapter != null) {

                    if (!adapter.isEmpty()) {
                        BrowserHistoryDb.getInstance(getActivity()).clear();
                        adapter._clearItemToUpdate();
                    }

                    _showToastForBig(CustomToast.ToastStyle.Success, "已清空");
                }


                break;

        }
    }

}
