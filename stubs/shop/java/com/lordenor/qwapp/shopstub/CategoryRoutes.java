package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Category;
import com.lordenor.qwapp.shopstub.ShopState.Goods;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The category pages: the discover page (GET /category), the category tree (GET /category/tradition)
 * and a category's goods list (GET /category/{id}: sort, page, brand, chara, min, max, label), whose
 * listing rules (filters, sorts, pages) the search shares.
 */
public class CategoryRoutes implements ShopRoutes {

    /** Goods a page; small, so the seed's few goods already span pages. */
    static final int PAGE_SIZE = 3;

    /** Price bands offered as filters (inclusive), where some goods of the list fall. */
    private static final int[][] PRICE_BANDS = {{0, 50}, {50, 100}, {100, 200}, {200, 500}};

    /** Characteristic filters: chara code, name. */
    private static final String[][] CHARAS = {{"new", "新品"}, {"hot", "热卖"}, {"promote", "促销"}, {"free_shipping", "包邮"}};

    @Override
    public void register(ShopServer s) {
        s.get("/category", CategoryRoutes::discover);
        s.get("/category/tradition", r -> map("category_list", r.state.categories));
        s.get("/category/{id}", CategoryRoutes::goodsList);
    }

    /** HomeCategoryEntity: the men's and women's sub categories, the hot ones, the hot topics. */
    private static Object discover(Request r) {
        CategoryState.Discover d = r.state.area(CategoryState.class).discover;
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Category top : r.state.categories) {
            for (Category sub : top.sub_category) if ("1".equals(sub.is_hot)) hot.add(discoverItem(sub));
        }
        return map("man", discoverItems(r.state.category(d.man)), "woman", discoverItems(r.state.category(d.woman)),
                "hot_recommend", hot, "hot_topic", d.hot_topic);
    }

    private static List<Map<String, Object>> discoverItems(Category top) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (top != null) for (Category sub : top.sub_category) items.add(discoverItem(sub));
        return items;
    }

    private static Map<String, Object> discoverItem(Category c) {
        return map("ad_id", 0, "cat_name", c.cat_name, "cat_desc", c.cat_desc, "cat_img", c.cat_img, "link_url", c.link_url);
    }

    /**
     * GoodsCategoryDetailEntity of a category (a top category lists its sub categories' goods too):
     * a top category offers its sub categories as labels (label= narrows the list to one), a sub
     * category its sibling categories as links; the filters offered come from the whole category.
     */
    private static Object goodsList(Request r) {
        Category c = r.state.category(r.param("id"));
        if (c == null) throw new ShopError(404, "分类不存在");
        Category parent = null;
        for (Category top : r.state.categories) if (top.sub_category.contains(c)) parent = top;

        List<Goods> all = new ArrayList<>();
        for (Goods g : r.state.goods) if (inCategory(g, c)) all.add(g);
        List<Goods> chosen = new ArrayList<>();
        String label = r.param("label");
        for (Goods g : all) {
            if (label != null && !label.isEmpty() && !inCategory(g, r.state.category(label))) continue;
            if (matchesFilters(r, g)) chosen.add(g);
        }

        List<Map<String, Object>> labels = new ArrayList<>();
        List<Map<String, Object>> links = new ArrayList<>();
        if (parent == null) {
            for (Category sub : c.sub_category) labels.add(map("cat_name", sub.cat_name, "link_url", sub.link_url));
        } else {
            for (Category sib : parent.sub_category) {
                if (sib != c) links.add(map("cat_name", sib.cat_name, "link_url", sib.link_url));
            }
        }
        Map<String, Object> page = listing(r, chosen, null);
        page.put("cat_list", links);
        page.put("category_labels", labels);
        page.put("screening", screening(all));
        return page;
    }

    private static boolean inCategory(Goods g, Category c) {
        if (c == null) return false;
        if (c.cat_id.equals(g.cat_id)) return true;
        for (Category sub : c.sub_category) if (sub.cat_id.equals(g.cat_id)) return true;
        return false;
    }

    private static boolean matchesFilters(Request r, Goods g) {
        String brand = r.param("brand");
        if (brand != null && !brand.isEmpty() && !brand.equals(g.brand_id)) return false;
        String chara = r.param("chara");
        if (chara != null && !chara.isEmpty() && !hasChara(g, chara)) return false;
        double price = Double.parseDouble(g.app_price);
        String min = r.param("min");
        String max = r.param("max");
        if (min != null && !min.isEmpty() && price < Double.parseDouble(min)) return false;
        return max == null || max.isEmpty() || price <= Double.parseDouble(max);
    }

    private static boolean hasChara(Goods g, String chara) {
        switch (chara) {
            case "new":
                return "1".equals(g.is_new);
            case "hot":
                return "1".equals(g.hot);
            case "promote":
                return "1".equals(g.promote);
            case "free_shipping":
                return g.is_free_shipping == 1;
            default:
                throw new ShopError(422, "未知的筛选条件: " + chara);
        }
    }

    /** The brands, price bands and characteristics found among the goods. */
    private static Map<String, Object> screening(List<Goods> goods) {
        Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
        for (Goods g : goods) {
            if (g.brand_id != null) brands.put(g.brand_id, map("brand_id", g.brand_id, "brand_name", g.brand_name));
        }
        List<Map<String, Object>> prices = new ArrayList<>();
        for (int[] band : PRICE_BANDS) {
            for (Goods g : goods) {
                double p = Double.parseDouble(g.app_price);
                if (p >= band[0] && p <= band[1]) {
                    prices.add(map("min", String.valueOf(band[0]), "max", String.valueOf(band[1]),
                            "price_range", band[0] + "-" + band[1] + "元"));
                    break;
                }
            }
        }
        List<Map<String, Object>> charas = new ArrayList<>();
        for (String[] chara : CHARAS) {
            for (Goods g : goods) {
                if (hasChara(g, chara[0])) {
                    charas.add(map("chara", chara[0], "name", chara[1]));
                    break;
                }
            }
        }
        return map("brands", new ArrayList<>(brands.values()), "price_grade", prices, "characteristic", charas);
    }

    /**
     * One page (page=, from 1) of the goods in the order sort= asks for, as GoodsCategoryDetailEntity's
     * c_page_next and goods_list; a page past the end is empty. words: the search words whose places
     * in each name are marked (word_pos), or null.
     */
    static Map<String, Object> listing(Request r, List<Goods> goods, List<String> words) {
        List<Goods> sorted = new ArrayList<>(goods);
        sorted.sort(order(r, r.param("sort")));
        int page = r.intParam("page", 1);
        if (page < 1) throw new ShopError(422, "参数错误: page");
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, sorted.size()); i++) {
            items.add(goodsInfo(r, sorted.get(i), words));
        }
        return map("c_page_next", page + 1, "goods_list", items);
    }

    /** default: the shop's order; sale: most sold; price_asc/desc; new, hot, promotion, video: those first. */
    private static Comparator<Goods> order(Request r, String sort) {
        if (sort == null || sort.isEmpty()) sort = "default";
        GoodsState goodsState = r.state.area(GoodsState.class);
        switch (sort) {
            case "default":
                return (a, b) -> 0;
            case "sale":
                return (a, b) -> b.sold_num - a.sold_num;
            case "price_asc":
                return Comparator.comparingDouble(g -> Double.parseDouble(g.app_price));
            case "price_desc":
                return (a, b) -> Double.compare(Double.parseDouble(b.app_price), Double.parseDouble(a.app_price));
            case "new":
                return first(g -> "1".equals(g.is_new));
            case "hot":
                return first(g -> "1".equals(g.hot));
            case "promotion":
                return first(g -> "1".equals(g.promote));
            case "video":
                return first(g -> goodsState.videos.containsKey(g.goods_id));
            default:
                throw new ShopError(422, "未知的排序: " + sort);
        }
    }

    private static Comparator<Goods> first(java.util.function.Predicate<Goods> flag) {
        return (a, b) -> Boolean.compare(flag.test(b), flag.test(a));
    }

    /** GoodsCategoryDetailEntity.GoodsInfo. */
    private static Map<String, Object> goodsInfo(Request r, Goods g, List<String> words) {
        GoodsState goodsState = r.state.area(GoodsState.class);
        List<Map<String, Object>> labels = new ArrayList<>();
        if (goodsState.topicOf(g.goods_id) != null) labels.add(map("label_name", "买赠"));
        Map<String, Object> info = map("goods_id", g.goods_id, "goods_name", g.goods_name, "img_url", g.img_url,
                "app_price", g.app_price, "sold_num", String.valueOf(g.sold_num), "comment_num", String.valueOf(g.comment_num),
                "vedio", goodsState.videos.containsKey(g.goods_id) ? "1" : "0", "is_new", g.is_new, "hot", g.hot,
                "promote", g.promote, "is_free_shipping", g.is_free_shipping, "labels", labels);
        if (words != null) {
            List<Map<String, Object>> pos = new ArrayList<>();
            String name = g.goods_name.toLowerCase();
            for (String w : words) {
                for (int at = name.indexOf(w); at >= 0; at = name.indexOf(w, at + w.length())) {
                    pos.add(map("start", at, "end", at + w.length() - 1));
                }
            }
            info.put("word_pos", pos);
        }
        return info;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
