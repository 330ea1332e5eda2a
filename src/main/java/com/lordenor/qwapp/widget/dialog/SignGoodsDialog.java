/*
 * Shows a goods offer built from a SignEntity and fills the image, title, name and price when it
 * is constructed. The submit button opens SignGoodsFragment for a result through the owning
 * fragment, tagged with REQUEST_ID, so that fragment receives the answer. The goods area opens the
 * goods detail page through the host activity, and the close view dismisses the dialog. The
 * fragment must already be attached to an activity, since that activity becomes the dialog's
 * context.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.SignEntity;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.user.SignGoodsFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.utils._Views;

public class SignGoodsDialog extends Dialog {
    private _BaseFragment fragment;
    private Context context;
    private SignEntity sign;
    @BindView(R.id.iv_image)
    public SimpleImageView imageView;
    @BindView(R.id.tv_name)
    public TextView mNameTV;
    @BindView(com.solvotra.baselib.R.id.tv_price)
    public TextView mPriceTV;
    @BindView(com.lordenor.qwapp.R.id.tv_title)
    public TextView mTitleTV;

    /**
     * Request code handed to startActivityForFragmentForResult, so the fragment can match the
     * result that comes back.
     */
    public static final int REQUEST_ID = 0x23c;

    public SignGoodsDialog(_BaseFragment fragment, SignEntity sign) {
        super(fragment.getActivity(), com.lordenor.qwapp.R.style.lib_dialog_NoTitle);
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.sign = sign;
        View dialog = LayoutInflater.from(getContext()).inflate(com.lordenor.qwapp.R.layout.dialog_sign_goods, null, false);
        // Width is four fifths of the value from _Views.getWidth, e.g. 1080 gives 864; height
        // follows the content.
        setContentView(dialog, new ViewGroup.LayoutParams(_Views.getWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // content just set.
        ButterKnife.bind(this);
        // An empty or null image URL is not parsed, and the image view keeps its layout default.
        if (!TextUtils.isEmpty(sign.img_url)) {
            imageView.setImageURI(Uri.parse(sign.img_url));
        }
        mTitleTV.setText(sign.info);
        mNameTV.setText(sign.goods_name);
        // Price is prefixed with the ¥ sign, e.g. market_price 99 shows as ¥99.
        mPriceTV.setText("¥" + sign.market_price);
    }

    @OnClick({com.lordenor.qwapp.R.id.tv_submit, com.lordenor.qwapp.R.id.iv_close, com.lordenor.qwapp.R.id.layout_goods})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case com.lordenor.qwapp.R.id.tv_submit:
                // The dialog stays open after either navigation; only the close view dismisses it.
                bundle = new Bundle();
                bundle.putString("extra_String", sign.url);
                fragment.startActivityForFragmentForResult(SignGoodsFragment.class, bundle, REQUEST_ID);
                break;
            case com.lordenor.qwapp.R.id.iv_close:
                dismiss();
                break;
            case com.lordenor.qwapp.R.id.layout_goods:
                bundle = new Bundle();
                // The cast requires the host activity to be a BaseActivity; otherwise this click
                // throws ClassCastException.
                bundle.putString("extra_id", sign.goods_id);
                ((BaseActivity) context).startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                break;

        }
    }
}
