package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The course component (青豆学堂): course types and categories, courses with their chapters (free or
 * paid) and comments, what each user bought (a whole course or single chapters) and the course
 * orders. Seeded from shop/school.json. An order stays unpaid: only a payment provider's notice
 * could mark it paid, and none reaches this stand-in.
 */
public class SchoolState {

    public static class Type {
        public int id;
        public String name;
    }

    public static class Category {
        public int cat_id;
        public String cat_name;
        public String cover_img;
        public List<Type> subs = new ArrayList<>();
    }

    public static class Course {
        public int id;
        public String course_title;
        public int cat_id;
        /** Its sub category. */
        public int sid;
        public String pic;
        /** What the course costs now ("0.00" = free). */
        public String price;
        public String original_price;
        public int course_sale;
        public int is_hot;
        public int is_new;
        public int is_loot;
        public int is_single;
        public int all_chapters_count;
        public String content;
        public List<Chapter> chapters = new ArrayList<>();
        /** Newest first. */
        public List<Comment> comments = new ArrayList<>();

        public boolean free() {
            return Double.parseDouble(price) == 0;
        }

        public Chapter chapter(int zid) {
            for (Chapter c : chapters) if (c.zid == zid) return c;
            return null;
        }
    }

    public static class Chapter {
        public int zid;
        public String chapter_title;
        public String chapter_price;
        /** 1 audio, 2 video. */
        public int type;
        public String chapter_long;
        public String pic;
        public String play_url;
        public List<String> focus = new ArrayList<>();

        public boolean free() {
            return Double.parseDouble(chapter_price) == 0;
        }
    }

    public static class Comment {
        public String user_id;
        public String name;
        public String avatar;
        public String content;
        public String add_time;
    }

    /** A purchase: the whole course when zid is 0, else one chapter. */
    public static class Bought {
        public String user_id;
        public int course_id;
        public int zid;
    }

    public static class Order {
        public String log_id;
        public String order_sn;
        public String user_id;
        public int course_id;
        /** 0 = the whole course. */
        public int zid;
        public String order_amount;
        public Map<String, String> payment;
        public boolean paid;
    }

    static class Seed {
        Type free_nav;
        List<Type> types;
        List<Category> categories;
        List<Map<String, Object>> hot_list;
        List<Map<String, Object>> top_ads;
        List<Map<String, String>> payments;
        List<Course> courses;
        List<Bought> bought;
    }

    public final Type freeNav;
    public final List<Type> types = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Map<String, Object>> hotList = new ArrayList<>();
    public final List<Map<String, Object>> topAds = new ArrayList<>();
    public final List<Map<String, String>> payments = new ArrayList<>();
    public final List<Course> courses = new ArrayList<>();
    /** Oldest first. */
    public final List<Bought> bought = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();

    SchoolState(ShopState state) {
        Seed seed = state.load("school.json", Seed.class);
        freeNav = seed.free_nav;
        types.addAll(seed.types);
        categories.addAll(seed.categories);
        hotList.addAll(seed.hot_list);
        topAds.addAll(seed.top_ads);
        payments.addAll(seed.payments);
        courses.addAll(seed.courses);
        bought.addAll(seed.bought);
    }

    public Course requireCourse(int id) {
        for (Course c : courses) if (c.id == id) return c;
        throw new ShopError(404, "课程不存在");
    }

    public Category category(int id) {
        for (Category c : categories) if (c.cat_id == id) return c;
        return null;
    }

    /** Whether the user may play every chapter of the course: it is free or bought whole. */
    public boolean ownsCourse(ShopState.User u, Course c) {
        if (c.free()) return true;
        if (u == null) return false;
        for (Bought b : bought) if (b.user_id.equals(u.user_id) && b.course_id == c.id && b.zid == 0) return true;
        return false;
    }

    public boolean ownsChapter(ShopState.User u, Course c, Chapter z) {
        if (ownsCourse(u, c)) return true;
        if (u == null) return false;
        for (Bought b : bought) if (b.user_id.equals(u.user_id) && b.course_id == c.id && b.zid == z.zid) return true;
        return false;
    }
}
