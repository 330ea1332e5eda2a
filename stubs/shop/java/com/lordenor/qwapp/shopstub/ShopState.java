package com.lordenor.qwapp.shopstub;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's state, in memory. {@link #reset()} reloads it from shop/catalog.json (class path);
 * an area keeps its own state in {@link #area(Class)} and its own seed file read with {@link #load}.
 * The server's handlers run one at a time while holding this object's lock.
 */
public class ShopState {
    /** The server's own address ("http://127.0.0.1:PORT"); "{host}" in seed files becomes it. */
    public String host = "";

    // ---- catalog (shop/catalog.json) ----
    public List<Category> categories = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    /** The home page's top banners. */
    public List<HomeItem> banners = new ArrayList<>();
    /** The splash ad; ads_status 1 shows it. */
    public StartBanner start_banner;
    /** Recent orders shown as a running feed (GET /orders/dynamic); newest first. */
    public List<OrderFeedItem> order_feed = new ArrayList<>();
    public String presetkey;
    public Settings settings = new Settings();

    // ---- sessions ----
    /** Device tokens handed out, each with the user_id signed in on it (null: none). */
    public final Map<String, String> tokens = new HashMap<>();

    /** Every request answered since the last reset, "METHOD uri -> code [message]" (for failure messages). */
    public final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());

    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Gson gson = new Gson();

    /** Server-wide switches, settable by a test (state.settings.version = "9.9.9"). */
    public static class Settings {
        /** The newest app version. */
        public String version = "1.0.0";
        /** How an older app is told to update: "select" (may skip) or "must" (VersionEntity.upgrade; "new" = up to date). */
        public String upgrade = "select";
        public String upgrade_msg = "";
        public String android_url = "";
        /** is_online_url of 检查URL: true lets the native home templates show. */
        public boolean online_url = true;
        /** template_id of the home request: 1/3 HomeEntity1, 2 HomeEntity2, other HomeEntity. */
        public int home_template_id = 1;
        public int sites_template_id = 0;
        public int category_template_id = 0;
        public int cart_template_id = 0;
        public int users_template_id = 0;
        public int channel_show = 1;
        public int apps_show = 0;
    }

    public static class Category {
        public String cat_id;
        public String cat_name;
        public String cat_img;
        public String cat_desc;
        /** What the category screens hand to GET /category/{id}: the cat_id. */
        public String link_url;
        public String is_hot;
        public List<Category> sub_category = new ArrayList<>();
    }

    public static class Goods {
        public String goods_id;
        public String goods_sn;
        public String goods_name;
        public String seller_note;
        /** The sub category it is listed in. */
        public String cat_id;
        public String brand_id;
        public String brand_name;
        public String app_price;
        public String user_price;
        public String market_price;
        public int sold_num;
        public int comment_num;
        /** Stock. */
        public int goods_number;
        public String is_new;
        public String hot;
        public String promote;
        public int is_free_shipping;
        public int pay_points;
        public String img_url;
        public List<String> gallery = new ArrayList<>();
        public List<Spec> standard_list = new ArrayList<>();
        public List<Param> parameter = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }

    /** A choosable attribute (GoodsPropertyEntity standard_list item). */
    public static class Spec {
        public String goods_attr_id;
        public String attr_value;
        public String attr_pic;
        public String attr_price;
        public String user_price;
    }

    public static class Param {
        public String attr_name;
        public String attr_value;
    }

    /** GoodsComment, plus the rank given (1-5) and the time. */
    public static class Comment {
        public String user_name;
        public String avatar;
        public String rank_name;
        public String region;
        public String user_comment;
        public List<String> comment_img_list = new ArrayList<>();
        public String official_reply;
        public int rank;
        public long add_time;
    }

    public static class User {
        public String user_id;
        public String user_name;
        public String mobile_phone;
        public String password;
        /** The nickname. */
        public String other_name;
        public String avatar;
        public int sex;
        public String birthday;
        public int community_sex;
        public String user_label;
        public String rank_name;
        public int pay_points;
        public String live_sign;
        public Address address;
    }

    /** AddressEntity. */
    public static class Address {
        public String address_id;
        public String consignee;
        public String mobile;
        public String province;
        public String province_text;
        public String city;
        public String city_text;
        public String district;
        public String district_text;
        public String address;
    }

    /** A coupon; user_id null while nobody holds it (then bonus_sn exchanges it). */
    public static class Coupon {
        public String bonus_id;
        public String bonus_sn;
        public String user_id;
        public double type_money;
        /** The least goods amount it applies to. */
        public double min_goods_amount;
        public String bonus_description;
        /** Epoch seconds, as text. */
        public String start_date;
        public String end_date;
        /** The order that used it ("0": unused). */
        public String order_id = "0";
        /** Where its use leads: 0 nowhere, 1 the goods list of the category landing_link, 2 the topic landing_link. */
        public int landing_type;
        public String landing_link;
    }

    /** HomeEntity.HomeItem / UserInfoEntity.HomeItem. */
    public static class HomeItem {
        public String ad_id;
        public int type;
        public String link_url;
        public String main_title;
        public String subtitle;
        public String img_url;
        public int position_id;
        public String goods_price;
    }

    public static class StartBanner {
        public int ads_status;
        public Banner start_ads_list;

        public static class Banner {
            public String img_url;
            public int type;
            public String main_title;
            public String type_name;
            public String link_url;
            public String subtitle;
            public int time;
        }
    }

    /** OrderDynamicEntity. */
    public static class OrderFeedItem {
        public String username;
        public String city_name;
        public String goods_id;
        public long add_time;
        public String goods_name;
        public String order_string;
    }

    /** The shape of shop/catalog.json. */
    private static class Catalog {
        List<Category> categories;
        List<Goods> goods;
        List<User> users;
        List<Coupon> coupons;
        List<HomeItem> banners;
        StartBanner start_banner;
        List<OrderFeedItem> order_feed;
        String presetkey;
        Settings settings;
    }

    /** Back to the seed data: catalog reloaded, sessions and every area's state dropped. */
    public synchronized void reset() {
        Catalog c = load("catalog.json", Catalog.class);
        categories = c.categories != null ? c.categories : new ArrayList<>();
        goods = c.goods != null ? c.goods : new ArrayList<>();
        users = c.users != null ? c.users : new ArrayList<>();
        coupons = c.coupons != null ? c.coupons : new ArrayList<>();
        banners = c.banners != null ? c.banners : new ArrayList<>();
        start_banner = c.start_banner;
        order_feed = c.order_feed != null ? c.order_feed : new ArrayList<>();
        presetkey = c.presetkey;
        settings = c.settings != null ? c.settings : new Settings();
        tokens.clear();
        areas.clear();
        calls.clear();
    }

    /**
     * An area's state object, made on first use after a reset with its (ShopState) or no-argument
     * constructor (which may call {@link #load} for its seed file).
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        Object o = areas.get(type);
        if (o == null) {
            try {
                try {
                    Constructor<T> withState = type.getDeclaredConstructor(ShopState.class);
                    withState.setAccessible(true);
                    o = withState.newInstance(this);
                } catch (NoSuchMethodException e) {
                    Constructor<T> plain = type.getDeclaredConstructor();
                    plain.setAccessible(true);
                    o = plain.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            areas.put(type, o);
        }
        return (T) o;
    }

    /** shop/NAME from the class path parsed as TYPE ("{host}" replaced), or null if there is none. */
    public <T> T load(String name, Type type) {
        InputStream in = ShopState.class.getClassLoader().getResourceAsStream("shop/" + name);
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", host);
            return gson.fromJson(text, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lookups shared by the areas ----

    public Goods goods(String goodsId) {
        for (Goods g : goods) if (g.goods_id.equals(goodsId)) return g;
        return null;
    }

    /** The goods, or the error the app shows for an unknown one. */
    public Goods requireGoods(String goodsId) {
        Goods g = goods(goodsId);
        if (g == null) throw new ShopError(404, "商品不存在");
        return g;
    }

    public User userById(String userId) {
        for (User u : users) if (u.user_id.equals(userId)) return u;
        return null;
    }

    /** By user name or phone number. */
    public User userByLogin(String name) {
        for (User u : users) if (name.equals(u.mobile_phone) || name.equals(u.user_name)) return u;
        return null;
    }

    public User userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** A new device token with nobody signed in. Letters and digits only: the app reads it out of a map's toString. */
    public String newToken() {
        String token = "dt" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, null);
        return token;
    }

    /** All categories and their sub categories. */
    public List<Category> allCategories() {
        List<Category> all = new ArrayList<>();
        for (Category c : categories) {
            all.add(c);
            all.addAll(c.sub_category);
        }
        return all;
    }

    public Category category(String catId) {
        for (Category c : allCategories()) if (c.cat_id.equals(catId)) return c;
        return null;
    }
}
