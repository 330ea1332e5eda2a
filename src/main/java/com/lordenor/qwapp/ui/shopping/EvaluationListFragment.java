/*
 * Lists the goods of one order that can be reviewed, each with a button that is either a reviewed
 * marker or a link to the review screen. The item list and order number come from the fragment
 * arguments. Tapping a pending item opens ProductReviewsFragment for a result with the order
 * number and that item. When the review returns RESULT_OK, onActivityResult finds the item by
 * goods_id, marks it reviewed, refreshes the rows and sets RESULT_OK on the host activity.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.ArrayList;

/**
 * 类描述：可评价列表界面
 */
public class EvaluationListFragment extends _BaseFragment {
    /**
     * Request code that ties the review screen's result back to onActivityResult.
     */
    private final int REQUEST_COMMENT_ID = 0x0b;
    @BindView(R.id.listView)
    public ListView listview;
    _BaseAdapter<ShoppingListEntity.ShopEntity> adapter;
    private String order_sn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shopping_evluation, container, false);
        ButterKnife.bind(this, rootView);
        // The arguments must hold the item list under "extra_Serializable" and the order number
        // under "extra_String"; getArguments() returning null would throw here.
        ArrayList<ShoppingListEntity.ShopEntity> list = (ArrayList<ShoppingListEntity.ShopEntity>) getArguments().getSerializable("extra_Serializable");
        order_sn = getArguments().getString("extra_String");

        listview.setAdapter(adapter = new _BaseAdapter<ShoppingListEntity.ShopEntity>(getActivity(), list) {

            @Override
            public View getView(final LayoutInflater inflater, final ShoppingListEntity.ShopEntity shopEntity, int position, View convertView, ViewGroup parent) {
                // As used below, vs[0] is the row root and vs[1] to vs[3] are the image, name and
                // request views, in the order their ids are listed.
                View[] vs = _getViewHolder(inflater, convertView, parent, R.layout.item_goods_comment, com.solvotra.chunxiao.R.id.iv_image, com.solvotra.chunxiao.R.id.tv_name, R.id.tv_request);
                _displaySimpleFrescoImage(shopEntity.goods_img, (SimpleImageView) vs[1]);
                _toTextView(vs[2]).setText(shopEntity.goods_name);
                vs[3].setVisibility(View.VISIBLE);
                // An is_comment of 1 means already reviewed, so the button is selected and
                // labelled "已评", and its listener is cleared so a recycled row does not keep an
                // old one.
                if(1==shopEntity.is_comment){
                    vs[3].setSelected(true);
                    _toTextView(vs[3]).setText("已评");
                    vs[3].setOnClickListener(null);
                }else{
                    vs[3].setSelected(false);
                    _toTextView(vs[3]).setText("评价");
                    // shopEntity is final, so each listener opens the review for its own row's
                    // item.
                    vs[3].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("extra_String", order_sn);
                            b.putSerializable("extra_Serializable", shopEntity);
                            startActivityForFragmentForResult(ProductReviewsFragment.class, b, REQUEST_COMMENT_ID);
                        }
                    });
                }
                return vs[0];
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMMENT_ID:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read without a null check, so the review screen must return the item
                    // under "extra_Serializable" whenever it reports RESULT_OK.
                    ShoppingListEntity.ShopEntity en= (ShoppingListEntity.ShopEntity) data.getSerializableExtra("extra_Serializable");
                    // Items are matched by goods_id; only the first match is marked, then the loop
                    // stops.
                    for (int i = 0; i < adapter._getListsData().size(); i++) {
                        if(((ShoppingListEntity.ShopEntity)adapter._getListsData().get(i)).goods_id.equals(en.goods_id)){
                            ((ShoppingListEntity.ShopEntity)adapter._getListsData().get(i)).is_comment=1;
                            adapter.notifyDataSetChanged();
                            // Passes a RESULT_OK up to whoever started the host activity, so it
                            // learns a review was added.
                            getActivity().setResult(Activity.RESULT_OK);
                            break;
                        }
                    }

                }
                break;
            default:
                break;
        }


    }
}
