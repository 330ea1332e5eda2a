package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.SchoolState.Chapter;
import com.lordenor.qwapp.shopstub.SchoolState.Comment;
import com.lordenor.qwapp.shopstub.SchoolState.Course;
import com.lordenor.qwapp.shopstub.SchoolState.Order;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lordenor.qwapp.shopstub.GoodsRoutes.map;

/**
 * The course component's requests (SchoolService, /qd...): the course home, the lists by type and
 * by category, a course or chapter with what the signed-in user may play, comments, my courses,
 * and buying a course or chapter (the order page, the order, its payment strings).
 */
public class SchoolRoutes implements ShopRoutes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(ShopServer s) {
        s.get("/qd", r -> {
            SchoolState st = school(r);
            List<Course> free = new ArrayList<>();
            List<Course> hot = new ArrayList<>();
            for (Course c : st.courses) {
                if (c.free()) free.add(c);
                if (c.is_hot == 1) hot.add(c);
            }
            return map("free_nav", st.freeNav, "free_list", items(free), "top_ads", st.topAds,
                    "recommendation_list", items(hot), "hot_list", st.hotList);
        });

        // type 0 the recommended courses, 1 the free ones, 2 the new ones
        s.get("/qd/tab", r -> {
            SchoolState st = school(r);
            int id = r.intParam("id", 0);
            if (id < 0 || id >= st.types.size()) throw new ShopError(404, "分类不存在");
            List<Course> list = new ArrayList<>();
            for (Course c : st.courses) {
                if (id == 0 ? c.is_hot == 1 : id == 1 ? c.free() : c.is_new == 1) list.add(c);
            }
            Map<String, Object> page = page(r, list);
            page.put("type_list", st.types);
            page.put("top_ads", id == 0 ? st.topAds : new ArrayList<>());
            return page;
        });

        // the courses of a category, of one of its sub categories when sid is given
        s.get("/qd/category", r -> {
            SchoolState st = school(r);
            SchoolState.Category cat = st.category(r.intParam("id", 0));
            if (cat == null) throw new ShopError(404, "分类不存在");
            int sid = r.intParam("sid", 0);
            List<Course> list = new ArrayList<>();
            for (Course c : st.courses) {
                if (c.cat_id == cat.cat_id && (sid == 0 || c.sid == sid)) list.add(c);
            }
            List<Map<String, Object>> cats = new ArrayList<>();
            for (SchoolState.Category c : st.categories) cats.add(map("cat_id", c.cat_id, "cat_name", c.cat_name));
            List<Object> tags = new ArrayList<>();
            tags.add(map("id", 0, "name", "全部"));
            tags.addAll(cat.subs);
            Map<String, Object> page = page(r, list);
            page.put("cat_list", cats);
            page.put("extend_list", tags);
            return page;
        });

        // the course page (zid 0) or one chapter of it
        s.get("/qd/course", r -> {
            SchoolState st = school(r);
            User u = r.user();
            Course c = st.requireCourse(r.intParam("id", 0));
            String zid = r.param("zid");
            Chapter current = zid == null || "0".equals(zid) ? null : chapter(c, zid);
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (Chapter z : c.chapters) chapters.add(chapter(st, u, c, z));
            Comment latest = c.comments.isEmpty() ? null : c.comments.get(0);
            return map("course", course(st, u, c), "chapter", current == null ? null : chapter(st, u, c, current),
                    "chapter_list", chapters, "comment_count", c.comments.size(), "comment", latest);
        });

        s.get("/qd/course/{id}/comment-all", r -> comments(r, school(r).requireCourse(r.intParam("id", 0)).comments));
        s.get("/qd/course/{id}/comment-user", r -> {
            User u = r.requireUser();
            List<Comment> mine = new ArrayList<>();
            for (Comment c : school(r).requireCourse(r.intParam("id", 0)).comments) {
                if (u.user_id.equals(c.user_id)) mine.add(c);
            }
            return comments(r, mine);
        });
        s.post("/qd/course/{id}/comment", r -> {
            User u = r.requireUser();
            Course course = school(r).requireCourse(r.intParam("id", 0));
            String content = r.required("content", "请输入评价内容").trim();
            if (content.isEmpty()) throw new ShopError(422, "请输入评价内容");
            Comment c = new Comment();
            c.user_id = u.user_id;
            c.name = u.other_name;
            c.avatar = u.avatar;
            c.content = content;
            c.add_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            course.comments.add(0, c);
            return ShopServer.Reply.of(null, "评价成功");
        });

        s.get("/qd/users", r -> {
            User u = r.requireUser();
            SchoolState st = school(r);
            List<Course> mine = new ArrayList<>();
            for (int i = st.bought.size() - 1; i >= 0; i--) {
                SchoolState.Bought b = st.bought.get(i);
                Course c = st.requireCourse(b.course_id);
                if (b.user_id.equals(u.user_id) && !mine.contains(c)) mine.add(c);
            }
            return page(r, mine);
        });

        // the order page: what is bought (the course, or one chapter of it) and the pay ways
        s.get("/qd/course/sale", r -> {
            r.requireUser();
            SchoolState st = school(r);
            Course c = st.requireCourse(r.intParam("id", 0));
            Chapter z = toBuy(r, st, c, r.param("zid"));
            return map("course", course(st, r.user(), c), "chapter", z == null ? null : chapter(st, r.user(), c, z),
                    "payments_list", st.payments);
        });

        s.post("/qd/course/orders/create", r -> {
            User u = r.requireUser();
            SchoolState st = school(r);
            Course c = st.requireCourse(r.intParam("id", 0));
            Chapter z = toBuy(r, st, c, r.param("zid"));
            Map<String, String> payment = null;
            for (Map<String, String> p : st.payments) if (p.get("pay_id").equals(r.param("pay_id"))) payment = p;
            if (payment == null) throw new ShopError(422, "请选择支付方式");
            Order o = new Order();
            o.log_id = String.valueOf(8001 + st.orders.size());
            o.order_sn = "QD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.log_id;
            o.user_id = u.user_id;
            o.course_id = c.id;
            o.zid = z == null ? 0 : z.zid;
            o.order_amount = z == null ? c.price : z.chapter_price;
            o.payment = payment;
            st.orders.add(o);
            return map("log_id", o.log_id, "order_sn", o.order_sn, "order_amount", o.order_amount,
                    "default_order_payment", payment);
        });

        s.get("/qd/course/{log_id}/paystring", r -> {
            User u = r.requireUser();
            Order o = null;
            for (Order each : school(r).orders) {
                if (each.log_id.equals(r.param("log_id")) && each.user_id.equals(u.user_id)) o = each;
            }
            if (o == null) throw new ShopError(404, "订单不存在");
            if (o.paid) throw new ShopError(422, "该订单无需支付");
            String payId = r.param("pay_id");
            long cents = Math.round(Double.parseDouble(o.order_amount) * 100);
            if ("12".equals(payId)) {
                return map("pay_id", payId, "wftpay_string", map("token_id", "wft" + o.order_sn + cents, "app_id", "wx0000000000000000"));
            }
            if ("4".equals(payId)) {
                // A fixed sign again, where Alipay expects an RSA signature of the other
                // parameters made with the merchant's key.
                return map("pay_id", payId, "alipay_string", "partner=\"2088000000000000\"&out_trade_no=\"" + o.order_sn
                        + "\"&subject=\"课程订单" + o.order_sn + "\"&total_fee=\"" + o.order_amount + "\"&notify_url=\""
                        + r.state.host + "/notify/alipay\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\""
                        + "&sign=\"c3RhbmQtaW4%3D\"&sign_type=\"RSA\"");
            }
            throw new ShopError(422, "不支持的支付方式");
        });
    }

    static SchoolState school(Request r) {
        return r.state.area(SchoolState.class);
    }

    private static Chapter chapter(Course c, String zid) {
        Chapter z = null;
        try {
            z = c.chapter(Integer.parseInt(zid));
        } catch (NumberFormatException ignored) {
        }
        if (z == null) throw new ShopError(404, "章节不存在");
        return z;
    }

    /** The chapter an order is for (null: the whole course), when it is still to be bought. */
    private static Chapter toBuy(Request r, SchoolState st, Course c, String zid) {
        User u = r.user();
        if (st.ownsCourse(u, c)) throw new ShopError(422, c.free() ? "免费课程无需购买" : "您已购买该课程");
        if (zid == null || "0".equals(zid)) return null;
        Chapter z = chapter(c, zid);
        if (z.free()) throw new ShopError(422, "免费章节无需购买");
        if (st.ownsChapter(u, c, z)) throw new ShopError(422, "您已购买该章节");
        return z;
    }

    /** SchoolEntity.Course: a course in a list. */
    private static List<Map<String, Object>> items(List<Course> courses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : courses) {
            boolean promoted = !c.price.equals(c.original_price);
            list.add(map("id", String.valueOf(c.id), "zid", "0", "course_title", c.course_title, "course_img", c.pic,
                    "chapter_count", String.valueOf(c.chapters.size()), "course_sale", String.valueOf(c.course_sale),
                    "original_price", c.free() ? "0" : c.original_price, "promotion_price", promoted && !c.free() ? c.price : "0",
                    "is_free", c.free() ? 1 : 0, "is_new", c.is_new, "is_hot", c.is_hot));
        }
        return list;
    }

    /** One page of courses, with the paging fields of the lists. */
    private static Map<String, Object> page(Request r, List<Course> all) {
        int page = Math.max(1, r.intParam("page", 1));
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Course> slice = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
        return map("course_list", items(slice), "c_page_next", page < pages ? page + 1 : 0, "page_total", pages,
                "c_total", all.size());
    }

    private static Map<String, Object> comments(Request r, List<Comment> all) {
        int page = Math.max(1, r.intParam("page", 1));
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Comment> slice = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
        return map("commnt_list", new ArrayList<>(slice), "c_page_next", page < pages ? page + 1 : 0,
                "page_total", pages, "c_total", all.size());
    }

    /** SchoolDetailEntity.Course, as the signed-in user (or nobody) sees it. */
    private static Map<String, Object> course(SchoolState st, User u, Course c) {
        int owns = st.ownsCourse(u, c) ? 1 : 0;
        int bought = owns == 1 && !c.free() ? 1 : 0;
        Chapter last = c.chapters.get(c.chapters.size() - 1);
        return map("id", c.id, "course_title", c.course_title, "content", c.content, "pic", c.pic,
                "price", c.price, "original_price", c.original_price, "course_sale", c.course_sale,
                "chapter_count", c.chapters.size(), "all_chapters_count", c.all_chapters_count,
                "can_play_all", owns, "can_play", owns, "has_buy", bought, "now_id", last.zid,
                "is_loot", c.is_loot, "is_single", c.is_single);
    }

    /** SchoolDetailEntity.Chapter: is_buy when the user bought it or the whole course. */
    private static Map<String, Object> chapter(SchoolState st, User u, Course c, Chapter z) {
        return map("zid", z.zid, "chapter_title", z.chapter_title, "chapter_price", z.chapter_price, "type", z.type,
                "chapter_long", z.chapter_long, "pic", z.pic, "play_url", z.play_url, "focus", z.focus,
                "detail", "", "is_buy", st.ownsChapter(u, c, z) && !c.free() ? 1 : 0);
    }
}
