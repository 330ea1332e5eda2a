/*
 * Builds a scrolling home screen from one HomeEntity2 taken from the fragment arguments. The
 * screen has an ad banner with a page indicator, a category grid, a rotating hot-topic ticker, a
 * promotion block with a countdown, recommendation floors, a product grid and a popup ad that
 * appears once per image. onViewCreated binds the views and then calls initView, which runs each
 * section's setup in a fixed order. Each section fills its views and attaches click handlers that
 * open other screens through startActivityForFragment, HomeEntity.gotoActivity or an Intent.
 * Shared preferences supply the search text, the ticker switch and the last popup image URL, and
 * the popup writes that URL back once it is actually shown.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.entity.HomeEntity2;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.categorys.fragment.SearchHomeFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.PromotionFragment;
import com.lordenor.qwapp.ui.user.HelpFragment;
import com.lordenor.qwapp.ui.user.SignActivity;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.adapter.Lib_BasePagerAdapter;
import com.selsaza.core.utils._Densitys;
import com.selsaza.core.utils._Lists;

import java.util.List;

/**
 * Fragment whose sections are all filled from a single HomeEntity2. The bound view fields below
 * are usable only after the bind call in onViewCreated.
 */
public class HomePageFragment2 extends _BaseFragment {

    @BindView(R.id.layout_top)
    public View topView;

    @BindView(R.id.cn_home_circle)
    public CircleBarView circleBarView;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.ts_daily)
    public TextSwitcher dailyTs;

    @BindView(R.id.gv_category)
    public GridView categoryGv;

    @BindView(R.id.lst_floor)
    public ListView floorLst;

    @BindView(R.id.img_shopping)
    public SimpleImageView shoppingImg;

    @BindView(R.id.tv_title_top)
    public TextView topTitleTv;

    @BindView(R.id.tv_subTitle_top)
    public TextView topSubTitleTv;

    @BindView(R.id.img_top)
    public SimpleImageView topImg;

    @BindView(R.id.tv_title_bottom)
    public TextView bottomTitleTv;

    @BindView(R.id.tv_subTitle_bottom)
    public TextView bottomSubTitleTv;

    @BindView(R.id.img_bottom)
    public SimpleImageView bottomImg;

    @BindView(R.id.tv_hour)
    public TextView hourTv;

    @BindView(R.id.tv_minute)
    public TextView minuteTv;

    @BindView(R.id.tv_second)
    public TextView secondTv;

    @BindView(R.id.gv_goods)
    public GridView goodsGv;

    @BindView(R.id.llayout_daily)
    public LinearLayout dallyLLayout;

    @BindView(R.id.tv_search_title)
    public TextView searchTv;

    @BindView(R.id.scrollView)
    public VerticalScrollView scroll;

    @BindView(R.id.layout_1)
    public LinearLayout linearLayout1;

    @BindView(R.id.layout_2)
    public LinearLayout linearLayout2;

    @BindView(R.id.layout_4)
    public LinearLayout linearLayout4;

    @BindView(R.id.layout_title)
    public ViewGroup titleView;

    /**
     * Cleared by hideDaily. If it is already false when initHotDaily runs, the ticker is hidden
     * instead of started, so a hideDaily call made before the views exist still takes effect.
     */
    private boolean isShowDaily = true;

    /**
     * Scroll offset captured when the title bar is set up; the title fade measures the scroll
     * distance from this value.
     */
    private int startY;

    /**
     * Scroll distance over which the title bar fades in. initTitleBar sets it to 220dp, then
     * initAdBanner, which runs right after, replaces it with the banner height.
     */
    private int currentHeaderHeight;

    /**
     * Ticker counter; each run shows the topic at tick modulo the topic count and then increments
     * tick.
     */
    private int tick;
    /**
     * Remaining promotion seconds; the countdown runnable decrements it by one on each run.
     */
    private int time;
    /**
     * Kept so the popup ad can be posted on, and anchored to, the fragment's own view.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView, because every init method reads the bound view
        // fields.
        ButterKnife.bind(this, view);
        // The arguments must be present and hold a HomeEntity2 under this key; every section below
        // dereferences it without a null check.
        final HomeEntity2 homeEntity = (HomeEntity2) getArguments().getSerializable("extra_Serializable");
        // A stored hot search keyword replaces the search bar text; when nothing is stored, the
        // layout's own text stays.
        String hot = PreferenceManager.getString(PreferenceManager.PreKey.s热搜关键词, "");
        if (!hot.isEmpty()) {
            searchTv.setText(hot);
        }
        initView(homeEntity);
    }

    /**
     * Order matters here: initAdBanner must follow initTitleBar so the banner height overrides the
     * default fade distance, and showHomeBanner runs last, after every section is filled.
     */
    private void initView(final HomeEntity2 homeEntity) {
        initTitleBar();
        initAdBanner(homeEntity);
        initCategory(homeEntity);
        initHotDaily(homeEntity);
        initShopping(homeEntity);
        initFloor(homeEntity);
        initRecommend(homeEntity);
        showHomeBanner(homeEntity);
    }

    private void initTitleBar() {
        // Read before any scrolling has happened, so the fade is measured from the page's starting
        // scroll position.
        startY = scroll.getScrollY();
        currentHeaderHeight = _Densitys.dip2px(getActivity(), 220);
        scroll._setOnScrollListener(new VerticalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // Alpha is the scrolled fraction of the header height. With a 776px header, a
                // scroll of 388px gives 0.5, and any scroll beyond 776px sets the title bar fully
                // opaque.
                if ((y - startY) <= currentHeaderHeight) {
                    titleView.setAlpha((((y - startY) * 1.0f) / currentHeaderHeight));
                } else if ((y - startY) > currentHeaderHeight) {
                    titleView.setAlpha(1.0f);

                }
            }
        });
    }

    private void initAdBanner(HomeEntity2 homeEntity) {
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        // The banner keeps a 32:23 ratio to the full screen width. For example, a width of 1080px
        // gives 1080 * 23 / 32 = 776px after integer division.
        params.height = _getFullScreenWidth() * 23 / 32;
        // The fade distance becomes this height, so the title bar reaches full opacity just as the
        // banner scrolls out of sight.
        currentHeaderHeight = params.height;
        topView.setLayoutParams(params);
        viewPager.setAdapter(new Lib_BasePagerAdapter<HomeEntity.HomeItem>(homeEntity.top_ads) {
            @Override
            public View getView(LayoutInflater inflater, int position, final HomeEntity.HomeItem item, View view, ViewGroup root) {
                // Pages are plain SimpleImageViews. A recycled view is reused as is, and its click
                // listener and image are replaced for the new item.
                if (view == null) {
                    view = new SimpleImageView(inflater.getContext());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeEntity.gotoActivity(item, v.getContext());
                    }
                });
                _displayFrescoImage(item.img_url, (SimpleImageView) view);
                return view;
            }
        });
        // Links the circle indicator to the pager once the pager has its adapter.
        circleBarView._setViewPager(viewPager);
    }

    private void initCategory(HomeEntity2 homeEntity) {
        categoryGv.setAdapter(new _BaseAdapter<HomeEntity.HomeItem>(getActivity(), homeEntity.hot_list) {
            @Override
            public View getView(LayoutInflater inflater, final HomeEntity.HomeItem item, int position, View convertView, ViewGroup parent) {
                // The returned array holds the cell root at index 0, followed by the views for the
                // listed IDs in the order given, which is how views[1] and views[2] are used
                // below.
                View[] views = _getViewHolder(inflater, convertView, parent, R.layout.item_list_homepage_catgory, R.id.iv_image, R.id.tv_name);
                // The controller is replaced only when the item has a URL. setOldController lets
                // Fresco reuse the recycled cell's controller, and autoplay starts animated
                // images.
                if (!TextUtils.isEmpty(item.img_url)) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(item.img_url)
                            .setOldController(((SimpleImageView) views[1]).getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    ((SimpleImageView) views[1]).setController(controller);
                }
                _toTextView(views[2]).setText(item.main_title);
                views[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sign-in tile: logged-in users go to SignActivity, others to login first.
                        // The getActivity check skips the tap once the fragment is detached. Both
                        // the "qdyl" and "qbfl" comparisons are null-safe.
                        if ("qdyl".equals(item.link_url)) {
                            if (getActivity() != null) {
                                if (_isUserLogin()) {
                                    Intent intent = new Intent(HomePageFragment2.this.getActivity(), SignActivity.class);
                                    startActivity(intent, null);
                                } else {
                                    startActivityForFragment(UserLoginFragment.class, null);
                                }
                            }
                        } else if ("qbfl".equals(item.link_url)) {
                            startActivityForFragment(CategoryHomeFragment.class, null);
                        } else {
                            HomeEntity.gotoActivity(item, v.getContext());
                        }
                    }
                });
                return views[0];
            }
        });
    }

    private void initHotDaily(final HomeEntity2 homeEntity) {
        // The ticker is shown only if it was not hidden earlier and the stored flag is on. The
        // flag defaults to false, so with no stored value the section is hidden.
        if (isShowDaily && PreferenceManager.getBoolean(PreferenceManager.PreKey.b显示趣ing, false))

        {
            // TextSwitcher takes its two child TextViews from this factory, and they must exist
            // before setText is called.
            dailyTs.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setSingleLine(true);
                    textView.setClickable(false);
                    return textView;
                }
            });
            // With no topics, the switcher stays empty and no repeating task is started.
            if (!_Lists.isEmpty(homeEntity.hot_topic)) {
                dailyTs.setText(homeEntity.hot_topic.get(0).title);
                tick = 0;
                // Each run shows the topic at tick % size and then increments tick. With three
                // topics the indices go 0, 1, 2, 0, so the first run shows topic 0 again after the
                // initial setText.
                _setAutoPlayForResume(new Runnable() {
                    @Override
                    public void run() {
                        int index = tick++ % homeEntity.hot_topic.size();
                        // 点击事件
                        final String id = homeEntity.hot_topic.get(index).topic_id;
                        dailyTs.setText(homeEntity.hot_topic.get(index).title);
                        // The listener is rebound on every run so a tap opens the topic currently
                        // on screen. Before the first run, this code has set no click listener on
                        // the switcher.
                        dailyTs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_id", id);
                                startActivityForFragment(BBSDetailFragment.class, bundle);

                            }
                        });
                    }
                }, 5 * 1000);
            }
        } else

        {
            // Goes through hideDaily so the view and isShowDaily stay consistent.
            hideDaily();
        }

    }

    private void initShopping(final HomeEntity2 homeEntity) {
        // 设置剩余时长
        time = homeEntity.promotion_list.remaining_time;
        // Each run splits time into hours, minutes and seconds and then takes one second off. For
        // example, 3725 gives 1 h, 125 % 60 with 2 min, and 5 s, shown as 01:02:05. Once time
        // drops below zero, the labels keep their last values.
        _setAutoPlayForAlways(new Runnable() {
            @Override
            public void run() {
                if (time >= 0) {
                    long interval = time;
                    long hour = interval / 3600;
                    interval = interval % 3600;
                    long minute = interval / 60;
                    interval = interval % 60;
                    long second = interval;
                    // Values under 10 get a leading zero. Hours are not capped, so 100 hours shows
                    // as 100.
                    hourTv.setText(hour < 10 ? ("0" + hour) : String.valueOf(hour));
                    minuteTv.setText(minute < 10 ? ("0" + minute) : String.valueOf(minute));
                    secondTv.setText(second < 10 ? ("0" + second) : String.valueOf(second));
                    time--;
                }
            }
        }, 1 * 1000);
        _displayFrescoImage(homeEntity.promotion_list.img_url, shoppingImg);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForFragment(PromotionFragment.class, null);
            }
        });
        // The promotion block needs at least two ad_list entries: index 0 fills the top card and
        // index 1 fills the bottom card.
        topTitleTv.setText(homeEntity.promotion_list.ad_list.get(0).main_title);
        topSubTitleTv.setText(homeEntity.promotion_list.ad_list.get(0).subtitle);
        _displayFrescoImage(homeEntity.promotion_list.ad_list.get(0).img_url, topImg);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeEntity.gotoActivity(homeEntity.promotion_list.ad_list.get(0), getContext());
            }
        });
        bottomTitleTv.setText(homeEntity.promotion_list.ad_list.get(1).main_title);
        bottomSubTitleTv.setText(homeEntity.promotion_list.ad_list.get(1).subtitle);
        _displayFrescoImage(homeEntity.promotion_list.ad_list.get(1).img_url, bottomImg);
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeEntity.gotoActivity(homeEntity.promotion_list.ad_list.get(1), getContext());
            }
        });
    }

    private void initFloor(final HomeEntity2 homeEntity) {
        floorLst.setAdapter(new _BaseAdapter<HomeEntity2.OtherRecommend>(getActivity(), homeEntity.other_recommend_list) {

            @Override
            public int getViewTypeCount() {
                // Two row layouts are used, so the ListView hands back recycled rows only to rows
                // of the same kind.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // A floor with exactly five ads uses the grid layout, type 0. Any other count uses
                // the horizontal row of images, type 1.
                return homeEntity.other_recommend_list.get(position).ad_list.size() == 5 ? 0 : 1;
            }

            @Override
            public View getView(LayoutInflater inflater, final HomeEntity2.OtherRecommend otherRecommend, int position, View convertView, ViewGroup parent) {
                final Lib_BaseAdapter.ViewHolder viewHolder;
                if (getItemViewType(position) == 0) {
                    viewHolder = _getViewHolder2(R.layout.item_list_homepage_floor, convertView, parent);
                    AdapterView gv = (AdapterView) viewHolder.getView(R.id.gv_goods);
                    // Index 0 is the floor's header image, so the grid shows the remaining four
                    // ads through a subList view of ad_list.
                    List<HomeEntity.HomeItem> items = otherRecommend.ad_list.subList(1, otherRecommend.ad_list.size());
                    // A new inner adapter is set on the grid every time this row is bound.
                    gv.setAdapter(new _BaseAdapter<HomeEntity.HomeItem>(HomePageFragment2.this.getActivity(), items) {
                        @Override
                        public View getView(LayoutInflater inflater, final HomeEntity.HomeItem item, int position, View convertView, ViewGroup parent) {
                            Lib_BaseAdapter.ViewHolder floorVH = _getViewHolder2(R.layout.item_list_homepage_floor_item, convertView, parent);
                            floorVH.setText(R.id.tv_title, item.main_title);
                            // The price line is hidden with INVISIBLE rather than GONE, so cells
                            // keep the same height whether or not a price is present.
                            if (!TextUtils.isEmpty(item.goods_price)) {
                                floorVH.setText(R.id.tv_subTitle, item.goods_price);
                                floorVH.getView(R.id.tv_subTitle).setVisibility(View.VISIBLE);
                            } else {
                                floorVH.getView(R.id.tv_subTitle).setVisibility(View.INVISIBLE);
                            }
                            _displayFrescoImage(item.img_url, (SimpleImageView) floorVH.getView(R.id.img_ad));
                            floorVH.rootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HomeEntity.gotoActivity(item, getContext());
                                }
                            });
                            return floorVH.rootView;
                        }
                    });
                } else {
                    viewHolder = _getViewHolder2(R.layout.item_list_homepage_floor_2, convertView, parent);
                    LinearLayout llayout = (LinearLayout) viewHolder.getView(R.id.llayout_goods);
                    // Recycled rows still hold images from their previous floor, so those images
                    // are removed before this floor's images are added.
                    llayout.removeAllViews();
                    // The loop starts at 1 because ad_list entry 0 is the header image, which is
                    // set below for both row types.
                    for (int i = 1; i < otherRecommend.ad_list.size(); i++) {
                        SimpleImageView imageView = new SimpleImageView(getContext());
                        llayout.addView(imageView);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Each image is a third of the screen width with a 106:156 ratio. At
                        // 1080px wide that is 360 by 360 * 156 / 106 = 529px.
                        params.width = (getScreenWidth() / 3);
                        params.height = params.width * 156 / 106;
                        if (i >= 1) {
                            params.leftMargin = _Densitys.dip2px(getContext(), 1);
                        }
                        imageView.setLayoutParams(params);
                        _displayFrescoImage(otherRecommend.ad_list.get(i).img_url, imageView);
                        // Copied into a final local so the click listener can capture this loop
                        // index.
                        final int value = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeEntity.gotoActivity(otherRecommend.ad_list.get(value), getContext());
                            }
                        });
                    }
                }
                // This code is shared by both row types, so both layouts must contain
                // tv_floor_name, img_floor and rlayout_floor, and ad_list needs at least one
                // entry.
                viewHolder.setText(R.id.tv_floor_name, otherRecommend.main_title);
                _displayFrescoImage(otherRecommend.ad_list.get(0).img_url, (SimpleImageView) viewHolder.getView(R.id.img_floor));
                viewHolder.getView(R.id.img_floor).setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        HomeEntity.gotoActivity(otherRecommend.ad_list.get(0), getContext());
                    }
                });
                viewHolder.getView(R.id.rlayout_floor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The floor header opens its own target from type and link_url, separate
                        // from the ad behind the header image.
                        HomeEntity.gotoActivity(otherRecommend.type, otherRecommend.link_url, getContext());
                    }
                });
                return viewHolder.rootView;
            }
        });

    }

    private void initRecommend(HomeEntity2 homeEntity) {
        goodsGv.setAdapter(new _BaseAdapter<HomeEntity1.Goods>(
                getActivity(), homeEntity.product_recommendation) {
            @Override
            public View getView(LayoutInflater inflater, final HomeEntity1.Goods item, int position, View convertView,
                                ViewGroup parent) {
                // views[1] to views[3] correspond to iv_image, tv_name and tv_price in the order
                // passed; views[0] is the cell root.
                View[] views = _getViewHolder(inflater, convertView, parent,
                        R.layout.item_shopcar_foot, R.id.iv_image, R.id.tv_name,
                        R.id.tv_price);
                _toTextView(views[2]).setText(item.goods_name);
                // The price is shown as a currency sign followed by app_price formatted by
                // _toPrice.
                _toTextView(views[3]).setText("¥" + _toPrice(item.app_price));
                _displaySimpleFrescoImage(item.img_url, (SimpleImageView) views[1]);
                views[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the goods id as text, the special id and
                        // special type as a two-element string array, and the attribute as an int.
                        bundle.putString("extra_id", String.valueOf(item.goods_id));
                        bundle.putStringArray("extra_Strings", new String[]{item.special_id, String.valueOf(item.special_type)});
                        // goods_attr must be a decimal integer string, or Integer.parseInt throws
                        // NumberFormatException inside this click handler.
                        bundle.putInt("extra_Integer", Integer.parseInt(item.goods_attr));
                        startActivityForFragment(GoodsDetailRootFragemet.class, bundle);
                    }
                });
                return views[0];
            }
        });
    }

    /**
     * ButterKnife sends clicks from these three views here, and the view ID selects the screen to
     * open.
     */
    @OnClick({R.id.tv_category, R.id.tv_search_title, R.id.tv_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_category:
                // The category button also records a statistics event before opening its screen.
                StatService.onEvent(getActivity(), "homeTopCategory", "首页顶部左侧--分类");
                startActivityForFragment(CategoryHomeFragment.class, null);
                break;
            case R.id.tv_search_title:
                startActivityForFragment(SearchHomeFragment.class, null);
                break;
            case R.id.tv_service:
                startActivityForFragment(HelpFragment.class, null);
                break;
        }
    }

    /**
     * 显示首页的活动广告图
     *
     * @param homeEntity
     */
    private void showHomeBanner(HomeEntity2 homeEntity) {
        // Only the first pop_layer item is used; nothing happens when the list is null or empty.
        if (homeEntity.pop_layer != null && homeEntity.pop_layer.size() > 0) {
            final HomeEntity.HomeItem item = homeEntity.pop_layer.get(0);
            // The URL of the last popup image shown is stored, so a given image appears once and a
            // different URL triggers the popup again.
            String url = PreferenceManager.getString(PreferenceManager.PreKey.s首页广告图, "");
            // 如果是同一张图片就不再显示了
            if (!url.equals(item.img_url)) {

                // Inflated without a parent; the MATCH_PARENT sizes below make the popup cover the
                // whole window.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_home_banner, null, false);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                SimpleImageView iv = (SimpleImageView) contentView.findViewById(R.id.iv_image);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the ad also dismisses the popup.
                        HomeEntity.gotoActivity(item, v.getContext());
                        popupWindow.dismiss();
                    }
                });
                _displayFrescoImage(item.img_url, iv);
                contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Outside touches are not set to dismiss the popup; here it closes through the
                // close button or after a tap on the image.
                popupWindow.setOutsideTouchable(false);
                // Shown after a one-second delay, and only while the fragment is attached and the
                // root view has a window token, which showAtLocation needs. The URL is saved only
                // at that point, so a skipped showing is tried again the next time.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (rootView.getWindowToken() != null) {
                                PreferenceManager.putString(PreferenceManager.PreKey.s首页广告图, item.img_url);
                                popupWindow.showAtLocation(rootView, Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        }
                    }
                }, 1000);
            }
        }
    }


    /**
     * Public so other code can hide the ticker. The null check covers calls made before the views
     * are bound, and the cleared flag makes a later initHotDaily hide the section as well.
     */
    public void hideDaily() {
        if (dallyLLayout != null) {
            dallyLLayout.setVisibility(View.GONE);
        }
        isShowDaily = false;
    }
}
