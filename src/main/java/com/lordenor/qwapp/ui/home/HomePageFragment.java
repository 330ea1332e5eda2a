/*
 * Builds the shop home screen from one HomeEntity passed in the fragment arguments, filling a
 * banner pager, a rotating hot-topic ticker, a recommendation strip, a timed flash-sale strip, an
 * "everyone is buying" block and a product grid. onViewCreated binds the views and hands the
 * entity to initWidget, which wires each section and starts its timers. A scroll listener fades
 * the title bar in over the header's height, and showHomeBanner may show a full-screen pop-up
 * advert after a one-second delay. Item clicks either go through HomeEntity.gotoActivity or open a
 * detail, login, sign-in or category screen with a Bundle of extras.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.user.HelpFragment;
import com.lordenor.qwapp.ui.user.SignActivity;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.HorizontalListView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.utils._Lists;

public class HomePageFragment extends _BaseFragment {
    @BindView(R.id.ts_daily)
    public TextSwitcher dailyTs;
    @BindView(R.id.layout_title)
    public ViewGroup titleView;
    @BindView(R.id.tv_search_title)
    public TextView searchTv;

    @BindView(R.id.layout_top)
    public View topView;

    @BindView(R.id.layout_qianggou)
    public View qianggouLayout;

    @BindView(R.id.cn_home_circle)
    public CircleBarView mCircleBarView;
    @BindView(R.id.scrollView)
    public VerticalScrollView mScrollView;
    @BindView(R.id.iv_live)
    public SimpleImageView liveIv;
    @BindView(R.id.llayout_dally)
    public View dallyV;

    @BindView(R.id.listView)
    public ListView mListView;

    @BindView(R.id.listView_tuijian)
    public HorizontalListView mTuijianLV;

    @BindView(R.id.listView_qianggou)
    public HorizontalListView mQianggouLV;

    @BindView(R.id.tv_hour)
    public TextView mHourTV;

    @BindView(R.id.tv_minute)
    public TextView mMinuteTV;

    @BindView(R.id.tv_second)
    public TextView mSecondTV;

    @BindView(R.id.tv_buyTitle1)
    public TextView buytitle1Tv;
    @BindView(R.id.tv_buyTitle2)
    public TextView buytitle2Tv;

    @BindView(R.id.tv_buySubTitle1)
    public TextView buySubTitle1Tv;
    @BindView(R.id.tv_buySubTitle2)
    public TextView buySubTitle2Tv;
    @BindView(R.id.img_buyImage1)
    public SimpleImageView buyImage1Img;
    @BindView(R.id.img_buyImage2)
    public SimpleImageView buyImage2Img;

    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.llayout_buy1)
    public LinearLayout buy1Layout;
    @BindView(R.id.llayout_buy2)
    public LinearLayout buy2Layout;

    @BindView(R.id.gv_category)
    public GridView buyGv;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    /**
     * Cleared by hideDaily; initWidget reads it only once, so calling hideDaily after initWidget
     * hides the view but does not stop an already started ticker.
     */
    private boolean isShowDaily = true;

    /**
     * Seconds left in the flash sale, copied from remaining_time and decremented once per
     * countdown tick.
     */
    private int time;
    /**
     * Kept so showHomeBanner can post the delayed pop-up and use it as the pop-up's anchor.
     */
    private View rootView;
    /**
     * Ever-growing counter taken modulo the topic count to choose the ticker entry.
     */
    private int tick;
    /**
     * Header height in pixels, used as the scroll distance over which the title bar fades in.
     */
    private int currentHeaderHeight;
    /**
     * Scroll offset when the listener is installed; the fade uses distance from this point, not
     * the raw scroll position.
     */
    private int startY;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a HomeEntity under "extra_Serializable", because initWidget
        // reads its lists without a null check on the entity.
        final HomeEntity en = (HomeEntity) getArguments().getSerializable("extra_Serializable");
        // Binding must come before initWidget, which touches the injected views straight away.
        ButterKnife.bind(this, view);
        initWidget(en);
    }

    private void initWidget(final HomeEntity en) {
        // Guards against running after the fragment has been detached, since adapters below take
        // getActivity() as their context.
        if (getActivity() == null)
            return;

        final ViewGroup.LayoutParams lp = topView.getLayoutParams();
        // Keeps the header at a 32:23 width-to-height ratio; for example, a width of 1080 gives
        // 1080*23/32 = 776 pixels.
        lp.height = _getFullScreenWidth() * 23 / 32;
        currentHeaderHeight = lp.height;
        topView.setLayoutParams(lp);


        // Each banner page is a SimpleImageView that is created on demand and reused when a view
        // is passed back, and tapping it dispatches the ad through gotoActivity.
        mViewPager.setAdapter(new Lib_BasePagerAdapter<HomeEntity.HomeItem>(en.top_ads) {
            @Override
            public View getView(LayoutInflater layoutInflater, int i, final HomeEntity.HomeItem s, View view, ViewGroup viewGroup) {
                if (view == null)
                    view = new SimpleImageView(layoutInflater.getContext());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(s, v.getContext());
                    }
                });
                _displayFrescoImage(s.img_url, (SimpleImageView) view);
                return view;
            }
        });

        // The circle indicator follows the pager's pages.
        mCircleBarView._setViewPager(mViewPager);


        // The ticker is set up only when it has not been hidden and the stored preference flag is
        // true; otherwise the whole daily row is hidden.
        if (isShowDaily && PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false)) {
            dailyTs.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {

                    TextView t = new TextView(getContext());
                    // The -1 values are MATCH_PARENT for both dimensions, and the size is 12 in
                    // unit 1, which is scaled pixels.
                    t.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    t.setTextSize(1, 12);
                    t.setSingleLine(true);
                    return t;
                }
            });

            if (!_Lists.isEmpty(en.hot_topic)) {
                // The first title is shown at once, but no click listener exists until the
                // rotating runnable runs, and a single topic never gets one.
                dailyTs.setText(en.hot_topic.get(0).title);
                if (en.hot_topic.size() > 1)
                    _setAutoPlayForResume(new Runnable() {
                        @Override
                        public void run() {
                            // tick starts at 0, so with three topics the indices go 0, 1, 2, 0,
                            // and so on, one every 5000 ms; the first tick shows index 0 again.
                            int index = tick++ % en.hot_topic.size();
                            final String id = en.hot_topic.get(index).topic_id;
                            dailyTs.setText(en.hot_topic.get(index).title);
                            // The listener is replaced on every tick, so a tap opens the detail
                            // screen for whichever topic id is currently displayed.
                            dailyTs.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle b = new Bundle();
                                    b.putString("extra_id", id);
                                    startActivityForFragment(BBSDetailFragment.class, b);
                                }
                            });
                        }
                    }, 5000);
            }
        } else {
            hideDaily();
        }
        // The live image is always hidden here.
        liveIv.setVisibility(View.GONE);

        mTuijianLV.setAdapter(new _BaseAdapter<HomeEntity.HomeItem>(getActivity(), en.hot_list) {

            @Override
            public View getView(LayoutInflater layoutInflater, final HomeEntity.HomeItem s, int i, View view, ViewGroup viewGroup) {
                // vs[0] is returned as the row view, and the following entries are used in the
                // order of the ids passed, so vs[1] is the image and vs[2] the name.
                View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_home_tuijian,
                        R.id.iv_image, R.id.tv_name);
                // A controller with autoplay is used so animated images play; passing the old
                // controller lets a recycled row reuse it.
                if (!TextUtils.isEmpty(s.img_url)) {
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(s.img_url)
                            .setOldController(((SimpleImageView) vs[1]).getController())
                            .setAutoPlayAnimations(true)
                            .build();

                    ((SimpleImageView) vs[1]).setController(draweeController);
                }
                _toTextView(vs[2]).setText(s.main_title);

                return vs[0];
            }
        });

        mTuijianLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HomeEntity.HomeItem s = (HomeEntity.HomeItem) parent.getItemAtPosition(position);
                // The link_url values "qdyl" and "qbfl" are handled locally; every other value is
                // routed through gotoActivity.
                if ("qdyl".equals(s.link_url)) {
                    if (getActivity() == null)
                        return;
                    // The sign screen is a real Activity for logged-in users, while guests are
                    // sent to the login fragment instead.
                    if (_isUserLogin()) {
                        Intent intent = new Intent(getActivity(), SignActivity.class);
                        startActivity(intent, null);
                    } else {
                        startActivityForFragment(UserLoginFragment.class, null);
                    }
                } else if ("qbfl".equals(s.link_url)) {
                    startActivityForFragment(CategoryHomeFragment.class, null);
                } else {
                    HomeEntity.gotoActivity(s, view.getContext());
                }
            }
        });

        // The whole flash-sale section, including its countdown, exists only when promotion_list
        // is non-empty; otherwise its layout is removed.
        if (!_Lists.isEmpty(en.promotion_list)) {

            mQianggouLV.setAdapter(new _BaseAdapter<HomeEntity.Promotion>(getActivity(), en.promotion_list) {

                @Override
                public View getView(LayoutInflater layoutInflater, HomeEntity.Promotion s, int i, View view, ViewGroup viewGroup) {
                    View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_home_qianggou,
                            R.id.iv_image, R.id.tv_name, R.id.tv_price);

                    _displaySimpleFrescoImage(s.img_url, (SimpleImageView) vs[1]);
                    _toTextView(vs[2]).setText(s.goods_name);
                    // The price is prefixed with a yuan sign, and formatting is left to _toPrice.
                    _toTextView(vs[3]).setText("¥" + _toPrice(s.app_price));

                    return vs[0];
                }
            });

            mQianggouLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeEntity.Promotion s = (HomeEntity.Promotion) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the goods id as a string, the special id and type
                    // as a two-string array, and goods_attr as an int; the product grid builds the
                    // same extras.
                    bundle.putString("extra_id", String.valueOf(s.goods_id));
                    bundle.putStringArray("extra_Strings", new String[]{
                            s.special_id, String.valueOf(s.special_type)
                    });
                    bundle.putInt("extra_Integer", s.goods_attr);
                    startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                }
            });

            time = en.remaining_time;

            // The countdown runs every 1000 ms and keeps running after the sale ends, but once
            // time drops below zero the displayed values stop changing.
            _setAutoPlayForAlways(new Runnable() {
                @Override
                public void run() {
                    if (time >= 0) {
                        // The seconds are split into h:m:s; for example, 3725 gives hour 1,
                        // remainder 125, min 2 and sec 5, shown as "01", "02", "05".
                        long num = time;
                        long hour = num / 3600;
                        num = num % 3600;
                        long min = num / 60;
                        num = num % 60;
                        long sec = num;

                        // Values under 10 get a leading zero so each field has at least two
                        // digits; hours of 100 or more are shown in full.
                        mHourTV.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
                        mMinuteTV.setText(min < 10 ? "0" + min : String.valueOf(min));
                        mSecondTV.setText(sec < 10 ? "0" + sec : String.valueOf(sec));
                        time--;
                    }
                }
            }, 1000);
        } else {
            qianggouLayout.setVisibility(View.GONE);
        }

        // The block is filled only when the list has more than two items: the first two go into
        // the fixed slots and the rest go to the grid.
        if (!_Lists.isEmpty(en.everyone_is_buying)) {
            if (en.everyone_is_buying.size() > 2) {
                final HomeEntity.HomeItem item1 = en.everyone_is_buying.get(0);
                buytitle1Tv.setText(item1.main_title);
                buySubTitle1Tv.setText(item1.subtitle);
                _displayFrescoImage(item1.img_url, buyImage1Img);
                // The first item is removed from the entity's own list, so the next get(0) returns
                // the second item and the grid adapter sees only the remainder.
                en.everyone_is_buying.remove(0);
                buy1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(item1, v.getContext());
                    }
                });

                final HomeEntity.HomeItem item2 = en.everyone_is_buying.get(0);
                buytitle2Tv.setText(item2.main_title);
                buySubTitle2Tv.setText(item2.subtitle);
                _displayFrescoImage(item2.img_url, buyImage2Img);
                // After this second removal, a list of five items leaves three for the grid.
                en.everyone_is_buying.remove(0);
                buy2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(item2, v.getContext());
                    }
                });

                buyGv.setAdapter(new _BaseAdapter<HomeEntity.HomeItem>(getActivity(), en.everyone_is_buying) {

                    @Override
                    public View getView(LayoutInflater layoutInflater, final HomeEntity.HomeItem homeItem, int i, View view, ViewGroup viewGroup) {
                        Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder2(R.layout.item_list_homepage_buy,
                                view, viewGroup);
                        viewHolder.setText(R.id.tv_title, homeItem.main_title);
                        viewHolder.setText(R.id.tv_subTitle, homeItem.subtitle);
                        _displayFrescoImage(homeItem.img_url, (SimpleImageView) viewHolder.getView(R.id.img_image1));
                        // The click listener is set on each bind, so a recycled row always opens
                        // its current item.
                        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeEntity.gotoActivity(homeItem, v.getContext());
                            }
                        });
                        return viewHolder.rootView;
                    }
                });
            }
        }

        // The product grid is always given an adapter, even when the other sections are skipped.
        gridView.setAdapter(new _BaseAdapter<HomeEntity.Goods>(getActivity(), en.product_recommendation) {
            @Override
            public View getView(LayoutInflater layoutInflater, final HomeEntity.Goods goods, int i, View view, ViewGroup viewGroup) {
                View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_shopcar_foot,
                        R.id.iv_image, R.id.tv_name, R.id.tv_price, R.id.tv_sales);

                _displaySimpleFrescoImage(goods.img_url, (SimpleImageView) vs[1]);
                _toTextView(vs[2]).setText(goods.goods_name);
                _toTextView(vs[3]).setText("¥" + _toPrice(goods.app_price));
                // The prefix reads "sales", followed by the sold count.
                _toTextView(vs[4]).setText("销量" + goods.sold_num);

                vs[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_id", String.valueOf(goods.goods_id));
                        bundle.putStringArray("extra_Strings", new String[]{
                                goods.special_id, String.valueOf(goods.special_type)
                        });
                        // Here goods_attr is held as text and parsed, so a value that is not an
                        // integer throws NumberFormatException when the item is tapped.
                        bundle.putInt("extra_Integer", Integer.parseInt(goods.goods_attr));
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                });
                return vs[0];
            }
        });
        // startY is captured before any user scroll, which makes the fade relative to the initial
        // scroll position.
        startY = mScrollView.getScrollY();
        mScrollView._setOnScrollListener(new VerticalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // The alpha is the scrolled distance over the header height; for example, 388
                // pixels scrolled over a 776-pixel header gives 0.5, and anything beyond the
                // header stays fully opaque.
                if (y - startY <= currentHeaderHeight) {
                    titleView.setAlpha(1.0f * (y - startY) / currentHeaderHeight);
                } else if (y - startY > currentHeaderHeight) {
                    titleView.setAlpha(1.0f);
                }
            }
        });
        // The search hint is replaced only when a saved hot-search keyword is present.
        String key = PreferenceManager.getString(PreferenceManager.PreKey.s热搜关键词, "");
        if (!key.isEmpty())
            searchTv.setText(key);

        showHomeBanner(en);
    }

    /**
     * Shows the first pop_layer entry as a full-screen pop-up, but only when its image URL differs
     * from the last one shown, so each distinct advert appears once.
     */
    private void showHomeBanner(final HomeEntity en) {
        if(en.pop_layer != null && en.pop_layer.size() > 0) {
            final HomeEntity.HomeItem item = en.pop_layer.get(0);
            String imageUrl = PreferenceManager.getString(PreferenceManager.PreKey.s首页广告图, "");
            // The stored URL defaults to an empty string, so any non-matching item URL triggers
            // the pop-up.
            if(!imageUrl.equals(item.img_url)) {
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.popupwindow_home_banner, null, false);
                // The pop-up fills the screen; tapping the image dispatches the ad and closes it,
                // and the close icon only dismisses it.
                final PopupWindow popupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                SimpleImageView iv = (SimpleImageView) view.findViewById(R.id.iv_image);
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
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // With outside touches disabled, the pop-up closes only through its own image or
                // close button.
                popupWindow.setOutsideTouchable(false);

                // Showing is deferred by one second, and the checks inside skip it if the fragment
                // is detached or the root view has no window to attach to.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || rootView.getWindowToken() == null)
                            return;
                        // The URL is recorded only when the pop-up is actually shown, so a skipped
                        // attempt will try again next time.
                        PreferenceManager.putString(PreferenceManager.PreKey.s首页广告图, item.img_url);
                        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Handles the three title-bar taps; only the category entry also logs a statistics event with
     * a label before navigating.
     */
    @OnClick({R.id.tv_service, R.id.tv_category, R.id.tv_search_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_category:
                StatService.onEvent(getActivity(), "homeTopCategory", "首页顶部左侧--分类");
                startActivityForFragment(CategoryHomeFragment.class, null);
                break;
            case R.id.tv_service:
                startActivityForFragment(HelpFragment.class, null);
                break;
            case R.id.tv_search_title:
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
        }
    }

    /**
     * Safe to call before views are bound, because of the null check; it also prevents a later
     * initWidget from starting the ticker.
     */
    public void hideDaily() {
        if (dallyV != null)
            dallyV.setVisibility(View.GONE);
        isShowDaily = false;
    }
}
