/*
 * Sort and layout bar above a goods list. A tap on the sales, price or new tab sets sortStr,
 * highlights that tab, disables the main tabs and passes sortStr to rankChangeLister. The default
 * tab opens a GoodsListSortPopwindow instead, whose onSort callback does the same with the option
 * picked there. The layout toggle flips between grid and list and reports the new mode. Once a
 * rank change is reported, the caller must call setChangeEnable to make the tabs usable again.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.util.ViewUtils;

public class GoodsListActionbar extends LinearLayout implements View.OnClickListener, GoodsListSortPopwindow.GoodsListSortListener {

    private TextView rankDefault;
    private TextView rankSales;
    private LinearLayout rankPrice;
    private TextView priceTv;
    private ImageView priceImg;
    private LinearLayout filterLayout;
    protected String sortStr = "default";
    private int popState = 0;
    private String[] priceStates = new String[]{"price_asc", "price_desc"};
    private int[] priceImgs = new int[]{R.drawable.price_up, R.drawable.price_down};
    public RankChangeLister rankChangeLister;
    /**
     * Static, so the price click count and direction are shared by every bar in the process and
     * carry over to a newly created bar; rankByPrice is the only writer.
     */
    private static int clickTimes = 0;   //click times
    private static int currentState = 0;
    private GoodsListSortPopwindow goodsListSortPopwindow;
    private LinearLayout rankDefaultLayout;
    /**
     * Field initializers run after the LinearLayout constructor, so getResources already works
     * here; this is the highlight color for the chosen tab.
     */
    private int clickColor = getResources().getColor(R.color.c_33);
    private TextView rankNew;
    private ImageView layoutIv;
    /**
     * Current layout mode, flipped by each tap on the layout toggle; it starts as list.
     */
    private boolean isGridLayout = false;
    private FrameLayout flayout;

    public GoodsListActionbar(Context context) {
        // Delegates to the AttributeSet constructor so a bar created in code is built the same way.
        this(context, null);
    }

    public GoodsListActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_goodslist_bar, this);

        rankDefault = ((TextView) findViewById(R.id.rank_default));
        rankSales = ((TextView) findViewById(R.id.rank_sales));
        rankPrice = ((LinearLayout) findViewById(R.id.rank_price));
        priceTv = (TextView) findViewById(R.id.rank_price_tv);
        priceImg = (ImageView) findViewById(R.id.rank_price_img);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        rankDefaultLayout = (LinearLayout) findViewById(R.id.llayout_rank_default);
        rankNew = (TextView) findViewById(R.id.rank_new);
        layoutIv = (ImageView) findViewById(R.id.iv_layout);
        flayout = (FrameLayout) findViewById(R.id.flayout_layout);
        // The default tab starts highlighted, matching the initial sortStr of "default".
        rankDefault.setTextColor(clickColor);

        initEvents();
        goodsListSortPopwindow = new GoodsListSortPopwindow(context, this);
        goodsListSortPopwindow.setOutsideTouchable(false);
        ButterKnife.bind(this);
    }

    private void initEvents() {
        rankDefaultLayout.setOnClickListener(this);
        rankSales.setOnClickListener(this);
        rankPrice.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        rankNew.setOnClickListener(this);
        flayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The default tab only opens or closes the sort popup; the sort itself changes later
            // through onSort, so this returns before any notification.
            case R.id.llayout_rank_default: {
                if (goodsListSortPopwindow != null && goodsListSortPopwindow.isShowing()) {
                    goodsListSortPopwindow.dismiss();
                } else {
                    ViewUtils.popupShowAsDropDown(goodsListSortPopwindow, view);
                }
                return;
            }
            case R.id.rank_sales: { //销量
                resetTextColor();
                rankSales.setTextColor(clickColor);
                sortStr = "sale";
                break;
            }
            case R.id.rank_price: { //价格
                rankByPrice();
                break;
            }
            case R.id.rank_new: { //新品
                resetTextColor();
                rankNew.setTextColor(clickColor);
                sortStr = "new";
                break;
            }
            // The filter tab does nothing here and is also excluded from the notification below.
            case R.id.filter_layout: {// 筛选
                if (rankChangeLister != null) {
                }
                break;

            }
            // Flips between grid and list, tells the listener, and shows the icon of the mode a
            // further tap would switch to; returns without changing the sort.
            case R.id.flayout_layout: {
                isGridLayout = !isGridLayout;
                if (rankChangeLister != null) {
                    rankChangeLister.onChangeSpanCount(isGridLayout);
                }
                layoutIv.setImageResource(isGridLayout ? R.drawable.list_layout_icon : R.drawable.grid_layout_icon);
                return;
            }
        }

        // Choosing any sort tab closes the sort popup if it is open.
        if (goodsListSortPopwindow != null && goodsListSortPopwindow.isShowing())
            goodsListSortPopwindow.dismiss();

        if (view.getId() != R.id.filter_layout) {
            if (rankChangeLister != null) {
                // The default, sales and price tabs stay disabled until setChangeEnable runs, so
                // they cannot trigger another rank change before then.
                setChangeDisable();
                rankChangeLister.onRankChange(sortStr);
            }
        }
    }

    private void setChangeDisable() {
        rankDefaultLayout.setEnabled(false);
        rankSales.setEnabled(false);
        rankPrice.setEnabled(false);
    }

    public void setChangeEnable() {
        rankDefaultLayout.setEnabled(true);
        rankSales.setEnabled(true);
        rankPrice.setEnabled(true);
    }

    /**
     * 价格排序
     */
    private void rankByPrice() {
        // Alternates ascending and descending: clickTimes 0 gives state 0, price_asc and the up
        // arrow; 1 gives price_desc and the down arrow; 2 gives price_asc again.
        currentState = clickTimes++ % 2;
        sortStr = priceStates[currentState];
        resetTextColor();
        priceTv.setTextColor(clickColor);
        priceImg.setImageResource(priceImgs[currentState]);
    }

    /**
     * Clears every tab highlight and the price arrow before the chosen tab is highlighted.
     */
    public void resetTextColor() {
        int textColor = getResources().getColor(R.color.c_99);
        rankDefault.setTextColor(textColor);
        rankSales.setTextColor(textColor);
        priceTv.setTextColor(textColor);
        rankNew.setTextColor(textColor);
        priceImg.setImageResource(R.drawable.price_default);
    }

    public void setRankChangeLister(RankChangeLister rankChangeLister) {
        this.rankChangeLister = rankChangeLister;
    }

    @Override
    public void onSort(String sort) {
        // sortStr is stored even with no listener, but the highlight, label and notification
        // happen only when one is set.
        sortStr = sort;
        if (rankChangeLister != null) {
            resetTextColor();
            rankDefault.setTextColor(clickColor);
            // Known keys relabel the default tab with that option's name; any other key keeps the
            // old label but is still sent to the listener.
            switch (sort) {
                case "default":
                    rankDefault.setText("综合");
                    break;
                case "video":
                    rankDefault.setText("视频");
                    break;
                case "promotion":
                    rankDefault.setText("抢购");
                    break;
                case "hot":
                    rankDefault.setText("热销");
                    break;
                default:
                    break;
            }
            setChangeDisable();
            rankChangeLister.onRankChange(sortStr);
        }
    }

    public interface RankChangeLister {

        void onChangeSpanCount(boolean isGridLayout);

        void onRankChange(String beforSortStr);
    }
}
