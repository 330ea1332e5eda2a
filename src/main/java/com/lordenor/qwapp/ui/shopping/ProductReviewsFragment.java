/*
 * Lets the user review one purchased product by picking a star rating, writing text and attaching
 * up to three photos for the order. Photos come back from the photo popup through onActivityResult
 * and are uploaded one at a time. Each returned path is appended to the grid adapter, whose
 * position 0 holds an add button. On submit, the text is checked and the paths after position 0
 * are joined with commas. After a completed request, the product entity is marked as commented and
 * returned to the calling activity as its result.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.SelectPhotoPupopWindow;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductReviewsFragment extends _BaseFragment {

    @BindView(com.solvotra.chunxiao.R.id.iv_image)
    SimpleImageView mGoodImgIV;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(com.solvotra.chunxiao.R.id.tv_message)
    TextView messageTv;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.edt_message)
    EditText messageEdt;

    _BaseAdapter<String> adapter;
    SelectPhotoPupopWindow dialog;
    ShoppingListEntity.ShopEntity en;
    String order_sn;
    LoadData<Void> submitData;
    LoadData<String> uploadData;

    /**
     * Holds the current rating as an int. The rating-bar listener updates it, and submit raises 0
     * to 1.
     */
    int mRating;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_shopping_comment, container, false);
        ButterKnife.bind(this, rootView);

        en = (ShoppingListEntity.ShopEntity) getArguments().getSerializable("extra_Serializable");
        order_sn = getArguments().getString("extra_String");

        // Each completed upload's data becomes a new grid item after the add button, and the
        // server message is shown as a toast.
        uploadData = new LoadData<String>(LoadData.Api.上传图片, this);
        uploadData._setOnLoadingListener(new SimpleLoadListener<String>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> result) {
                adapter._addItemToUpdate(result.getData());
                _showToast(result.getMessage());
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<String> result, boolean isApiError, String errorMessage) {
                _showToast(errorMessage);
            }
        });

        // en comes from the arguments and is used without a null check, so callers must pass the
        // product.
        _displaySimpleFrescoImage(en.goods_img, mGoodImgIV);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // Indexed by the truncated rating, 0 to 5, with indexes 0 and 1 sharing a label. For
            // example, 3.5 truncates to 3 and shows the fourth entry.
            String[] messages = new String[]{"非常差", "非常差", "有点差", "一般", "还不错", "非常好"};

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                messageTv.setText(messages[(int) rating]);
                mRating = (int) rating;
            }
        });

        // Seeds mRating from the bar's initial value, since the listener runs only on later
        // changes.
        mRating = (int) ratingBar.getRating();

        dialog = new SelectPhotoPupopWindow(this, false);

        List<String> list = new ArrayList<>();
        // This placeholder reserves position 0 for the add button. Its text is never displayed and
        // it is skipped when the image list is built.
        list.add("null");
        gridView.setAdapter(adapter = new _BaseAdapter<String>(getActivity(), list) {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Two view types keep recycled views apart: the add button sits at 0 and image
                // tiles sit everywhere else.
                if (position == 0)
                    return 0;
                return 1;
            }

            @Override
            public View getView(LayoutInflater inflater, final String item, int position, View convertView, ViewGroup parent) {
                View convertView2 = null;
                if (getItemViewType(position) == 0) {
                    // The add button is built fresh on every call instead of reusing convertView.
                    ImageView imageView = new ImageView(inflater.getContext());
                    convertView2 = imageView;
                    imageView.setImageResource(R.drawable.post_addimage);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The count includes the placeholder, so 4 means three photos are
                            // already attached and the picker is not opened.
                            if (getCount() == 4) {
                                _showToast("只能上传3张图片");
                            } else {
                                dialog.show();
                            }
                        }
                    });

                } else if (getItemViewType(position) == 1) {
                    // The result is used as row view at index 0, image at index 1 and close button
                    // at index 2.
                    final View[] views = _getViewHolder(inflater, convertView, parent, R.layout.layout_image_edit, com.solvotra.chunxiao.R.id.iv_image, R.id.iv_close);
                    convertView2 = views[0];
                    _displaySimpleFrescoImage(item, (SimpleImageView) views[1]);
                    views[2].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes this tile's path from the adapter, so it is no longer part
                            // of the submitted list.
                            adapter._removeItemToUpdate(item);
                        }
                    });
                }
                return convertView2;
            }
        });
        return rootView;
    }

    @OnClick({R.id.tv_submit,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                String message = messageEdt.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    _showToast("写写您对商品的感受吧!");
                } else {
                    // The submit loader is created on the first valid tap and reused afterwards,
                    // so its listener is attached only once.
                    if (submitData == null) {
                        submitData = new LoadData<Void>(LoadData.Api.评论订单商品, this);
                        submitData._setOnLoadingListener(new SimpleLoadListener<Void>() {
                            @Override
                            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                                _showToast(result.getMessage());
                                Intent intent = new Intent();
                                // The entity is marked as commented before being returned, so the
                                // caller receives the updated state with RESULT_OK.
                                en.is_comment = 1;
                                intent.putExtra("extra_Serializable", en);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        });
                    }
                    String images = "";
                    // The loop starts at 1 to skip the placeholder. With photos a and b it yields
                    // "a,b", and with none it stays empty.
                    for (int i = 1; i < adapter.getCount(); i++) {
                        images += adapter.getItem(i);
                        if (i != adapter.getCount() - 1) {
                            images += ",";
                        }
                    }
                    // A rating of 0 is never sent; the lowest submitted value is 1.
                    if (mRating == 0) {
                        mRating = 1;
                    }

                    submitData._loadData(order_sn, en.goods_id, mRating, message, images);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dialog is null until onCreateView has run. The popup handles the result and hands back
        // the chosen file, which is uploaded at once.
        if (dialog != null)
            dialog._onActivityResult(requestCode, resultCode, data, new SelectPhotoPupopWindow.onDataListener() {
                @Override
                public void onPhoto(File saveFile) {
                    uploadData._loadData(saveFile.getPath());
                }
            });
    }
}
