/*
 * Shows one product's detail screen. A ViewPager holds a goods page, a detail page and, unless the
 * channel name contains "xiaomi", a comments page. The top bar fades between two layouts as the
 * goods page scrolls, and the screen also has a cart badge, a favorite toggle and buy or
 * add-to-cart buttons. Taps go to GoodsHomePagePresenter, whose results come back through the
 * GoodsHomePageView callbacks. The goods entity only arrives through imageLoadSuccess from the
 * goods page, and isBuyAction carries the last purchase tap into the later callbacks.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.listener.GoodsHomePageListener;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.categorys.fragment.CategoryHomeFragment;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsHomePagePresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsHomePageView;
import com.lordenor.qwapp.ui.user.BrowserHistoryFragment;
import com.lordenor.qwapp.ui.user.HelpFragment;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.ui.user.UserLoginFragment;
import com.lordenor.qwapp.util.AddCarAnimUtil;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.BadgeView;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.CustomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts at once as the presenter's view, the goods page's listener and page listener, and the host
 * activity's key listener, so callbacks from all four sources land here.
 */
public class GoodsDetailRootFragemet extends _BaseFragment implements GoodsHomePageView, GoodsHomePageListener, CommonActivity.IKeyDownListener, GoodsHomePageFragment.IPageListener {

    /**
     * Set only in imageLoadSuccess; it stays null until the goods page has loaded, so most
     * handlers that read it check for null first.
     */
    protected GoodsDetailEntity en;
    public @BindView(R.id.tv_goBuy)
    TextView goBuyTv;
    public @BindView(R.id.tv_favorite)
    TextView favoriteTv;
    public @BindView(R.id.rlayout_favorite)
    RelativeLayout favoriteRLayout;
    public @BindView(R.id.tv_addCar)
    TextView addCarBtn;
    public @BindView(R.id.tab_indicator)
    TabLayout tabLayout;
    public @BindView(R.id.float_view)
    SimpleImageView adIv;
    /**
     * These two views use ids from a second R class, and the same cart id appears in the OnClick
     * switch, so both places must change together.
     */
    public @BindView(com.solvotra.chunxiao.R.id.iv_move)
    SimpleImageView moveIv;
    public @BindView(com.solvotra.chunxiao.R.id.iv_shopcar)
    ImageView shopcarIv;
    @BindView(R.id.view_line)
    public View lineView;
    /**
     * Badge drawn over the cart icon; created in initCartNum and refreshed from the stored cart
     * count.
     */
    private BadgeView shopCarNum;
    public @BindView(R.id.vp_content)
    ViewPager viewPager;
    public @BindView(R.id.tv_detail)
    TextView detailTv;
    public @BindView(R.id.rlayout_nor_top)
    RelativeLayout norTopLayout;
    public @BindView(R.id.rlayout_white_top)
    RelativeLayout whiteTopLayout;
    private GoodsHomePagePresenter presenter;
    /**
     * Order matters: index 0 is goods, 1 is detail and 2 is comments, matching the cases in
     * onPageSelected.
     */
    private ArrayList<Item> fragments = new ArrayList<>();
    /**
     * True after a "buy now" tap, false after "add to cart"; showGoodsAttrsSelect,
     * addShopCarSuccess and onActivityResult read it later, so they assume it still reflects the
     * most recent tap.
     */
    private boolean isBuyAction = false;
    private PopupWindow morePopupWindow;
    private GoodsHomePageFragment goodsFragment;
    /**
     * Built from moveIv and shopcarIv at the end of initView and run only after a successful add
     * to cart.
     */
    private AddCarAnimUtil addCarAnimUtil = null;
    /**
     * Opacity of the white top bar, kept between 0 and 1 by onScroll and reapplied whenever page 0
     * is selected again.
     */
    private float topLayoutAlpha = 0f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_root, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {

        // The white bar starts hidden, so the normal bar shows until the goods page is scrolled.
        whiteTopLayout.setAlpha(0);

        // The presenter is attached here, before any button can be tapped, so click handlers can
        // call it without a null check.
        presenter = new GoodsHomePagePresenter(getActivity(), getArguments());
        presenter.attachView(this);

        // The goods page registers this fragment as both its listener and its page listener;
        // imageLoadSuccess, prePage, nextPage and onScroll are reached through it.
        goodsFragment = new GoodsHomePageFragment();
        goodsFragment.setArguments(getArguments());
        goodsFragment.setListener(this);
        goodsFragment.setPageListener(this);
        GoodsDetailSecondFragment goodsSecFragment = new GoodsDetailSecondFragment();
        goodsSecFragment.setArguments(getArguments());
        GoodsCommentListFragment goodsCommentFragment = new GoodsCommentListFragment();
        // The flag is put into the arguments before they are handed to the comment page, so that
        // page receives isShowTitle=false.
        getArguments().putBoolean("isShowTitle", false);
        goodsCommentFragment.setArguments(getArguments());

        fragments.add(new Item("商品", goodsFragment));
        fragments.add(new Item("详情", goodsSecFragment));
        // When the comment tab is left out, the adapter reports two pages and case 2 in
        // onPageSelected never runs.
        if (!Canstants.CHANNEL_NAME.contains("xiaomi")) {
            fragments.add(new Item("评价", goodsCommentFragment));
        }
        // The adapter reads the fragments list directly, so the list has to be filled before
        // setAdapter is called.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position).fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).title;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the scroll-driven fade; pages 1 and 2 force the white bar fully
                // on. Example: if the goods page had scrolled to alpha 0.4, returning to it shows
                // the white bar at 0.4 and the normal bar at 0.6.
                switch (position) {
                    case 0:
                        StatService.onEvent(getContext(), "detailOfGoods", "详情页-商品");
                        whiteTopLayout.setAlpha(topLayoutAlpha);
                        norTopLayout.setAlpha(1 - topLayoutAlpha);
                        break;
                    case 1:
                        StatService.onEvent(getContext(), "detailOfDetail", "详情页-详情");
                        whiteTopLayout.setAlpha(1);
                        norTopLayout.setAlpha(0);
                        break;
                    case 2:
                        StatService.onEvent(getContext(), "detailOfComment", "详情页-评价");
                        whiteTopLayout.setAlpha(1);
                        norTopLayout.setAlpha(0);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers every page, so no page is destroyed and recreated while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);


        // At this point en is still null, so the popup starts with the Help entry; the more button
        // rebuilds it later so the share entry can appear.
        initMorePopupWindow();
        // Stays disabled until imageLoadSuccess supplies goods_info, which the favorite handler
        // needs.
        favoriteRLayout.setEnabled(false);

        initCartNum();
        addCarAnimUtil = new AddCarAnimUtil(moveIv, shopcarIv, getContext());
    }


    private void initCartNum() {
        shopCarNum = new BadgeView(getActivity());
        shopCarNum.setTargetView(shopcarIv);
        shopCarNum.setTextSize(8);
        shopCarNum.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        shopCarNum.setBadgeMargin(0, 13, 0, 0);

        updateCarNum();
    }

    /**
     * Reads the stored cart count. Zero hides the badge, and any other value is shown as text.
     */
    private void updateCarNum() {
        int carNum = PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0);
        if(carNum != 0){
            shopCarNum.setVisibility(View.VISIBLE);
            shopCarNum.setText("" + carNum);
        }else{
            shopCarNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up count changes made on other screens while this one was
        // hidden.
        updateCarNum();
    }

    @OnClick({R.id.iv_more, com.solvotra.chunxiao.R.id.iv_shopcar, R.id.tv_goBuy, R.id.tv_addCar, R.id.iv_kefu,
            R.id.rlayout_favorite})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // The popup is rebuilt on every tap so that its help or share entry reflects
                // whether en has loaded yet.
                initMorePopupWindow();
                morePopupWindow.showAsDropDown(v);
                break;
            case com.solvotra.chunxiao.R.id.iv_shopcar:
                StatService.onEvent(v.getContext(), "detailToShop", "详情页-去购物车");
                // Opens the cart with a circular reveal from the tapped icon; the cast requires
                // the host activity to be a BaseActivity.
                CircularRevealActivity.startCircularRevealFragment((BaseActivity) getActivity(), v, ShoppingCarFragment.class);
                break;
            case R.id.tv_goBuy:
                StatService.onEvent(getContext(), "goodsDetailBuy", "详情页-立即购买");
                isBuyAction = true;
                // The outcome comes back through the view callbacks below: gotoLoginPage,
                // showGoodsAttrsSelect, addShopCarSuccess or addShopCarError.
                presenter.addShoppingCar(isBuyAction);
                break;
            case R.id.tv_addCar:
                StatService.onEvent(getContext(), "goodsDetailAdd", "详情页-加入购物车");
                isBuyAction = false;
                presenter.addShoppingCar(isBuyAction);
                break;
            case R.id.iv_kefu:
                StatService.onEvent(v.getContext(), "detailToServicer", "详情页-客服");
                initOnlineService();
                break;
            case R.id.rlayout_favorite:
                StatService.onEvent(getContext(), "goodsDetailCollect", "详情页-收藏");
                // Only the value 2 triggers an add. Any other value is treated as collected and
                // deletes by collection_id, which showAddCollectionSuccess keeps current.
                if (en != null && en.goods_info != null) {
                    if (en.goods_info.is_collection ==2) {
                        presenter.addCollection(Integer.valueOf(en.goods_info.goods_id));//1已收藏 2未收藏
                    } else {
                        presenter.deleteCollection(en.goods_info.collection_id);
                    }
                }
                break;
        }
    }

    private void initMorePopupWindow() {
        // Each call builds a fresh window and drops the previous one.
        morePopupWindow = new PopupWindow();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.popup_top_more, null, false);
        morePopupWindow.setContentView(root);
        morePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setOutsideTouchable(false);
        morePopupWindow.setFocusable(true);


        root.findViewById(R.id.rlayout_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity and removes every activity above
                // it in the task.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("extra_Integer", 0);
                startActivity(in);
                morePopupWindow.dismiss();
            }
        });
        if ("cx_quwang".contains("youxie")){
            root.findViewById(R.id.rlayout_category).setVisibility(View.GONE);
            root.findViewById(R.id.v_line_category).setVisibility(View.GONE);
        }
        root.findViewById(R.id.rlayout_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForFragment(CategoryHomeFragment.class, null);
                morePopupWindow.dismiss();
            }
        });
        root.findViewById(R.id.rlayout_online_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOnlineService();

                morePopupWindow.dismiss();
            }
        });
        root.findViewById(R.id.rlayout_browser_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForFragment(BrowserHistoryFragment.class, null);
                morePopupWindow.dismiss();
            }
        });
        root.findViewById(R.id.rlayout_phone_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                StatService.onEvent(v.getContext(), "callPhone", "客服电话");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call itself.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        });

        // The share entry needs loaded goods, a configured WeChat app id and a non-empty xcx_id;
        // otherwise the same view becomes the Help entry.
        if (en != null && !Canstants.APP_ID_WERXIN.isEmpty() && !en.xcx_id.isEmpty()) {
            ((TextView) root.findViewById(R.id.rlayout_help)).setText("分享到微信");
            root.findViewById(R.id.rlayout_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    if (goodsFragment != null) {
                        goodsFragment.shareToWeChat();
                    }
                }
            });
        } else {
            ((TextView) root.findViewById(R.id.rlayout_help)).setText("帮助");
            root.findViewById(R.id.rlayout_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    startActivityForFragment(HelpFragment.class, null);
                }
            });
        }
    }

    /**
     * Passes the whole goods entity to the service screen; without it the user gets a toast saying
     * the goods info could not be loaded.
     */
    private void initOnlineService() {
        if (en != null) {
            Bundle b = new Bundle();
            b.putSerializable("extra_Serializable", en);
            startActivityForFragment(OnlineServiceFragment.class, b);
        } else {
            _showToast("获取商品信息失败");
        }
    }

    @Override
    public void imageLoadSuccess(View view, GoodsDetailEntity entity) {
        this.en = entity;
        presenter.setGoodsEntity(entity);
        favoriteRLayout.setEnabled(true);
        setFavorite(en.goods_info.is_collection == 1);

        _displayFrescoImage(en.goods_gallery.get(0), moveIv);

        if (en.goods_info.deposit != 0) {
            // The cast truncates the deposit. Example: a deposit of 99.5 gives the label
            // "订金(¥99)", and the add-to-cart button now stands for paying the deposit.
            addCarBtn.setText("订金(¥" + (int) (en.goods_info.deposit) + ")");
            goBuyTv.setText("全额购买");
        }
        initFloatView();
    }

    private void initFloatView() {
        // The ad view is made visible and clickable only when the entity carries a float ad.
        if (en.goods_float_ad != null) {
            adIv.setVisibility(View.VISIBLE);
            adIv.setImageURI(en.goods_float_ad.img_url);
            adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.onEvent(v.getContext(), "detailToAd", "详情页-浮动广告位");
                    HomeEntity.gotoActivity(en.goods_float_ad.type, en.goods_float_ad.link_url, en.goods_float_ad.type_name, getContext());
                }
            });
        }
    }


    @Override
    public void updateAddCarTv() {
        // Replaces the buy button's label, including the "全额购买" text set for deposit goods.
        goBuyTv.setText("立即抢购");
    }

    @Override
    public void timeOver() {
        // Disables both purchase buttons; nothing in this class enables them again.
        addCarBtn.setEnabled(false);
        goBuyTv.setEnabled(false);
    }

    @Override
    public void loadError(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops presenter results from reaching views that have already been destroyed.
        if (presenter != null) { presenter.detachView();}
    }

    @Override
    public void showProgress() { showProgressDialog(false);  }

    @Override
    public void hideProgress() { dismissDialog();  }

    @Override
    public void gotoLoginPage() { _showToast("抢购请先登录"); startActivityForFragment(UserLoginFragment.class, null); }

    @Override
    public void showGoodsAttrsSelect(final GoodsPropertyEntity entity) {
        // Routes the chosen spec. For a deposit item reached through the add button it opens
        // deposit payment; buy now, or any item without a deposit, goes to addShopCar with type 2
        // or 1. A null item means no spec was picked: the deposit path then uses a count of 1, and
        // the cart path sends an empty attr id with the chosen count.
        CustomDialog.createBottomSelectDialog(getActivity(), entity.standard, en, new CustomDialog.ListSingleSelectLister() {
            @Override
            public void OnSingleSelectListener(Object object, int count) {
                GoodsPropertyEntity.Item item = (GoodsPropertyEntity.Item) object;
                if (en.goods_info.deposit != 0 && !isBuyAction) {
                    if (item != null) {
                        depositBuy(item.attr_value, item.attr_price, count, item.goods_attr_id);
                    } else {
                        depositBuy(null, null, 1, null);
                    }
                } else {
                    if (item != null) {
                        presenter.addShopCar(item.goods_attr_id, count, isBuyAction ? 2 : 1);//1：加入购物车；2：立即购买
                    } else {
                        presenter.addShopCar("", count, isBuyAction ? 2 : 1);//1：加入购物车；2：立即购买
                    }
                }
            }
        });
    }

    @Override
    public void addShopCarSuccess(String msg, ShoppingListEntity.ShopEntity  bean) {
        JSONObject good = new JSONObject();
        try {
            good.put("货号", en.goods_info.goods_sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Add to cart marks the activity result OK and shows a toast. Buy now wraps the returned
        // shop entry in a one-item list and opens the order screen with its total amount and
        // extra_Integer set to 2.
        if (!isBuyAction) {
            getActivity().setResult(Activity.RESULT_OK);
            _showToastForBig(CustomToast.ToastStyle.Success, msg);
        } else {
            ArrayList<ShoppingListEntity.ShopEntity> list = new ArrayList<>();
            list.add(bean);
            Bundle b = new Bundle();
            b.putDouble("extra_double",bean.total_amount);
            b.putSerializable("extra_Serializable", list);
            b.putInt("extra_Integer", 2);
            startActivityForFragment(OrderFragment.class, b);
        }
        // The stored count grows by one per successful call, not by the quantity. Example: stored
        // 3, and adding 5 pieces makes it 4.
        int carCount = PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0);
        PreferenceManager.putInt(PreferenceManager.PreKey.i购物车商品数, ++carCount);
        updateCarNum();
        // The flying animation plays only for add to cart, since buy now has already left for the
        // order screen.
        if(!isBuyAction){
            addCarAnimUtil.init(0);
        }
    }

    @Override
    public void addShopCarError(String errorMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errorMsg);
    }

    @Override
    public void showAddCollectionSuccess(String collectionId, String msg) {
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
        setFavorite(true);
        if (en != null && en.goods_info != null) {
            // Keeps the new id so the next favorite tap can delete it; Integer.valueOf throws
            // NumberFormatException if the id is not numeric.
            en.goods_info.collection_id = Integer.valueOf(collectionId);
        }
    }

    /**
     * Picks the filled or empty icon and sets its bounds, which setCompoundDrawables needs because
     * it uses the drawable's own bounds. It then writes 1 or 2 into is_collection, so the next tap
     * in OnClick takes the opposite action.
     */
    private void setFavorite(boolean isFavorite) {
        Drawable drawable = null;
        if (isFavorite) {
            drawable = getResources().getDrawable(R.drawable.tv_goods_fav);
        } else {
            drawable = getResources().getDrawable(R.drawable.tv_goods_unfav);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        favoriteTv.setCompoundDrawables(null, drawable, null, null);
        en.goods_info.is_collection = isFavorite ? 1 : 2;
    }

    @Override
    public void showAddCollectionError(String errorMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errorMsg);
    }

    @Override
    public void showDeleteCollectionSuccess(String msg) {
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
        setFavorite(false);
    }

    @Override
    public void showDeleteCollectionError(String errorMsg) {
        _showToastForBig(CustomToast.ToastStyle.Error, errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 173 returns a spec string and a count, with the count defaulting to 1 when
            // absent; the cart type again comes from isBuyAction.
            case 173:
                if (resultCode == Activity.RESULT_OK) {
                    String spec = data.getStringExtra("extra_String");
                    int count = data.getIntExtra("extra_Integer", 1);
                    presenter.addShopCar(spec, count, isBuyAction ? 2 : 1);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, while other keys return false so the host activity handles
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return backAction();
        }
        return false;
    }

    private boolean backAction() {
        // When the goods page is in its SECOND_PROMPT state, back scrolls it to the top instead of
        // leaving the screen.
        if (goodsFragment != null && goodsFragment.getType() == GoodsDetailFragment.PromptType.SECOND_PROMPT) {
            goodsFragment.gotoTop();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        return true;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        StatService.onEvent(view.getContext(), "detailReturn", "详情页-返回");
        // The return value is only needed by onKeyDown, so it is ignored here.
        backAction();
    }

    /**
     * Pairs a tab title with its page for the adapter.
     */
    static class Item {
        public String title;
        public Fragment fragment;

        public Item(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    @Override
    public void prePage() {
        Animation topIn = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        Animation bottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        topIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tabLayout.setVisibility(View.VISIBLE);
                detailTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tabLayout.startAnimation(topIn);
        detailTv.startAnimation(bottomOut);
    }

    @Override
    public void nextPage() {
        // Mirror of prePage: the tab strip slides out and the detail label slides in, and the
        // visibility swap waits for topOut to end.
        Animation topOut = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
        Animation bottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);

        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tabLayout.setVisibility(View.GONE);
                detailTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tabLayout.startAnimation(topOut);
        detailTv.startAnimation(bottomIn);
    }

    @Override
    public void depositBuy(String goods_spec_name, String goods_attr_price, int goods_number, String  goods_attr_id) {
        // Opens deposit payment with the entity and a four-element array in a fixed order: spec
        // name, price, count and attr id. The spec, price and id may be null when no spec was
        // chosen.
        Bundle b = new Bundle();
        b.putSerializable("extra_Serializable", en);
        b.putStringArray("extra_Strings", new String[]{goods_spec_name, goods_attr_price, String.valueOf(goods_number),goods_attr_id});
        startActivityForFragment(DepositPayFragment.class, b);
    }

    @Override
    public void onScroll(int x, int y, int oldx, int oldy) {
        // Alpha is y divided by the screen width minus 50dp in pixels. Example: a width of 1080
        // with 50dp at 150px gives a divisor of 930, so y=465 gives 0.5 for each bar, and any y
        // from 930 up is clamped to 1.
        topLayoutAlpha = (float) y / (_getFullScreenWidth() - UnitUtils.dip2px(getContext(), 50));
        if (topLayoutAlpha > 1) {
            topLayoutAlpha = 1;
        }
        whiteTopLayout.setAlpha(topLayoutAlpha);
        norTopLayout.setAlpha(1 - topLayoutAlpha);
    }
}
