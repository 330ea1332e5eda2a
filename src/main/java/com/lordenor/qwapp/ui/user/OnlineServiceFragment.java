/*
 * Runs the customer-service chat screen on top of ChatFragment and adds app-specific behaviour to
 * it. When the view is created it registers itself as the bottom-menu listener, sets the title and
 * shows a product card if one was passed in. It also sends the logged-in user's nickname, birthday
 * and sex as chat attributes. Taps on goods, topic or daily cards open the matching detail screen.
 * An order picked from the order list comes back through onActivityResult and is posted as a text
 * message. Every screen it opens is a fragment class hosted in CommonActivity.
 */
package com.lordenor.qwapp.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.solvotra.permission.DeniedAction;
import com.solvotra.permission.RuntimeRationale;
import com.quanetix.domain.ServiceMessageEntity;
import com.quanetix.ui.ChatFragment;
import com.quanetix.ui.EaseChatFragment;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.OrderListEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.widget.dialog.CustomDialog;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceFragment extends ChatFragment implements EaseChatFragment.BottomMenusListener {

    /**
     * Argument key for an id; showMessageDetail writes its ids under this same "extra_id" literal.
     */
    public static final String _EXTRA_String_ID = "extra_id";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener is registered before super.onViewCreated runs, so the menu callbacks
        // overridden below are in place during the base setup.
        setBottomMenusListener(this);
        //设置状态栏为白色
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super.onViewCreated has finished the base chat view setup.
        initTopTitle();
        // 初始化商品信息
        initProductData();
    }


    private void initTopTitle() {
        topTitleTv.setText("客服");
    }


    /**
     * Returns null when no user is logged in or when building the JSON fails. For birthday b and
     * sex 2, description becomes "生日" + b + "\n2".
     */
    @Override
    protected JSONObject getUserAttrJson() {
        UserInfoEntity entity = UserManager.getInstance().getUserInfo();
        if (entity != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("userNickname", entity.info.other_name);
                // A missing birthday is sent as an empty value.
                json.put("description", "生日".concat(entity.info.birthday != null ? entity.info.birthday : "").concat("\n").concat(String.valueOf(entity.info.sex)));
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 跳转引信息详情
     */
    @Override
    protected void showMessageDetail(Object object) {
        // Each known card type puts its id under "extra_id" and opens its own detail fragment. Any
        // other object type is ignored.
        if (object instanceof ServiceMessageEntity.GoodInfo) {
            ServiceMessageEntity.GoodInfo goodInfo = (ServiceMessageEntity.GoodInfo) object;
            Bundle data = new Bundle();
            data.putString("extra_id", goodInfo.goods_id);
            startActivityForFragment(GoodsDetailRootFragemet.class, data);
        } else if (object instanceof ServiceMessageEntity.TopicInfo) {
            ServiceMessageEntity.TopicInfo topicInfo = (ServiceMessageEntity.TopicInfo) object;
            Bundle data = new Bundle();
            data.putString("extra_id", topicInfo.topic_id);
            startActivityForFragment(TopicWebFragment.class, data);
        } else if (object instanceof ServiceMessageEntity.DailyInfo) {
            ServiceMessageEntity.DailyInfo dailyInfo = (ServiceMessageEntity.DailyInfo) object;
            Bundle data = new Bundle();
            data.putString("extra_id", dailyInfo.daily_id);
            startActivityForFragment(DailyDetailFragment.class, data);
        }
    }

    /**
     * Shows a product card only when the arguments hold a GoodsDetailEntity with goods_info under
     * "extra_Serializable". Otherwise nothing is shown.
     */
    private void initProductData() {
        Bundle arguments = getArguments();
        if (arguments.containsKey("extra_Serializable")) {
            GoodsDetailEntity en = (GoodsDetailEntity) arguments.getSerializable("extra_Serializable");
            if (en != null && en.goods_info != null) {
                GoodsDetailEntity.GoodsInfo info = en.goods_info;
                // The image is the first gallery entry, or null when the gallery is null or empty.
                // app_price is parsed from its string form into a double.
                showProductData(info.goods_name,
                        en.goods_gallery != null && en.goods_gallery.size() > 0 ? en.goods_gallery.get(0) : null,
                        en.goods_info.easemob_url,
                        info.goods_sn,
                        Double.parseDouble(info.app_price));
            }
        }

    }

    @Override
    public void showBottomDialog() {
        // Positions 0 to 2 follow the order of the entries in R.array.service_more_menus. Any
        // other position does nothing.
        final String[] bottomDialogItems = getResources().getStringArray(R.array.service_more_menus);
        CustomDialog.createBottomDialog(getActivity(), bottomDialogItems, new CustomDialog.ListItemListener() {
            @Override
            public void OnItemClickListener(int position) {
                switch (position) {
                    case 0:
                        //清空消息记录
                        emptyHistory();
                        break;
                    case 1:
                        //拨打客服电话
                        AndPermission.with(getContext()).runtime().permission("android.permission.CALL_PHONE").rationale(new RuntimeRationale())
                                .onGranted(permissions -> {
                                    // Once CALL_PHONE is granted, the dialer opens with the number
                                    // URI from R.string.qw_tel. A denial is handled by
                                    // DeniedAction.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse(getString(R.string.qw_tel)));
                                    startActivity(intent);
                                })
                                .onDenied(new DeniedAction(getContext()))
                                .start();
                        break;
                    case 2:
                        // Opens the help screen with no arguments. startActivityForFragment
                        // supplies an empty Bundle.
                        startActivityForFragment(HelpFragment.class,null);
                        break;

                }
            }
        });
    }


    /**
     * Opens the order list in picking mode, with extra_boolean set to true, under request code
     * 112, so the chosen order comes back to onActivityResult.
     */
    @Override
    public void queryOrder() {
        Bundle args = new Bundle();
        args.putBoolean("extra_boolean", true);
        startActivityForFragmentForResult(UserOrderListFragment.class, args, 112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 112 that carry data are handled. The selected order is read back
        // from "extra_Serializable".
        if (requestCode == 112 && data != null) {
            OrderListEntity.Order order = (OrderListEntity.Order) data.getSerializableExtra("extra_Serializable");
            if (order != null) {
                // For order sn S, status T and time A, the message is "订单号：\nS\n订单状态：T\n下单时间：\nA".
                String message = "订单号：\n".concat(order.order_sn).concat("\n").concat("订单状态：").concat(order.order_status).concat("\n").concat("下单时间：\n").concat(order.add_time);
                sendTextMessage(message);
            }
        }
    }

    /**
     * data must be non-null, because the fragment class is stored in it under "fragment" before it
     * becomes the intent's extras.
     */
    public void startActivityForFragmentForResult(Class<? extends Fragment> cla, Bundle data, int requestCode) {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        data.putSerializable("fragment", cla);
        intent.putExtras(data);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns silently when the fragment is detached. A null data is replaced by an empty Bundle,
     * so callers may pass null.
     */
    public void startActivityForFragment(Class<? extends Fragment> cla, Bundle data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            data = new Bundle();
        }
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        data.putSerializable("fragment", cla);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Builds the goods page URL by wrapping the id as goods-<id>.html on the shop host.
     */
    public String getProductUrl(String goodId) {
        return "http://www.shop.example/goods-".concat(goodId).concat(".html");
    }
}
