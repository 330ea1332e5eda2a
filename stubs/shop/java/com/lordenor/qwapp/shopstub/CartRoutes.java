package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.CartState.Line;
import com.lordenor.qwapp.shopstub.ShopState.Goods;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.lordenor.qwapp.shopstub.GoodsRoutes.map;

/** The cart, the favourite goods and claiming a goods coupon. */
public class CartRoutes implements ShopRoutes {

    @Override
    public void register(ShopServer s) {
        s.cartCount = r -> cart(r).listed(r).size();
        s.userInfoParts.add((r, user, info) ->
                info.put("collection_count", cart(r).favourites.getOrDefault(user.user_id, new ArrayList<>()).size()));

        s.post("/carts", CartRoutes::add);
        s.get("/carts", r -> {
            CartState cs = cart(r);
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Line l : cs.listed(r)) lines.add(cs.json(r, l));
            Map<String, Object> m = cs.totals(r);
            m.put("carts_list", lines);
            m.put("carts_count", String.valueOf(lines.size()));
            return m;
        });
        s.put("/carts/{rec_id}", r -> {
            CartState cs = cart(r);
            Line l = cs.requireLine(r, r.param("rec_id"));
            int number = r.intParam("goods_number", l.number);
            if (number < 1) throw new ShopError(422, "商品数量不能小于1");
            String attr = r.param("goods_attr_id");
            if (attr != null && !l.isPackage) {
                if (cs.spec(r.state.goods(l.goods_id), attr) == null) throw new ShopError(422, "商品规格不存在");
                l.goods_attr_id = attr;
            }
            int stock = cs.stock(l);
            if (number > stock) throw new ShopError(422, "库存不足，最多可购买" + stock + "件");
            l.number = number;
            cs.check(r, r.param("rec_ids"));
            Map<String, Object> m = cs.totals(r);
            m.put("rec_id", l.rec_id);
            return ShopServer.Reply.of(m, "修改成功");
        });
        s.delete("/carts/{rec_id}", r -> {
            CartState cs = cart(r);
            Line l = cs.requireLine(r, r.param("rec_id"));
            cs.remove(r, java.util.Collections.singletonList(l));
            cs.check(r, r.param("rec_ids"));
            Map<String, Object> m = cs.totals(r);
            m.put("rec_id", l.rec_id);
            return ShopServer.Reply.of(m, "删除成功");
        });
        s.post("/carts/select", r -> {
            String action = r.param("action");
            if (!"check".equals(action) && !"cancel".equals(action)) throw new ShopError(422, "参数错误: action");
            CartState cs = cart(r);
            cs.check(r, r.param("rec_ids"));
            return cs.totals(r);
        });
        s.post("/carts/delete", r -> {
            CartState cs = cart(r);
            List<Line> gone = new ArrayList<>();
            for (String id : r.required("delete_ids", "请选择商品").split(",")) {
                if (!id.trim().isEmpty()) gone.add(cs.requireLine(r, id));
            }
            cs.remove(r, gone);
            cs.check(r, r.param("rec_ids"));
            return ShopServer.Reply.of(null, "删除成功");
        });

        s.post("/users/collection", r -> {
            ShopState.User u = r.requireUser();
            CartState cs = cart(r);
            List<CartState.Favourite> favs = cs.favourites.computeIfAbsent(u.user_id, k -> new ArrayList<>());
            String first = null;
            for (String id : r.required("goods_id", "请选择商品").split(",")) {
                if (id.trim().isEmpty()) continue;
                Goods g = r.state.requireGoods(id.trim());
                boolean had = false;
                for (CartState.Favourite f : favs) had |= f.goods_id.equals(g.goods_id);
                if (had) continue;
                CartState.Favourite f = new CartState.Favourite();
                f.collection_id = cs.newCollectionId();
                f.goods_id = g.goods_id;
                favs.add(f);
                if (first == null) first = String.valueOf(f.collection_id);
            }
            if (first == null) throw new ShopError(422, "您已收藏过该商品");
            return ShopServer.Reply.of(map("collection_id", first), "收藏成功");
        });
        s.delete("/users/collection/{id}", r -> {
            ShopState.User u = r.requireUser();
            List<CartState.Favourite> favs = cart(r).favourites.getOrDefault(u.user_id, new ArrayList<>());
            boolean removed = favs.removeIf(f -> String.valueOf(f.collection_id).equals(r.param("id")));
            if (!removed) throw new ShopError(404, "收藏不存在");
            return ShopServer.Reply.of(null, "已取消收藏");
        });
        s.get("/users/collection", r -> {
            ShopState.User u = r.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (CartState.Favourite f : cart(r).favourites.getOrDefault(u.user_id, new ArrayList<>())) {
                Goods g = r.state.goods(f.goods_id);
                if (g == null) continue;
                list.add(0, map("collection_id", f.collection_id, "goods_id", g.goods_id, "goods_name", g.goods_name,
                        "goods_img", g.img_url, "shop_price", g.app_price));
            }
            return list;
        });

        s.post("/users/coupon", r -> {
            ShopState.User u = r.requireUser();
            CartState cs = cart(r);
            GoodsState gs = r.state.area(GoodsState.class);
            java.util.Set<String> mine = cs.claimed.computeIfAbsent(u.user_id, k -> new HashSet<>());
            List<GoodsState.BonusType> types = new ArrayList<>();
            for (String id : r.required("id", "请选择优惠券").split(",")) {
                if (id.trim().isEmpty()) continue;
                GoodsState.BonusType b = gs.bonusType(id.trim());
                if (b == null) throw new ShopError(404, "优惠券不存在");
                if (mine.contains(b.type_id)) throw new ShopError(422, "您已经领取过该优惠券");
                types.add(b);
            }
            if (types.isEmpty()) throw new ShopError(422, "请选择优惠券");
            for (GoodsState.BonusType b : types) {
                mine.add(b.type_id);
                ShopState.Coupon c = new ShopState.Coupon();
                c.bonus_id = cs.newBonusId();
                c.bonus_sn = "";
                c.user_id = u.user_id;
                c.type_money = CartState.num(b.type_money);
                c.min_goods_amount = b.min_goods_amount;
                c.bonus_description = b.bonus_description;
                c.start_date = b.use_start_date;
                c.end_date = b.use_end_date;
                r.state.coupons.add(c);
            }
            return ShopServer.Reply.of(null, "领取成功");
        });
    }

    static CartState cart(Request r) {
        return r.state.area(CartState.class);
    }

    /**
     * POST /carts: goods with a spec (action add), a flash sale goods (special, signed in only) or
     * a package deal (package, goods_id is the package); buy_action 2 (buy now) makes a line of its
     * own for the order, 1 adds to the cart, merging with the same goods and spec.
     */
    static Object add(Request r) {
        CartState cs = cart(r);
        GoodsState gs = r.state.area(GoodsState.class);
        String action = r.param("action") == null ? "add" : r.param("action");
        int number = r.intParam("goods_number", 1);
        if (number < 1) throw new ShopError(422, "购买数量不能小于1");
        boolean buyNow = r.intParam("buy_action", 1) == 2;
        String goodsId = r.required("goods_id", "请选择商品");

        Line probe = new Line();
        probe.goods_id = goodsId;
        switch (action) {
            case "package":
                if (gs.pack(goodsId) == null) throw new ShopError(404, "套餐不存在");
                probe.isPackage = true;
                break;
            case "special": {
                r.requireUser();
                Goods g = r.state.requireGoods(goodsId);
                GoodsState.Special sp = gs.special(r.param("special_id"), g.goods_id);
                if (sp == null) throw new ShopError(422, "抢购活动不存在");
                if (sp.remainingSeconds() == 0) throw new ShopError(422, "抢购已结束");
                probe.special_id = sp.special_id;
                probe.special_type = sp.special_type;
                probe.goods_attr_id = spec(r, cs, g);
                break;
            }
            case "add": {
                Goods g = r.state.requireGoods(goodsId);
                probe.goods_attr_id = spec(r, cs, g);
                break;
            }
            default:
                throw new ShopError(422, "参数错误: action");
        }

        Line line = null;
        if (!buyNow) {
            for (Line l : cs.listed(r)) {
                if (l.goods_id.equals(probe.goods_id) && l.isPackage == probe.isPackage
                        && l.goods_attr_id.equals(probe.goods_attr_id)
                        && java.util.Objects.equals(l.special_id, probe.special_id)) line = l;
            }
        }
        int total = number + (line == null ? 0 : line.number);
        int stock = cs.stock(probe);
        if (total > stock) throw new ShopError(422, stock == 0 ? "该商品已售罄" : "库存不足，最多可购买" + stock + "件");

        if (line == null) {
            line = cs.add(r);
            line.goods_id = probe.goods_id;
            line.isPackage = probe.isPackage;
            line.goods_attr_id = probe.goods_attr_id;
            line.special_id = probe.special_id;
            line.special_type = probe.special_type;
            line.zt_id = r.intParam("zt_id", 0);
            line.referer_type = r.intParam("referer_type", 0);
            line.buyNow = buyNow;
        }
        line.number = total;
        line.checked = true;
        return ShopServer.Reply.of(cs.json(r, line), buyNow ? "success" : "加入购物车成功");
    }

    /** The spec asked for: one of the goods' specs, or "" for goods without specs. */
    private static String spec(Request r, CartState cs, Goods g) {
        String spec = r.param("spec");
        if (g.standard_list.isEmpty()) return "";
        if (spec == null || cs.spec(g, spec) == null) throw new ShopError(422, "请选择商品规格");
        return spec;
    }
}
