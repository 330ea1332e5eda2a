package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Category;
import com.lordenor.qwapp.shopstub.ShopState.Goods;
import com.lordenor.qwapp.shopstub.ShopState.HomeItem;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's start: URL check, templates, device token, splash ad, version, device data, sign-in, the home page. */
public class LaunchRoutes implements ShopRoutes {

    @Override
    public void register(ShopServer s) {
        s.get("/common/checkurl", r -> map("is_online_url", r.state.settings.online_url));
        s.get("/sites/templates", r -> {
            ShopState.Settings t = r.state.settings;
            return map("sites_template_id", t.sites_template_id, "category_template_id", t.category_template_id,
                    "cart_template_id", t.cart_template_id, "users_template_id", t.users_template_id);
        });
        s.post("/token/obtain", r -> {
            if (Request.agentField(r.header("App-Agent"), "uuid") == null) throw new ShopError(422, "设备信息缺失");
            return map("token", r.state.newToken());
        });
        s.post("/common/startbanner", r -> r.state.start_banner);
        s.get("/common/version", r -> {
            // the app's own version (App-Agent) against the newest: "new" when it is up to date
            ShopState.Settings t = r.state.settings;
            String mine = Request.agentField(r.header("App-Agent"), "version");
            String upgrade = compareVersions(mine, t.version) < 0 ? t.upgrade : "new";
            return map("version", t.version, "upgrade", upgrade, "upgrade_msg", t.upgrade_msg, "android_url", t.android_url);
        });
        s.get("/common/presetkey", r -> r.state.presetkey);
        s.get("/token/base", r -> map("is_login", r.user() != null ? 1 : 0,
                "carts_count", r.server.cartCount.applyAsInt(r),
                "channel_show", r.state.settings.channel_show, "apps_show", r.state.settings.apps_show));
        s.get("/users", r -> userInfo(r));
        s.get("/orders/dynamic", r -> r.state.order_feed);
        s.get("/home", LaunchRoutes::home);

        s.post("/users/login", r -> {
            String name = r.required("username", "请输入手机号");
            String password = r.required("password", "请输入密码");
            User u = r.state.userByLogin(name.trim());
            if (u == null) throw new ShopError(422, "该账号不存在");
            if (!u.password.equals(password)) throw new ShopError(422, "密码错误");
            r.state.tokens.put(r.token(), u.user_id);
            return ShopServer.Reply.of(null, "登录成功");
        });
        s.post("/users/logout", r -> {
            r.requireUser();
            r.state.tokens.put(r.token(), null);
            return ShopServer.Reply.of(null, "退出成功");
        });
    }

    /** UserInfoEntity of the signed-in user; areas add their parts through ShopServer.userInfoParts. */
    static Map<String, Object> userInfo(Request r) {
        User u = r.requireUser();
        Map<String, Object> info = map("user_id", u.user_id, "user_name", u.user_name, "avatar", u.avatar,
                "token", r.token(), "sex", u.sex, "birthday", u.birthday, "community_sex", u.community_sex,
                "live_sign", u.live_sign, "user_label", u.user_label, "other_name", u.other_name,
                "rank_name", u.rank_name, "pay_points", u.pay_points, "mobile_phone", u.mobile_phone,
                "is_can_post", 1, "is_support_img", 1, "rank_points", "0");
        if (u.address != null) info.put("address_id", Long.parseLong(u.address.address_id));
        Map<String, Object> all = map("info", info,
                "order_info", map("wait_paying", 0, "wait_send", 0, "wait_collect", 0, "wait_comment", 0, "total", 0),
                "rank_info", map("rank_name", u.rank_name, "next_rank_name", "见习版主", "discount", 100,
                        "shipping_fee", "满99包邮", "max_points", "0"),
                "collection_count", 0, "notice_count", "0", "praise_count", "0", "reply_count", "0",
                "orders_count", 0, "is_sign_in", 0, "expired_bonus_count", 0);
        for (ShopServer.UserInfoPart part : r.server.userInfoParts) part.add(r, u, all);
        return all;
    }

    /** The home page in the shape its template reads: 1 and 3 HomeEntity1, 2 HomeEntity2, others HomeEntity. */
    static Object home(Request r) {
        ShopState st = r.state;
        int template = st.settings.home_template_id;
        List<Map<String, Object>> goods = new ArrayList<>();
        List<Map<String, Object>> promotions = new ArrayList<>();
        List<HomeItem> hot = new ArrayList<>();
        List<HomeItem> buying = new ArrayList<>();
        for (Goods g : st.goods) {
            goods.add(map("goods_id", g.goods_id, "goods_sn", g.goods_sn, "goods_name", g.goods_name,
                    "img_url", g.img_url, "app_price", g.app_price, "market_price", g.market_price,
                    "seller_note", g.seller_note, "goods_number", String.valueOf(g.goods_number),
                    "sold_num", String.valueOf(g.sold_num), "special_id", "0", "special_type", "0", "goods_attr", "0"));
            if ("1".equals(g.promote)) {
                promotions.add(map("special_id", "0", "goods_id", Integer.parseInt(g.goods_id), "goods_attr", 0,
                        "goods_name", g.goods_name, "img_url", g.img_url, "app_price", Double.parseDouble(g.app_price),
                        "market_price", g.market_price, "special_type", 0));
            }
        }
        List<Goods> bySales = new ArrayList<>(st.goods);
        Collections.sort(bySales, (a, b) -> b.sold_num - a.sold_num);
        for (Goods g : bySales.subList(0, Math.min(4, bySales.size()))) {
            buying.add(item(1, g.goods_id, g.goods_name, g.img_url, "¥" + g.app_price));
        }
        List<Map<String, Object>> recommends = new ArrayList<>();
        for (Category c : st.categories) {
            List<HomeItem> subs = new ArrayList<>();
            for (Category sub : c.sub_category) {
                HomeItem i = item(4, sub.link_url, sub.cat_name, sub.cat_img, "0");
                subs.add(i);
                if ("1".equals(sub.is_hot)) hot.add(i);
            }
            recommends.add(map("link_url", c.link_url, "main_title", c.cat_name, "subtitle", c.cat_desc,
                    "img_url", c.cat_img, "type", 4, "show_style", 1, "ad_list", subs));
        }
        Map<String, Object> home = map("template_id", template, "top_ads", st.banners, "pop_layer", new ArrayList<>(),
                "hot_list", hot, "product_recommendation", goods, "other_recommend_list", recommends);
        if (template == 2) {
            home.put("promotion_list", map("remaining_time", 3600, "img_url", st.banners.isEmpty() ? null : st.banners.get(0).img_url,
                    "ad_list", buying));
            home.put("hot_topic", new ArrayList<>());
        } else {
            home.put("remaining_time", 3600);
            home.put("promotion_list", promotions);
            home.put("everyone_is_buying", buying);
            if (template != 1 && template != 3) {
                home.put("presetkey", st.presetkey);
                home.put("hot_topic", new ArrayList<>());
                home.put("activity_ad_list", new ArrayList<>());
            }
        }
        return home;
    }

    private static HomeItem item(int type, String link, String title, String img, String price) {
        HomeItem i = new HomeItem();
        i.type = type;
        i.link_url = link;
        i.main_title = title;
        i.img_url = img;
        i.goods_price = price;
        return i;
    }

    /** Compares dotted version numbers ("1.0.9" < "1.0.10"); a missing version counts as oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty()) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A JSON object from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
