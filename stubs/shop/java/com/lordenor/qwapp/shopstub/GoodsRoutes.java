package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Comment;
import com.lordenor.qwapp.shopstub.ShopState.Goods;
import com.lordenor.qwapp.shopstub.ShopState.Spec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The goods detail: the goods, its images, specs, comments, gifts and package deals. */
public class GoodsRoutes implements ShopRoutes {
    private static final int COMMENT_PAGE_SIZE = 10;

    @Override
    public void register(ShopServer s) {
        s.get("/goods/{id}", GoodsRoutes::detail);
        s.get("/goods/{id}/images", r -> {
            Goods g = r.state.requireGoods(r.param("id"));
            List<Map<String, Object>> urls = new ArrayList<>();
            for (String url : g.gallery) urls.add(map("img_url", url, "img_with", 750, "img_height", 750));
            String video = goods(r).videos.get(g.goods_id);
            return map("vedio_url", video == null ? "" : video, "url_list", urls);
        });
        s.get("/goods/{id}/attr", r -> {
            Goods g = r.state.requireGoods(r.param("id"));
            GoodsState.Special sp = special(r, g);
            List<Map<String, Object>> specs = new ArrayList<>();
            for (Spec spec : g.standard_list) {
                String price = sp != null ? sp.special_price : spec.attr_price;
                String userPrice = sp != null ? sp.special_price : spec.user_price;
                specs.add(map("goods_attr_id", spec.goods_attr_id, "attr_value", spec.attr_value,
                        "attr_pic", spec.attr_pic, "attr_price", price, "user_price", userPrice));
            }
            return map("standard", map("standard_list", specs), "parameter", g.parameter);
        });
        s.get("/goods/{id}/comment", r -> {
            Goods g = r.state.requireGoods(r.param("id"));
            String filter = r.param("cId") == null ? "" : r.param("cId");
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Comment c : g.comments) {
                boolean keep;
                switch (filter) {
                    case "":
                        keep = true;
                        break;
                    case "1":
                        keep = c.rank >= 4;
                        break;
                    case "2":
                        keep = c.rank <= 3;
                        break;
                    case "3":
                        keep = c.comment_img_list != null && !c.comment_img_list.isEmpty();
                        break;
                    default:
                        throw new ShopError(422, "评价类型错误");
                }
                if (keep) matching.add(comment(c));
            }
            int page = Math.max(1, r.intParam("page", 1));
            int from = Math.min(matching.size(), (page - 1) * COMMENT_PAGE_SIZE);
            int to = Math.min(matching.size(), from + COMMENT_PAGE_SIZE);
            int pages = (matching.size() + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE;
            return map("comment_list", new ArrayList<>(matching.subList(from, to)), "page_total", pages,
                    "comment_count", String.valueOf(matching.size()));
        });
        s.get("/goods/{id}/comment-count", r -> {
            Goods g = r.state.requireGoods(r.param("id"));
            int good = 0, med = 0, neg = 0, img = 0;
            for (Comment c : g.comments) {
                if (c.rank >= 4) good++;
                else if (c.rank == 3) med++;
                else neg++;
                if (c.comment_img_list != null && !c.comment_img_list.isEmpty()) img++;
            }
            return map("good_count", String.valueOf(good), "med_count", med, "neg_count", neg, "img_count", String.valueOf(img));
        });
        s.get("/common/topic/{id}/gift", r -> {
            GoodsState.Topic t = goods(r).topic(r.param("id"));
            if (t == null) throw new ShopError(404, "活动不存在");
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (String id : t.gift_goods) {
                Goods g = r.state.goods(id);
                if (g != null) gifts.add(map("goods_id", g.goods_id, "goods_name", g.goods_name, "img_url", g.img_url, "app_price", g.app_price));
            }
            return gifts;
        });
        s.get("/goods/{id}/package", r -> {
            Goods g = r.state.requireGoods(r.param("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (GoodsState.Package p : goods(r).packagesOf(g.goods_id)) list.add(pack(r, p));
            return list;
        });
        s.get("/goods/{id}/packageinfo", r -> {
            GoodsState.Package p = goods(r).pack(r.param("id"));
            if (p == null) throw new ShopError(404, "套餐不存在");
            return pack(r, p);
        });
    }

    static GoodsState goods(Request r) {
        return r.state.area(GoodsState.class);
    }

    /** The running flash sale named by special_id, or null. */
    static GoodsState.Special special(Request r, Goods g) {
        String id = r.param("special_id");
        if (id == null || id.isEmpty() || id.equals("0")) return null;
        GoodsState.Special sp = goods(r).special(id, g.goods_id);
        return sp != null && sp.remainingSeconds() > 0 ? sp : null;
    }

    /** GoodsDetailEntity: the goods as this user sees it. */
    static Object detail(Request r) {
        Goods g = r.state.goods(r.param("id"));
        // 3002 is what makes the detail screen close with the message
        if (g == null) throw new ShopError(3002, "该商品已下架");
        GoodsState gs = goods(r);
        CartState cs = r.state.area(CartState.class);
        ShopState.User u = r.user();
        GoodsState.Special sp = special(r, g);
        GoodsState.Topic topic = gs.topicOf(g.goods_id);
        // a pre-sale goods: the deposit POST /orders/deposit takes for it
        double deposit = r.state.area(OrderState.class).deposits.getOrDefault(g.goods_id, 0.0);

        CartState.Favourite fav = null;
        if (u != null) {
            for (CartState.Favourite f : cs.favourites.getOrDefault(u.user_id, new ArrayList<>())) {
                if (f.goods_id.equals(g.goods_id)) fav = f;
            }
        }
        String goodsAttr = r.param("goods_attr");
        int attr = 0;
        if (goodsAttr != null && cs.spec(g, goodsAttr) != null) attr = Integer.parseInt(goodsAttr);
        else if (g.standard_list.size() == 1) attr = Integer.parseInt(g.standard_list.get(0).goods_attr_id);

        Map<String, Object> info = map("goods_id", g.goods_id, "goods_sn", g.goods_sn, "goods_name", g.goods_name,
                "seller_note", g.seller_note,
                "app_price", sp != null ? sp.special_price : g.app_price,
                "user_price", sp != null ? sp.special_price : g.user_price,
                "market_price", g.market_price, "deposit", deposit, "sold_num", String.valueOf(g.sold_num),
                "pay_points", g.pay_points, "remaining_time", sp != null ? sp.remainingSeconds() : 0,
                "is_special", sp != null ? 1 : 0, "special_type", sp != null ? sp.special_type : 0,
                "special_id", sp != null ? Integer.parseInt(sp.special_id) : 0,
                "zt_id", topic != null ? Integer.parseInt(topic.zt_id) : 0, "referer_type", r.intParam("referer_type", 0),
                "goods_attr", attr, "is_collection", fav != null ? 1 : 2, "collection_id", fav != null ? fav.collection_id : 0,
                "is_free_shipping", g.is_free_shipping, "hot", "1".equals(g.hot) ? 1 : 0, "easemob_url", "");

        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment c : g.comments) {
            if (comments.size() < 2) comments.add(comment(c));
        }
        List<String> gifts = new ArrayList<>();
        if (topic != null && topic.gift_text != null) gifts.add(topic.gift_text);

        List<Map<String, Object>> canReceive = new ArrayList<>();
        List<Map<String, Object>> already = new ArrayList<>();
        for (GoodsState.BonusType b : gs.bonusTypesOf(g.goods_id)) {
            boolean got = u != null && cs.claimed.getOrDefault(u.user_id, new java.util.HashSet<>()).contains(b.type_id);
            (got ? already : canReceive).add(map("type_id", b.type_id, "type_name", b.type_name, "type_money", b.type_money,
                    "bonus_description", b.bonus_description, "due_days", "",
                    "use_start_date", b.use_start_date, "use_end_date", b.use_end_date));
        }
        List<GoodsState.Package> packages = gs.packagesOf(g.goods_id);

        List<Map<String, Object>> recommend = new ArrayList<>();
        ShopState.Category cat = r.state.category(g.cat_id);
        for (Goods o : r.state.goods) {
            ShopState.Category oc = r.state.category(o.cat_id);
            if (o != g && cat != null && oc != null && topOf(r, oc) == topOf(r, cat) && recommend.size() < 4) {
                recommend.add(map("goods_id", o.goods_id, "goods_name", o.goods_name, "goods_img", o.img_url, "app_price", o.app_price));
            }
        }

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("goods_info", info);
        d.put("goods_gallery", g.gallery);
        d.put("comment_count", String.valueOf(g.comments.size()));
        d.put("comment_list", comments);
        d.put("page_total", (g.comments.size() + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE);
        d.put("promotion_list", gs.promotions.getOrDefault(g.goods_id, new ArrayList<>()));
        d.put("gift_list", gifts);
        d.put("bonus_info", map("can_receive", canReceive, "already_receive", already));
        d.put("package_total", packages.size());
        d.put("package_info", packages.isEmpty() ? null : pack(r, packages.get(0)));
        d.put("recommend_goods", recommend);
        d.put("xcx_id", "");
        d.put("xcx_path", "");
        d.put("web_path", r.state.host + "/goods/" + g.goods_id);
        return d;
    }

    private static ShopState.Category topOf(Request r, ShopState.Category c) {
        for (ShopState.Category top : r.state.categories) {
            if (top == c || top.sub_category.contains(c)) return top;
        }
        return c;
    }

    /** GoodsCommentEntity.Comment; official_reply is "" when there is none, as the app expects. */
    static Map<String, Object> comment(Comment c) {
        return map("user_name", c.user_name, "avatar", c.avatar, "rank_name", c.rank_name, "region", c.region,
                "user_comment", c.user_comment,
                "comment_img_list", c.comment_img_list == null ? new ArrayList<>() : c.comment_img_list,
                "official_reply", c.official_reply == null ? "" : c.official_reply);
    }

    /** GoodsDetailEntity.Package; the discount is what the package saves on its goods' prices. */
    static Map<String, Object> pack(Request r, GoodsState.Package p) {
        double sum = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : p.goods_ids) {
            Goods g = r.state.goods(id);
            if (g == null) continue;
            sum += CartState.num(g.app_price);
            list.add(map("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_img", g.img_url, "goods_price", g.app_price));
        }
        String discount = String.format("%.2f", sum - CartState.num(p.package_price));
        return map("package_id", p.package_id, "package_name", p.package_name, "package_price", p.package_price,
                "package_discount", discount, "goods_list", list);
    }

    /** A JSON object from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
