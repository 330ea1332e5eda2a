/*
 * Holds one home-screen payload in public fields and routes a tapped item to its screen.
 * gotoActivity does the routing: the shorter overloads fill in defaults and forward, directly or
 * through the four-argument form, to the seven-argument form. That form first fires an ad-click
 * report when the item has both a position id and an ad id. It then picks a destination from the
 * numeric type and hands link_url to it as that destination's key. The report runs on its own
 * thread and is not awaited, so navigation goes ahead whatever its outcome.
 */
package com.lordenor.qwapp.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lordenor.qwapp.api.StatisticsService;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.http.BaseSubscriber;
import com.lordenor.qwapp.http.RetrofitUtil;
import com.lordenor.qwapp.ui.WebActivity;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.ui.community.fragment.DailyDetailFragment;
import com.lordenor.qwapp.ui.shopping.GoodsDetailRootFragemet;
import com.lordenor.qwapp.ui.shopping.TopicWebFragment;
import com.lordenor.qwapp.util.NavUtils;
import com.selsaza.core.debug.LogUtil;

import java.io.Serializable;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * None of the fields is initialized here, so any section the parser does not fill stays null and
 * readers must null-check each list.
 */
public class HomeEntity implements Serializable {

    public int remaining_time;
    public int template_id;
    public String presetkey;

    public Live room_info;

    public List<HomeItem> top_ads;
    public List<HotDaily> hot_topic;
    public List<HomeItem> hot_topic_up_ad;
    public List<HomeItem> pop_layer;
    public List<HomeItem> hot_topic_down_ad;
    public List<HomeItem> activity_ad_list;
    /**
     * Goods keeps every value, prices included, as a String, while Promotion below stores
     * app_price as a double; convert before doing arithmetic.
     */
    public List<Goods> product_recommendation;
    public List<Recommend> other_recommend_list;
    public List<HomeItem> hot_list;
    public List<Promotion> promotion_list;
    public List<HomeItem> everyone_is_buying;
    public List<HomeItem> activity_down_ad_list;

    /**
     * Forwards with position_id 0, so no ad click is reported, and with a null orderId; name is
     * still passed, but only type 9 reads it.
     */
    public static void gotoActivity(int type, String link_url, String name, Context context) {
        gotoActivity(type, link_url, name, context, null, 0, null);
    }

    /**
     * Takes type, link_url, main_title, position_id and ad_id from the item, with main_title
     * passed as name, so for type 9 the title becomes the goods list's extra_String. A
     * HomeEntity.HomeItem is accepted here because it subclasses this parameter type.
     */
    public static void gotoActivity(UserInfoEntity.HomeItem item, Context context) {
        gotoActivity(item.type, item.link_url, item.main_title, context, null, item.position_id, item.ad_id);
    }

    /**
     * orderId is read only by type 6 and name only by type 9; other types ignore both. A type with
     * no case, such as 2, 7, 11 or 12, reaches default and opens nothing, though the click report
     * has already been sent.
     */
    public static void gotoActivity(int type, String link_url, String name, Context context, String orderId,
                                    int position_id, String ad_id) {
        // report the ad click when it belongs to an ad position
        if (position_id != 0 && !TextUtils.isEmpty(ad_id)) {
            StatisticsService api = RetrofitUtil.createApi(context, StatisticsService.class);
            // Fire-and-forget: the request runs on a new thread, results go to a BaseSubscriber on
            // the main thread, and the switch below does not wait for it.
            api.adAmount(ad_id, position_id).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber());
        }
        // Shared by the fragment cases, which each put link_url under extra_id, and by case 14;
        // cases 3, 13 and 15 leave it unused.
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                bundle.putString("extra_id", link_url);
                NavUtils.startActivityForFragment(context, GoodsDetailRootFragemet.class, bundle);
                break;
            case 3:
                // Any exception from parsing or launching, for instance when no installed app
                // handles the URI, is swallowed here and is logged only when LogUtil.DEBUG is set.
                try {
                    Uri uri = Uri.parse(link_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                } catch (Exception e) {
                    if (LogUtil.DEBUG) {
                        LogUtil.e(e);
                    }
                }
                break;
            case 4:
                bundle.putString("extra_id", link_url);
                NavUtils.startActivityForFragment(context, GoodsListContainerFragment.class, bundle);
                break;
            // Same as case 4: both open GoodsListContainerFragment with link_url as extra_id and
            // no extra_String.
            case 5:
                bundle.putString("extra_id", link_url);
                NavUtils.startActivityForFragment(context, GoodsListContainerFragment.class, bundle);
                break;
            case 6:
                bundle.putString("extra_id", link_url);
                // extra_String is added only for a non-null, non-empty orderId, so
                // TopicWebFragment finds the key absent rather than holding an empty value.
                if (!TextUtils.isEmpty(orderId)) {
                    bundle.putString("extra_String", orderId);
                }
                NavUtils.startActivityForFragment(context, TopicWebFragment.class, bundle);
                break;
            case 8:
                bundle.putString("extra_id", link_url);
                NavUtils.startActivityForFragment(context, DailyDetailFragment.class, bundle);
                break;
            case 9:
                bundle.putString("extra_id", link_url);
                // For example, gotoActivity(9, "12", "Shoes", ctx) builds a bundle with extra_id
                // "12" and extra_String "Shoes"; a null or empty name leaves extra_String out.
                if (!TextUtils.isEmpty(name)) {
                    bundle.putString("extra_String", name);
                }
                NavUtils.startActivityForFragment(context, GoodsListContainerFragment.class, bundle);
                break;
            case 10:
                bundle.putString("extra_id", link_url);
                NavUtils.startActivityForFragment(context, BBSDetailFragment.class, bundle);
                break;
            case 13: {
                // Unlike the fragment cases, link_url goes into an Intent to WebActivity as
                // extra_String, not into the bundle as extra_id.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("extra_String", link_url);
                context.startActivity(intent);
                break;
            }
            case 14: {
                bundle.putString("extra_String", link_url);
                // Opens a route through the component router instead of NavUtils; link_url, under
                // extra_String, is the only value handed over.
                UIRouter.getInstance().openUri(context, "DDComp://school/home", bundle);
                break;
            }
            case 15: {
                // link_url holds a JSON object with the mini program's appid and path
                String id = JSON.parseObject(link_url).getString("appid");
                // Both lookups parse the same string again. A link_url that fastjson cannot read
                // as a JSON object throws here, because this case has no try/catch.
                String path = JSON.parseObject(link_url).getString("path");
                String appId = Canstants.APP_ID_WERXIN;
                // The API object is created with Canstants.APP_ID_WERXIN, while the target mini
                // program is named by the JSON appid, which is stored in req.userName.
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = id;
                // A null or empty path leaves req.path unset instead of setting it to an empty
                // value.
                if (path != null && !path.isEmpty()) {
                    req.path = path;
                }
                req.miniprogramType = 0;
                api.sendReq(req);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes a null name, so type 9 gets no extra_String; it goes through the four-argument
     * overload, so position_id is 0 and no click is reported.
     */
    public static void gotoActivity(int type, String link_url, Context context) {
        gotoActivity(type, link_url, null, context);
    }


    /**
     * Adds nothing to UserInfoEntity.HomeItem. It gives the home lists their own element type and
     * is still accepted by gotoActivity(UserInfoEntity.HomeItem, Context).
     */
    public static class HomeItem extends UserInfoEntity.HomeItem implements Serializable{

    }

    /**
     * app_price is a double here but market_price is a String, so comparing them needs a parse
     * first.
     */
    public static class Promotion implements Serializable{
        public String special_id;
        public int goods_id;
        public int goods_attr;
        public String goods_name;
        public String img_url;
        public double app_price;
        public String market_price;
        public int special_type;
    }

    /**
     * ad_list nests further HomeItem entries inside one recommendation block.
     */
    public static class Recommend implements Serializable{
        public String link_url;
        public String main_title;
        public String img_url;
        public String subtitle;
        public int show_style;
        public int type;
        public List<HomeItem> ad_list;
    }

    public static class Goods implements Serializable{
        public String special_id;
        public String goods_id;
        public String goods_attr;
        public String goods_name;
        public String goods_sn;
        public String img_url;
        public String app_price;
        public String discount;
        public String market_price;
        public String special_type;
        public String seller_note;
        public String goods_number;
        public String sold_num;
        public String user_number;
        public String difference;
        public String sort_order;
        public String special_price;
    }

    public static class HotDaily implements Serializable{
        public String title;
        public String topic_id;
    }

    /**
     * Like the other nested types, this one is Serializable. A HomeEntity with a non-null
     * room_info can be Java-serialized.
     */
    public static class Live implements Serializable{
        public int is_show;

        public String headpic;
        public String frontcover;
        public String location;
        public String title;
        public String nickname;
        public String fileid;
        public String userid;
        public String groupid;
        public String play_url;
        public String hls_play_url;
        public String id;
        public int status;
        public String timestamp;
        public int type;
        public String video_icon;

        public int viewer_count;
        public int like_count;

    }

}
