package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods area's seed (shop/goods.json): flash sales, topics with their gifts, package deals,
 * goods coupon types, videos and the promotion lines of each goods. The goods themselves are the catalog's (ShopState.goods).
 */
public class GoodsState {

    /** A flash sale of one goods: its price until end_time (epoch seconds). */
    public static class Special {
        public String special_id;
        public int special_type;
        public String goods_id;
        public String special_price;
        public long end_time;

        public long remainingSeconds() {
            return Math.max(0, end_time - System.currentTimeMillis() / 1000);
        }
    }

    /** A topic (zt_id) whose goods come with gift goods. */
    public static class Topic {
        public String zt_id;
        public List<String> goods_ids = new ArrayList<>();
        public List<String> gift_goods = new ArrayList<>();
        public String gift_text;
    }

    public static class Package {
        public String package_id;
        public String package_name;
        public List<String> goods_ids = new ArrayList<>();
        public String package_price;
    }

    /** A coupon a user claims on the goods page; goods_ids empty: every goods. */
    public static class BonusType {
        public String type_id;
        public String type_name;
        public String type_money;
        public double min_goods_amount;
        public String bonus_description;
        public String use_start_date;
        public String use_end_date;
        public List<String> goods_ids = new ArrayList<>();
    }

    private static class Seed {
        List<Special> specials;
        List<Topic> topics;
        List<Package> packages;
        List<BonusType> bonus_types;
        Map<String, String> videos;
        Map<String, List<String>> promotions;
    }

    public final List<Special> specials;
    public final List<Topic> topics;
    public final List<Package> packages;
    public final List<BonusType> bonusTypes;
    public final Map<String, String> videos;
    /** The promotion lines the goods page shows, by goods_id. */
    public final Map<String, List<String>> promotions;

    GoodsState(ShopState state) {
        Seed s = state.load("goods.json", Seed.class);
        if (s == null) s = new Seed();
        specials = s.specials != null ? s.specials : new ArrayList<>();
        topics = s.topics != null ? s.topics : new ArrayList<>();
        packages = s.packages != null ? s.packages : new ArrayList<>();
        bonusTypes = s.bonus_types != null ? s.bonus_types : new ArrayList<>();
        videos = s.videos != null ? s.videos : new HashMap<>();
        promotions = s.promotions != null ? s.promotions : new HashMap<>();
    }

    public Special special(String specialId, String goodsId) {
        for (Special s : specials) {
            if (s.special_id.equals(specialId) && s.goods_id.equals(goodsId)) return s;
        }
        return null;
    }

    public Topic topicOf(String goodsId) {
        for (Topic t : topics) if (t.goods_ids.contains(goodsId)) return t;
        return null;
    }

    public Topic topic(String ztId) {
        for (Topic t : topics) if (t.zt_id.equals(ztId)) return t;
        return null;
    }

    public Package pack(String packageId) {
        for (Package p : packages) if (p.package_id.equals(packageId)) return p;
        return null;
    }

    public List<Package> packagesOf(String goodsId) {
        List<Package> list = new ArrayList<>();
        for (Package p : packages) if (p.goods_ids.contains(goodsId)) list.add(p);
        return list;
    }

    public BonusType bonusType(String typeId) {
        for (BonusType b : bonusTypes) if (b.type_id.equals(typeId)) return b;
        return null;
    }

    public List<BonusType> bonusTypesOf(String goodsId) {
        List<BonusType> list = new ArrayList<>();
        for (BonusType b : bonusTypes) if (b.goods_ids.isEmpty() || b.goods_ids.contains(goodsId)) list.add(b);
        return list;
    }
}
