/*
 * Full-width bottom sheet offering three single-choice tag groups (price range, characteristic,
 * brand), each hidden when its list is null or empty. Each selection change is written straight
 * into one of three fields. The listener gets those fields on every dismissal, whether from
 * submit, the close icon or any other dismiss, so closing does not discard what was picked. Reset
 * rebuilds the tags and clears the fields.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.selsaza.core.utils._Views;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class GoodsListFilterDialog extends Dialog {

    /**
     * Source lists; the positions from each tag group's selection set are indexes into these.
     */
    private List<GoodsCategoryDetailEntity.Brands> brands;
    private List<GoodsCategoryDetailEntity.PriceGrade> priceGrades;
    private List<GoodsCategoryDetailEntity.Characteristic> characteristics;

    /**
     * Current choice in each group; null means nothing is chosen there and is what the listener
     * receives.
     */
    private GoodsCategoryDetailEntity.Brands finalBrand = null;
    private GoodsCategoryDetailEntity.PriceGrade finalPriceGrade = null;
    private GoodsCategoryDetailEntity.Characteristic finalCharac = null;

    public GoodsListFilterDialog(@NonNull Context context, List<GoodsCategoryDetailEntity.Brands> brands, List<GoodsCategoryDetailEntity.PriceGrade> priceGrades, List<GoodsCategoryDetailEntity.Characteristic> characteristics
    , GoodsLstFilterListener lstFilterListener) {
        super(context, R.style.lib_dialog_NoTitle);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_goods_list_filter, null);
        setContentView(root);
        this.brands = brands;
        this.priceGrades = priceGrades;
        this.characteristics = characteristics;

        setTagData(root);

        // Setting fresh adapters clears the visible tag selections; the fields are then cleared to
        // match.
        root.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            setTagData(root);
            finalBrand = null;
            finalCharac = null;
            finalPriceGrade = null;
        });
        // Submit and close behave the same here; the reporting is done by the dismiss listener.
        root.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = _Views.getWidth(context);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        // This runs on any dismissal, so the listener gets the current choices even when the sheet
        // is closed without submitting.
        setOnDismissListener(dialog -> {
            if (lstFilterListener != null) {
                lstFilterListener.onFilterSubmit(finalCharac, finalBrand, finalPriceGrade);
            }
        });
    }

    /**
     * Installs an adapter and a selection listener for each group that has data and shows that
     * group's layout; a group with null or empty data is hidden and keeps its previous adapter, if
     * any.
     */
    private void setTagData(View root) {
        LinearLayout priceLayout = (LinearLayout) root.findViewById(R.id.llayout_price);
        LinearLayout characteristicsLayout = (LinearLayout) root.findViewById(R.id.llayout_characteristic);
        LinearLayout brandLayout = (LinearLayout) root.findViewById(R.id.llayout_brand);
        if (priceGrades != null && priceGrades.size() > 0) {
            TagFlowLayout flowLayout = (TagFlowLayout) priceLayout.findViewById(R.id.tag_layout_price);
            flowLayout.setAdapter(new TagAdapter<GoodsCategoryDetailEntity.PriceGrade>(priceGrades) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsCategoryDetailEntity.PriceGrade priceGrade) {
                    View tagRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list_filter, parent, false);
                    // The item layout's root view must be a TextView for this cast.
                    TextView name = (TextView) tagRoot;
                    name.setText(priceGrade.price_range);
                    return tagRoot;
                }
            });
            // An empty set clears the choice; otherwise only the first position the set's iterator
            // yields is used.
            flowLayout.setOnSelectListener(selectPosSet -> {
                if (selectPosSet.size() == 0) {
                    finalPriceGrade = null;
                } else {
                    finalPriceGrade = priceGrades.get((int) selectPosSet.iterator().next());
                }
            });
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        if (characteristics != null && characteristics.size() > 0) {
            TagFlowLayout flowLayout = (TagFlowLayout) characteristicsLayout.findViewById(R.id.tag_layout_characteristic);
            flowLayout.setAdapter(new TagAdapter<GoodsCategoryDetailEntity.Characteristic>(characteristics) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsCategoryDetailEntity.Characteristic characteristic) {
                    View tagRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list_filter, parent, false);
                    TextView name = (TextView) tagRoot;
                    name.setText(characteristic.name);
                    return tagRoot;
                }
            });
            // Same mapping as the price group, into characteristics.
            flowLayout.setOnSelectListener(selectPosSet -> {
                if (selectPosSet.size() == 0) {
                    finalCharac = null;
                } else {
                    finalCharac = characteristics.get((int) selectPosSet.iterator().next());
                }
            });
            characteristicsLayout.setVisibility(View.VISIBLE);
        } else {
            characteristicsLayout.setVisibility(View.GONE);
        }

        if (brands != null && brands.size() > 0) {
            TagFlowLayout flowLayout = (TagFlowLayout) brandLayout.findViewById(R.id.tag_layout_brand);
            flowLayout.setAdapter(new TagAdapter<GoodsCategoryDetailEntity.Brands>(brands) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsCategoryDetailEntity.Brands brands) {
                    View tagRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_list_filter, parent, false);
                    TextView name = (TextView) tagRoot;
                    name.setText(brands.brand_name);
                    return tagRoot;
                }
            });
            // Same mapping, into brands.
            flowLayout.setOnSelectListener(selectPosSet -> {
                if (selectPosSet.size() == 0) {
                    finalBrand = null;
                } else {
                    finalBrand = brands.get((int) selectPosSet.iterator().next());
                }
            });
            brandLayout.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the three choices, any of which may be null, once per dismissal.
     */
    public interface GoodsLstFilterListener {
        /**
         * 提交选择的分类
         *
         * @param characteristic
         * @param brand
         * @param priceGrade
         */
        void onFilterSubmit(GoodsCategoryDetailEntity.Characteristic characteristic, GoodsCategoryDetailEntity.Brands brand, GoodsCategoryDetailEntity.PriceGrade priceGrade);
    }
}
