package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Goods;
import com.lordenor.qwapp.shopstub.ShopState.Spec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-user state of the goods area: the carts (a signed-in user's, or a guest's by device),
 * the favourite goods and the goods coupons claimed. The order area reads the cart through
 * {@link #cart}, {@link #line} and {@link #unitPrice}, and takes ordered lines out with {@link #remove}.
 */
public class CartState {

    /** One cart line (ShoppingListEntity.ShopEntity). */
    public static class Line {
        public int rec_id;
        /** The goods, or the package for a package line. */
        public String goods_id;
        /** The chosen spec; "" for goods without specs. */
        public String goods_attr_id = "";
        public int number;
        public boolean checked = true;
        public boolean isPackage;
        /** The flash sale it was bought in, or null. */
        public String special_id;
        public int special_type;
        public int zt_id;
        public int referer_type;
        /** Made by "buy now": the order uses it, the cart list doesn't show it. */
        public boolean buyNow;
    }

    public static class Favourite {
        public int collection_id;
        public String goods_id;
    }

    private final ShopState state;
    private final GoodsState goods;
    /** The carts by owner: "u" + user_id, or "d" + the device's uuid (App-Agent) for a guest. */
    public final Map<String, List<Line>> carts = new HashMap<>();
    /** Favourites by user_id, oldest first. */
    public final Map<String, List<Favourite>> favourites = new HashMap<>();
    /** Coupon type_ids claimed, by user_id. */
    public final Map<String, Set<String>> claimed = new HashMap<>();
    private int nextRecId = 1;
    private int nextCollectionId = 301;
    private int nextBonusId = 9101;

    CartState(ShopState state) {
        this.state = state;
        this.goods = state.area(GoodsState.class);
    }

    /** Whose cart a request works on: the signed-in user's, else the device's. */
    static String owner(Request r) {
        ShopState.User u = r.user();
        return u != null ? "u" + u.user_id : "d" + Request.agentField(r.header("App-Agent"), "uuid");
    }

    /** Every line of the request's cart, the buy-now lines included. */
    public List<Line> cart(Request r) {
        return carts.computeIfAbsent(owner(r), k -> new ArrayList<>());
    }

    /** The lines the cart screen lists. */
    public List<Line> listed(Request r) {
        List<Line> list = new ArrayList<>();
        for (Line l : cart(r)) if (!l.buyNow) list.add(l);
        return list;
    }

    public Line line(Request r, int recId) {
        for (Line l : cart(r)) if (l.rec_id == recId) return l;
        return null;
    }

    public Line requireLine(Request r, String recId) {
        Line l = null;
        try {
            l = line(r, Integer.parseInt(recId.trim()));
        } catch (NumberFormatException ignored) {
            // not a cart line id
        }
        if (l == null) throw new ShopError(404, "购物车中没有该商品");
        return l;
    }

    public void remove(Request r, List<Line> lines) {
        cart(r).removeAll(lines);
    }

    Line add(Request r) {
        Line l = new Line();
        l.rec_id = nextRecId++;
        cart(r).add(l);
        return l;
    }

    int newCollectionId() {
        return nextCollectionId++;
    }

    String newBonusId() {
        return String.valueOf(nextBonusId++);
    }

    // ---- prices: what the cart screen shows is (shown price + goods_attr_price) x number ----

    private static boolean member(Request r) {
        return r.user() != null;
    }

    public Spec spec(Goods g, String attrId) {
        for (Spec s : g.standard_list) if (s.goods_attr_id.equals(attrId)) return s;
        return null;
    }

    /** The price the app shows before the spec's surcharge (ShoppingCarFragment.getShowPrice). */
    double shownPrice(Request r, Line l) {
        if (l.isPackage) return num(goods.pack(l.goods_id).package_price);
        if (l.special_id != null) return num(goods.special(l.special_id, l.goods_id).special_price);
        Goods g = state.goods(l.goods_id);
        return num(member(r) ? g.user_price : g.app_price);
    }

    /** The spec's surcharge over the goods price, for this viewer. */
    double attrPrice(Request r, Line l) {
        if (l.isPackage || l.special_id != null) return 0;
        Goods g = state.goods(l.goods_id);
        Spec s = spec(g, l.goods_attr_id);
        if (s == null) return 0;
        return member(r) ? round(num(s.user_price) - num(g.user_price)) : round(num(s.attr_price) - num(g.app_price));
    }

    public double unitPrice(Request r, Line l) {
        return round(shownPrice(r, l) + attrPrice(r, l));
    }

    /** The stock left for the line's goods (the least of a package's goods). */
    int stock(Line l) {
        if (!l.isPackage) {
            Goods g = state.goods(l.goods_id);
            return g == null ? 0 : g.goods_number;
        }
        int least = Integer.MAX_VALUE;
        for (String id : goods.pack(l.goods_id).goods_ids) {
            Goods g = state.goods(id);
            least = Math.min(least, g == null ? 0 : g.goods_number);
        }
        return least;
    }

    /** Why the line can't be bought now, or null (is_expiry 1). */
    String expiry(Line l) {
        if (l.special_id != null && goods.special(l.special_id, l.goods_id).remainingSeconds() == 0) return "抢购已结束";
        if (stock(l) < l.number) return stock(l) == 0 ? "已售罄" : "库存不足";
        return null;
    }

    /** The checked lines that can be bought: what checkout takes. */
    public List<Line> selected(Request r) {
        List<Line> list = new ArrayList<>();
        for (Line l : listed(r)) if (l.checked && expiry(l) == null) list.add(l);
        return list;
    }

    public double selectedTotal(Request r) {
        double total = 0;
        for (Line l : selected(r)) total += unitPrice(r, l) * l.number;
        return round(total);
    }

    /** rec_ids_array: the selected lines' ids. */
    public List<String> selectedIds(Request r) {
        List<String> ids = new ArrayList<>();
        for (Line l : selected(r)) ids.add(String.valueOf(l.rec_id));
        return ids;
    }

    /** Makes exactly the listed lines checked ("rec_ids", comma separated, may be empty). */
    void check(Request r, String recIds) {
        Set<Line> keep = new HashSet<>();
        if (recIds != null) {
            for (String id : recIds.split(",")) {
                if (!id.trim().isEmpty()) keep.add(requireLine(r, id));
            }
        }
        for (Line l : listed(r)) l.checked = keep.contains(l);
    }

    /** ShoppingListEntity.ShopEntity of a line. */
    Map<String, Object> json(Request r, Line l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rec_id", l.rec_id);
        m.put("goods_id", l.goods_id);
        m.put("goods_number", l.number);
        m.put("goods_attr", l.goods_attr_id);
        if (l.isPackage) {
            GoodsState.Package p = goods.pack(l.goods_id);
            Goods first = state.goods(p.goods_ids.get(0));
            m.put("extension_code", "package_buy");
            m.put("goods_name", p.package_name);
            m.put("goods_img", first == null ? "" : first.img_url);
            m.put("goods_spec_name", "");
            m.put("is_free_shipping", 0);
        } else {
            Goods g = state.goods(l.goods_id);
            Spec s = spec(g, l.goods_attr_id);
            m.put("extension_code", "");
            m.put("goods_name", g.goods_name);
            m.put("goods_img", s != null && s.attr_pic != null ? s.attr_pic : g.img_url);
            m.put("goods_spec_name", s == null ? "" : s.attr_value);
            m.put("is_free_shipping", g.is_free_shipping);
        }
        double shown = shownPrice(r, l);
        m.put("app_price", shown);
        m.put("user_price", shown);
        m.put("goods_attr_price", attrPrice(r, l));
        m.put("total_amount", round(unitPrice(r, l) * l.number));
        m.put("is_special", l.special_id != null ? 1 : 0);
        m.put("special_id", l.special_id != null ? Integer.parseInt(l.special_id) : 0);
        m.put("special_type", l.special_type);
        m.put("promotion_msg", "");
        String expiry = expiry(l);
        m.put("is_expiry", expiry == null ? 1 : 0);
        m.put("expire_msg", expiry == null ? "" : expiry);
        return m;
    }

    /** The totals after a change (GetCarFeeEntity / UpdateShopCarCountEntity). */
    Map<String, Object> totals(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_amount", selectedTotal(r));
        m.put("rec_ids_array", selectedIds(r));
        return m;
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
