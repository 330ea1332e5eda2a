package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Goods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Goods search (GET /search/{keyword}: page, sort; LoadData 搜索 asks the same without them) and the
 * hot search words (GET /common/hotsearch, LoadData 搜索标签): the most searched words.
 */
public class SearchRoutes implements ShopRoutes {

    private static final int HOT_WORDS = 8;

    @Override
    public void register(ShopServer s) {
        s.get("/search/{keyword}", SearchRoutes::search);
        s.get("/common/hotsearch", r -> CategoryRoutes.map("hot_search", r.state.area(CategoryState.class).hotWords(HOT_WORDS)));
    }

    /**
     * The goods whose names hold every word of the keyword (any case), with the words' places
     * marked. A search is counted when its results' first page is asked (page=1): the search screen's
     * own check (no page) leads to that page only when something was found.
     */
    private static Object search(Request r) {
        String keyword = r.param("keyword").trim();
        if (keyword.isEmpty()) throw new ShopError(422, "请输入搜索关键词");
        List<String> words = new ArrayList<>(Arrays.asList(keyword.toLowerCase(Locale.ROOT).split("\\s+")));
        List<Goods> found = new ArrayList<>();
        for (Goods g : r.state.goods) {
            String name = g.goods_name.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= name.contains(w);
            if (all) found.add(g);
        }
        if ("1".equals(r.param("page"))) r.state.area(CategoryState.class).searched(keyword);
        java.util.Map<String, Object> page = CategoryRoutes.listing(r, found, words);
        page.put("cat_list", new ArrayList<>());
        page.put("category_labels", new ArrayList<>());
        return page;
    }
}
