/*
 * Loads the coupons for an order through LoadData.Api.订单可用的优惠券 with params and shows them in two
 * tabs: usable coupons (including free-shipping ones) and unusable ones. A code typed into
 * edit_code is redeemed through a second LoadData, and the returned coupon goes to the top of the
 * tab its status selects. The pager adapter creates the tab fragments lazily and keeps them in
 * fields, so redemption and onDestroyView can reach them. When the view is destroyed, a coupon
 * selected in the usable tab is sent as a local broadcast, together with the number of usable
 * coupons.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.CouponAdapter;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CouponCountEntity;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.MyCouponsEntity;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadingHelper;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;
import com.selsaza.core.utils._Uris;

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponFragment extends _BaseFragment {
    /**
     * Action of the local broadcast sent from onDestroyView. Receivers read a CouponCountEntity
     * from extra_Serializable.
     */
    public static final String RECIVER_ACTION = "com.solvotra.cc.Coupon";
    @BindView(com.solvotra.chunxiao.R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.edit_code)
    public EditText text;
    /**
     * Value taken from extra_id and passed on to the usable tab's adapter.
     */
    private String id = null;
    @BindView(R.id.layout_content)
    View contentView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private CouponUsableFragment usableFragment;
    private CouponUnableFragment unableFragment;
    /**
     * The bonus_list from the first load. Its size becomes the broadcast count, and if it is null
     * or empty nothing is broadcast.
     */
    private List<CouponsEntity> useData = null;
    private String params;
    private LoadData<CouponsEntity> exchange;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shopping_mycoupon, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments must be set. extra_id may be absent and stay null, while extra_String defaults
        // to an empty params string that both requests send.
        id = getArguments().getString("extra_id");
        params = getArguments().getString("extra_String", "");
        LoadData<MyCouponsEntity> loadData = new LoadData<>(LoadData.Api.订单可用的优惠券, this);
        // LoadingHelper is given contentView and the request. On success, initView builds the
        // pager from the response data.
        loadData._setOnLoadingListener(new LoadingHelper<MyCouponsEntity>(contentView, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> httpRequest, HttpResult<MyCouponsEntity> httpResult) {
                initView(httpResult.getData());
            }
        });
        loadData._loadData(params);
        exchange = new LoadData<>(LoadData.Api.兑换优惠劵, this);
        exchange._setOnLoadingListener(new SimpleLoadListener<CouponsEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<CouponsEntity> t) {
                super.onLoadComplete(api, request, t);
                _showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
                // Status 1 puts the coupon in the usable tab and any other value puts it in the
                // unusable tab. addItem uses the adapter, so that tab's view must already exist.
                if (t.getData().status == 1) {
                    usableFragment.addItem(t.getData());
                } else {
                    unableFragment.addItem(t.getData());
                }
                // The input is cleared only on success, so after an error the code stays for
                // editing.
                text.getText().clear();
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<CouponsEntity> t, boolean isApiError, String errorMessage) {
                _showToastForBig(CustomToast.ToastStyle.Warn, errorMessage);
            }
        });
        return rootView;
    }

    private void initView(final MyCouponsEntity couponsEntity) {
        useData = couponsEntity.bonus_list;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                _BaseFragment fragment;
                // Position 0 is the usable tab. It is filled once, and later calls reuse the same
                // fragment.
                if (position == 0) {
                    if (usableFragment == null) {
                        usableFragment = new CouponUsableFragment();
                        usableFragment.setData(id, couponsEntity.bonus_list);
                        usableFragment.setFreeData(couponsEntity.free_shipping_bonus_list);
                    }
                    fragment = usableFragment;
                } else {
                    if (unableFragment == null) {
                        unableFragment = new CouponUnableFragment();
                        unableFragment.setData(couponsEntity.invalid_bonus_list);
                    }
                    fragment = unableFragment;
                }
                return fragment;
            }

            // A pager restored with its tabs reuses their fragments without calling getItem, so
            // the fields are taken from what it hands back.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) {
                    usableFragment = (CouponUsableFragment) fragment;
                } else {
                    unableFragment = (CouponUnableFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles show counts from the loaded lists. For example, three usable coupons give
                // 可使用(3).
                return position == 0 ? "可使用(" + _Lists.size(couponsEntity.bonus_list) + ")" :
                        "不可用(" + _Lists.size(couponsEntity.invalid_bonus_list) + ")";
            }
        });
        // Linked after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick({R.id.tv_exchange})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_exchange:
                // The keyboard is hidden 100 ms later, whether or not a code was entered.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) v.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }, 100);

                String str = text.getText().toString();
                // An empty code shows a toast and sends no request.
                if (TextUtils.isEmpty(str)) {
                    _showToast("请输入优惠码！");
                    break;
                }
                // Sends the code along with the same params used by the first load.
                exchange._loadData(str, params);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Broadcasts only when the first load returned usable coupons and the usable tab was
        // built. For example, five usable coupons with one chosen give count 5 and that coupon.
        if (useData != null && useData.size() > 0 && usableFragment != null) {
            Intent in = new Intent();
            CouponCountEntity entity = new CouponCountEntity();
            entity.count = useData.size();
            // usableFragment is set when the pager first builds or restores tab 0.
            entity.coupon = usableFragment.getSelItem();
            if (entity.coupon != null) {
                in.putExtra("extra_Serializable", entity);
                in.setAction(RECIVER_ACTION);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                localBroadcastManager.sendBroadcast(in);
            }
        }
        // super runs last, after the selection has been read from the child fragment.
        super.onDestroyView();
    }

    /**
     * Tab of usable coupons. setData and setFreeData must be called before its view is created,
     * because onCreateView hands both lists to the adapter.
     */
    public static class CouponUsableFragment extends _BaseFragment {
        private String id;
        private ListView mListView;
        private CouponAdapter adapter;
        private List<CouponsEntity> data;
        private List<CouponsEntity> freeData;

        public void setData(String id, List<CouponsEntity> data) {
            this.id = id;
            this.data = data;
        }

        public void setFreeData(List<CouponsEntity> data) {
            // Marks each free-shipping coupon with isBaoYouQuan before storing the list. A null or
            // empty list is stored unchanged.
            if (!_Lists.isEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).isBaoYouQuan = true;
                }
            }
            this.freeData = data;
        }

        public void addItem(CouponsEntity entity) {
            // Inserts at the top of the list. The adapter only exists after onCreateView, so this
            // needs the view to have been created.
            adapter._addItemToUpdate(0, entity);
        }

        public CouponsEntity getSelItem() {
            return adapter.getSelItem();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_list, container, false);
            mListView = (ListView) rootView.findViewById(R.id.listView);
            // The adapter gets 2 and the id here, while the unusable tab passes only 3.
            mListView.setAdapter(adapter = new CouponAdapter(2, id));
            // The empty image is set up only when the regular list is empty. The free-shipping
            // list is not part of this check.
            if (_Lists.isEmpty(data)) {
                mListView.setEmptyView(rootView.findViewById(R.id.layout_empty));
                SimpleImageView imageView = (SimpleImageView) rootView.findViewById(R.id.iv_empty);
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(_Uris.fromResource(inflater.getContext(), R.drawable.empty_coupon))
                        .setOldController(imageView.getController())
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(draweeController);
            }
            // Regular coupons come first, and the free-shipping coupons are appended after them.
            adapter._setItemToUpdate(data);
            adapter._addItemToUpdate(freeData);
            return rootView;
        }
    }

    /**
     * Tab of unusable coupons. setData must be called before its view is created.
     */
    public static class CouponUnableFragment extends _BaseFragment {
        private ListView mListView;
        private _BaseAdapter<CouponsEntity> adapter;
        private List<CouponsEntity> data;

        public void setData(List<CouponsEntity> data) {
            this.data = data;
        }

        public void addItem(CouponsEntity entity) {
            // Same top insertion as in the usable tab. Redeemed coupons whose status is not 1 land
            // here.
            adapter._addItemToUpdate(0, entity);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_list, container, false);
            mListView = (ListView) rootView.findViewById(R.id.listView);
            mListView.setAdapter(adapter = new CouponAdapter(3));
            if (_Lists.isEmpty(data)) {
                mListView.setEmptyView(rootView.findViewById(R.id.layout_empty));
                SimpleImageView imageView = (SimpleImageView) rootView.findViewById(R.id.iv_empty);
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(_Uris.fromResource(inflater.getContext(), R.drawable.empty_coupon))
                        .setOldController(imageView.getController())
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(draweeController);
            }
            adapter._setItemToUpdate(data);
            return rootView;
        }
    }
}
