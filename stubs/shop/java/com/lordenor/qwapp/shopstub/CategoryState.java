package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.List;

/**
 * The category and search area's seed (shop/category.json): which top categories the discover page
 * shows as men's and women's, its hot topics, and the search words with how often each was searched
 * (a search counts; the hot search list is the most searched words).
 */
public class CategoryState {

    public static class Discover {
        public String man;
        public String woman;
        public List<Topic> hot_topic = new ArrayList<>();
    }

    /** HomeCategoryEntity.TopicCategory. */
    public static class Topic {
        public String main_title;
        public String img_url;
        public String link_url;
    }

    public static class HotWord {
        public String word;
        public int count;
    }

    private static class Seed {
        Discover discover;
        List<HotWord> hot_search;
    }

    public final Discover discover;
    public final List<HotWord> hotSearch;

    CategoryState(ShopState state) {
        Seed s = state.load("category.json", Seed.class);
        if (s == null) s = new Seed();
        discover = s.discover != null ? s.discover : new Discover();
        hotSearch = s.hot_search != null ? s.hot_search : new ArrayList<>();
    }

    /** One more search for the word. */
    public void searched(String word) {
        for (HotWord w : hotSearch) {
            if (w.word.equals(word)) {
                w.count++;
                return;
            }
        }
        HotWord w = new HotWord();
        w.word = word;
        w.count = 1;
        hotSearch.add(w);
    }

    /** The most searched words, most first (ties keep their order). */
    public List<String> hotWords(int max) {
        List<HotWord> sorted = new ArrayList<>(hotSearch);
        sorted.sort((a, b) -> b.count - a.count);
        List<String> words = new ArrayList<>();
        for (HotWord w : sorted.subList(0, Math.min(max, sorted.size()))) words.add(w.word);
        return words;
    }
}
