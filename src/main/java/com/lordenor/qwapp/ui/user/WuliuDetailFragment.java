/*
 * Shows a shipment's tracking history. The fragment arguments supply the company name, an id and a
 * key, and onCreateView sends a tracking query with the key and the id while LoadingHelper manages
 * the content layout. On completion, initWidget puts the first entry into a header row and the
 * remaining entries into the ListView, then sets the company name and a logo chosen by the key.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.WuLiuEntity;
import com.lordenor.qwapp.entity.WuLiuEntity.Item;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.LoadingHelper;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;

import java.util.List;

/**
 * 物流
 */
public class WuliuDetailFragment extends _BaseFragment {
    @BindView(R.id.tv_empty) TextView emptyTv;
    @BindView(R.id.listview) ListView listview;
    @BindView(R.id.llayout_content) LinearLayout contentLlayout;
    @BindView(com.solvotra.chunxiao.R.id.tv_name) TextView mNameTV;
    @BindView(com.solvotra.chunxiao.R.id.iv_image) ImageView logoImg;
    @BindView(R.id.tv_date) TextView dateTv;
    @BindView(com.solvotra.chunxiao.R.id.tv_message) TextView messageTv;

    /**
     * company and id come from argument positions 0 and 1, and key from position 2.
     */
    private String company, id;
    String key;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wuliudetail, container, false);
        ButterKnife.bind(this, rootView);

        // The string array must hold at least three entries in the order company, id, key. With
        // fewer entries the code throws ArrayIndexOutOfBoundsException, and with no arguments it
        // throws NullPointerException.
        String[] values = getArguments().getStringArray("extra_String");
        company = values[0];id = values[1];key=values[2];
        LoadData<WuLiuEntity> loadData = new LoadData<>(Api.查询物流, this);
        loadData._setOnLoadingListener(new LoadingHelper<WuLiuEntity>(contentLlayout, loadData) {
            @Override public void __onComplete(HttpRequest<Object> request, HttpResult<WuLiuEntity> t) {
                initWidget(t.getData().data);
            }
        });
        // The query is sent with the key first and the id second, the reverse of their order in
        // the arguments.
        loadData._loadData(key, id);

        return rootView;
    }

    private void initWidget(List<Item> list) {
        if (!_Lists.isEmpty(list)) {
            // remove(0) takes the first entry out of the list, so it appears only in the header.
            // The header row is made visible only when there is at least one entry.
            Item item = list.remove(0);
            ((View) dateTv.getParent()).setVisibility(View.VISIBLE);
            dateTv.setText(item.time);
            messageTv.setText(item.content);
        }

        // With a single entry, the header shows it and the list is left empty, so the empty view
        // set below is displayed under it.
        listview.setAdapter(new _BaseAdapter<Item>(getActivity(), list) {
            @Override public View getView(LayoutInflater inflater, Item t, int position, View convertView, ViewGroup parent) {
                // The returned array holds the row root at [0], followed by the views for the
                // listed ids in order, so [1] is the message and [2] is the date.
                View[] views = _getViewHolder(inflater, convertView, parent, R.layout.item_wuliudetail, com.solvotra.chunxiao.R.id.tv_message, R.id.tv_date);
                _toTextView(views[1]).setText(t.content);
                _toTextView(views[2]).setText(t.time);
                return views[0];
            }
        });
        listview.setEmptyView(emptyTv);
        mNameTV.setText(company);

        // A switch on a String throws NullPointerException when key is null, which happens if the
        // third argument is null.
        switch (key) {
            case "shunfeng":
                logoImg.setImageResource(R.drawable.exp_sf);
                break;
            case "shentong":
                logoImg.setImageResource(R.drawable.exp_st);
                break;
            case "yunda":
                logoImg.setImageResource(R.drawable.exp_yd);
                break;
            case "yuantong":
                logoImg.setImageResource(R.drawable.exp_yt);
                break;
            case "ems":
                logoImg.setImageResource(R.drawable.exp_yz);
                break;
            case "zhongtong":
                logoImg.setImageResource(R.drawable.exp_zt);
                break;
            // Any key not listed above, including unknown carriers, gets the generic logo.
            default:
                logoImg.setImageResource(R.drawable.exp_other);
        }
    }
}
