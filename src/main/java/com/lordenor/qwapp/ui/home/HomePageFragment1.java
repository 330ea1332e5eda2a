/*
 * Builds a home screen from one HomeEntity1 passed in the fragment arguments. The screen has a
 * banner pager of top ads with an indicator, a category grid, a list of recommendation rows and a
 * product grid, and each is filled by an anonymous adapter over one list of that object. Clicks go
 * either to HomeEntity.gotoActivity or open a fragment screen through startActivityForFragment. A
 * scroll listener fades the title bar in as the page scrolls. A popup banner appears after a
 * one-second delay, at most once per image URL. ButterKnife must bind the views before initData
 * runs, because each step of initData uses the bound fields.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.user.HelpFragment;
import com.lordenor.qwapp.ui.user.SignActivity;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.utils._Densitys;

public class HomePageFragment1 extends _BaseFragment {

    @BindView(com.solvotra.chunxiao.R.id.viewPager)
    public ViewPager         viewPager;
    @BindView(R.id.gv_category)
    public GridView          categoryGv;
    @BindView(R.id.gv_goods)
    public GridView          goodsGv;
    @BindView(R.id.listview)
    public ListView          listview;
    @BindView(R.id.layout_title)
    public ViewGroup         titleView;
    @BindView(R.id.scrollView)
    public VerticalScrollView scroll;
    @BindView(R.id.view_circlebar)
    public CircleBarView circleBarView;
    @BindView(R.id.llayout_top)
    public View topView;
    @BindView(R.id.tv_search_title)
    public TextView          searchTv;
    /**
     * Kept from onCreateView so showHomeBanner can post its delayed task on it and use it as the
     * popup's anchor.
     */
    View rootView;
    /**
     * Pixel distance over which the title bar fades from transparent to opaque. initData assigns
     * it twice, and the value from dip2px, assigned later, is the one the scroll listener reads.
     */
    int  currentHeaderHeight;
    /**
     * Scroll offset captured once in initData; fade progress is measured from it.
     */
    int  startY;
    @BindColor(R.color.app_bg)
    public int  appBg;
    /**
     * Palette cycled by row index in the recommendation list, for example row 7 takes colors[7 %
     * 5], the third entry.
     */
    private int[] colors = {Color.parseColor("#e4000f"), Color.parseColor("#0d6cc2"),
            Color.parseColor("#ff4f4f"), Color.parseColor("#f63174"),
            Color.parseColor("#63b673")};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The assignment keeps the inflated root for later use in showHomeBanner.
        return rootView = inflater.inflate(R.layout.fragment_homepage1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Requires arguments holding a HomeEntity1 under "extra_Serializable". With no such entry,
        // en is null and initData fails on its first field access.
        final HomeEntity1 en = (HomeEntity1) getArguments().getSerializable(
                "extra_Serializable");
        initData(en);
    }

    private void initData(final HomeEntity1 en) {
        // The stored hot-search keyword replaces the search bar text only when non-empty;
        // otherwise the layout's own text stays.
        String key = PreferenceManager.getString(PreferenceManager.PreKey.s热搜关键词, "");
        if (!key.isEmpty()) {
            searchTv.setText(key);
        }
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        // Sets the banner height to 23/32 of the full screen width with integer division, for
        // example 1080 * 23 / 32 = 776 pixels.
        lp.height = _getFullScreenWidth() * 23 / 32;
        currentHeaderHeight = lp.height;
        topView.setLayoutParams(lp);

        viewPager.setAdapter(new Lib_BasePagerAdapter<HomeEntity.HomeItem>(en.top_ads) {
            @Override
            public View getView(LayoutInflater layoutInflater, final int i, final HomeEntity.HomeItem homeItem, View view, ViewGroup viewGroup) {
                // A recycled page view is reused; only a missing one gets a new SimpleImageView,
                // so every page view is a SimpleImageView and the cast below holds.
                if (view == null) {
                    view = new SimpleImageView(layoutInflater.getContext());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(homeItem, v.getContext());
                    }
                });

                _displayFrescoImage(homeItem.img_url, (SimpleImageView) view);
                return view;
            }
        });
        circleBarView._setViewPager(viewPager);


        categoryGv.setAdapter(new _BaseAdapter<HomeEntity.HomeItem>(getActivity(), en.hot_list) {
            @Override
            public View getView(LayoutInflater layoutInflater, final HomeEntity.HomeItem homeItem, final int i, View view, ViewGroup viewGroup) {
                // Index 0 of vs is the row view that is returned and made clickable, index 1 the
                // image cast to SimpleImageView, and index 2 the name text.
                View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_list_homepage_catgory, com.solvotra.chunxiao.R.id.iv_image, com.solvotra.chunxiao.R.id.tv_name);
                // With an empty image URL the controller is not touched, so the image view keeps
                // whatever it held. setOldController lets Fresco reuse the view's current
                // controller, and autoplay starts animated images.
                if (!TextUtils.isEmpty(homeItem.img_url)) {
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(homeItem.img_url)
                            .setOldController(((SimpleImageView) vs[1]).getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    ((SimpleImageView) vs[1]).setController(draweeController);
                }
                _toTextView(vs[2]).setText(homeItem.main_title);
                vs[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two link_url values get their own handling and any other value goes to
                        // gotoActivity. For "qdyl" a logged-in user gets SignActivity and others
                        // get the login screen.
                        if ("qdyl".equals(homeItem.link_url)) {
                            // getActivity is null once the fragment is detached; the click is then
                            // ignored.
                            if (getActivity() != null) {
                                if (_isUserLogin()) {
                                    Intent intent = new Intent(getActivity(), SignActivity.class);
                                    startActivity(intent, null);
                                } else {
                                    startActivityForFragment(UserLoginFragment.class, null);
                                }
                            }
                        } else if ("qbfl".equals(homeItem.link_url)) {
                            startActivityForFragment(CategoryHomeFragment.class, null);
                        } else {
                            HomeEntity.gotoActivity(homeItem, v.getContext());
                        }
                    }
                });

                return vs[0];
            }
        });
        listview.setAdapter(new _BaseAdapter<HomeEntity1.Recommend>(getActivity(), en.other_recommend_list) {
            @Override
            public View getView(LayoutInflater layoutInflater, final HomeEntity1.Recommend recommend, final int i, View view, ViewGroup viewGroup) {
                // Each recommendation row uses item_list_homepage_ad1, whose four image slots are
                // filled from the row's ad_list below.
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder2(R.layout.item_list_homepage_ad1, view, viewGroup);
                // GradientDrawable.setOrientation and setColors exist only from API 16, so on
                // older devices the side bars and title keep their layout colors.
                if (Build.VERSION.SDK_INT >= 16) {
                    // Both side bars fade from the row color to appBg, mirrored (right-to-left on
                    // the left, left-to-right on the right), and the title text takes the same
                    // color.
                    int color = colors[i % colors.length];
                    //漸變两端颜色
                    GradientDrawable leftGd = new GradientDrawable();
                    //由右到左渐变
                    leftGd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                    //定义渐变颜色
                    leftGd.setColors(new int[]{color, appBg});
                    holder.getView(R.id.v_left).setBackgroundDrawable(leftGd);

                    GradientDrawable rightGd = new GradientDrawable();
                    //由左到右渐变
                    rightGd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    //定义渐变颜色
                    rightGd.setColors(new int[]{color, appBg});
                    holder.getView(R.id.v_right).setBackgroundDrawable(rightGd);
                    ((TextView) holder.getView(com.solvotra.chunxiao.R.id.tv_name)).setTextColor(color);
                }


                holder.setText(com.solvotra.chunxiao.R.id.tv_name, recommend.main_title);
                holder.setText(R.id.tv_more, recommend.subtitle);
                // The "more" text opens the row's own type and link, not any single ad.
                holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(recommend.type, recommend.link_url, v.getContext());
                    }
                });
                // Slots are filled in order from ad_list indexes 0 to 3. Slot 0 shows only an
                // image, while slots 1 to 3 also show a title and price. A row with fewer ads
                // leaves the remaining slots untouched, and ad_list must not be null.
                if (recommend.ad_list.size() > 0) {
                    final HomeEntity.HomeItem item = recommend.ad_list.get(0);

                    _displayFrescoImage(item.img_url, (SimpleImageView) holder.getView(R.id.img_image));
                    holder.getView(R.id.img_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeEntity.gotoActivity(item, v.getContext());
                        }
                    });
                }
                if (recommend.ad_list.size() > 1) {
                    final HomeEntity.HomeItem item = recommend.ad_list.get(1);
                    _displayFrescoImage(item.img_url, (SimpleImageView) holder.getView(R.id.img_image1));
                    holder.setText(R.id.tv_title1, item.main_title);
                    // A price of exactly "0" is not shown, so the price view is left empty.
                    if (!"0".equals(item.goods_price)) {
                        holder.setText(R.id.tv_price1, "¥" + item.goods_price);
                    } else {
                        holder.setText(R.id.tv_price1, "");
                    }
                    holder.getView(R.id.img_image1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeEntity.gotoActivity(item, v.getContext());
                        }
                    });
                }
                if (recommend.ad_list.size() > 2) {
                    final HomeEntity.HomeItem item = recommend.ad_list.get(2);
                    _displayFrescoImage(item.img_url, (SimpleImageView) holder.getView(R.id.img_image2));
                    holder.setText(R.id.tv_title2, item.main_title);
                    // Same price rule as the slot above: a price of "0" clears the text, any other
                    // value is shown after "¥".
                    if (!"0".equals(item.goods_price)) {
                        holder.setText(R.id.tv_price2, "¥" + item.goods_price);
                    } else {
                        holder.setText(R.id.tv_price2, "");
                    }
                    holder.getView(R.id.img_image2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeEntity.gotoActivity(item, v.getContext());
                        }
                    });
                }
                if (recommend.ad_list.size() > 3) {
                    final HomeEntity.HomeItem item = recommend.ad_list.get(3);
                    _displayFrescoImage(item.img_url, (SimpleImageView) holder.getView(R.id.img_image3));
                    holder.setText(R.id.tv_title3, item.main_title);
                    // Same price rule again for the fourth slot.
                    if (!"0".equals(item.goods_price)) {
                        holder.setText(R.id.tv_price3, "¥" + item.goods_price);
                    } else {
                        holder.setText(R.id.tv_price3, "");
                    }
                    holder.getView(R.id.img_image3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeEntity.gotoActivity(item, v.getContext());
                        }
                    });
                }
                return holder.rootView;
            }
        });


        goodsGv.setAdapter(new _BaseAdapter<HomeEntity1.Goods>(getActivity(), en.product_recommendation) {
            @Override
            public View getView(LayoutInflater layoutInflater, final HomeEntity1.Goods goods, final int i, View view, ViewGroup viewGroup) {
                // vs holds the row root at index 0, then the image, name, price and sales views in
                // the order of the ids passed.
                View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_shopcar_foot, com.solvotra.chunxiao.R.id.iv_image, com.solvotra.chunxiao.R.id.tv_name, com.solvotra.baselib.R.id.tv_price, R.id.tv_sales);
                _displaySimpleFrescoImage(goods.img_url, (SimpleImageView) vs[1]);
                _toTextView(vs[2]).setText(goods.goods_name);
                // The price text is "¥" followed by whatever _toPrice returns for app_price.
                _toTextView(vs[3]).setText("¥" + _toPrice(goods.app_price));
                _toTextView(vs[4]).setText("销量" + goods.sold_num);
                vs[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen reads the goods id, the special id and type as a
                        // string pair, and the attribute as an int.
                        bundle.putString("extra_id", String.valueOf(goods.goods_id));
                        bundle.putStringArray("extra_Strings", new String[]{goods.special_id, String.valueOf(goods.special_type)});
                        // goods_attr must be a decimal integer string; anything else makes
                        // Integer.parseInt throw NumberFormatException when the item is clicked.
                        bundle.putInt("extra_Integer", Integer.parseInt(goods.goods_attr));
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                });
                return vs[0];
            }
        });

        startY = scroll.getScrollY();
        // Replaces the banner height stored above with the dip2px result for 440.
        currentHeaderHeight = (int) _Densitys.dip2px(getActivity(), 440);
        scroll._setOnScrollListener(new VerticalScrollView.OnScrollListener() {

            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Alpha grows linearly with distance scrolled past startY. For example, if the
                // height is 1320 and the page is 660 pixels past startY, the alpha is 660 / 1320 =
                // 0.5; from 1320 on it stays at 1.
                if (y - startY <= currentHeaderHeight) {
                    titleView.setAlpha(1f * (y - startY) / currentHeaderHeight);
                } else if (y - startY > currentHeaderHeight) {
                    titleView.setAlpha(1f);
                }

            }
        });


        //首页大弹窗
        showHomeBanner(en);

    }

    /***
     * 应用首页Banner
     */
    private void showHomeBanner(final HomeEntity1 en) {
        // A null or empty pop_layer shows nothing; only its first entry is used.
        if (en.pop_layer != null && en.pop_layer.size() > 0) {
            final HomeEntity.HomeItem item = en.pop_layer.get(0);
            String imageUrl = PreferenceManager.getString(PreferenceManager.PreKey.s首页广告图, "");
            // The popup is shown only when the first entry's image URL differs from the last one
            // saved, so each new image appears once.
            if (!imageUrl.equals(item.img_url)) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_home_banner, null, false);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                SimpleImageView iv = (SimpleImageView) view.findViewById(com.solvotra.chunxiao.R.id.iv_image);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(item, v.getContext());
                        popupWindow.dismiss();
                    }
                });
                _displayFrescoImage(item.img_url, iv);
                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // The popup gets an empty background drawable and no outside-touch dismissal. It
                // closes only through the image click or the close button.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);

                // Waits one second, then shows the popup only if the fragment is still attached
                // and the root view has a window token, which showAtLocation needs. The URL is
                // saved only when the popup is actually shown.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && rootView.getWindowToken() != null) {
                            PreferenceManager.putString(PreferenceManager.PreKey.s首页广告图, item.img_url);
                            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * One handler for three top-bar views, dispatched by view id. The category button also logs a
     * StatService event before opening the category screen.
     */
    @OnClick({R.id.tv_search_title, R.id.tv_service, R.id.tv_category})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service:
                startActivityForFragment(HelpFragment.class, null);
                break;
            case R.id.tv_category:
                StatService.onEvent(getActivity(), "homeTopCategory", "首页顶部左侧--分类");
                startActivityForFragment(CategoryHomeFragment.class, null);
                break;
            case R.id.tv_search_title:
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
        }
    }

}
