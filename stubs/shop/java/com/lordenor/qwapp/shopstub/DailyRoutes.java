package com.lordenor.qwapp.shopstub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordenor.qwapp.shopstub.DailyState.Comment;
import com.lordenor.qwapp.shopstub.DailyState.Picture;
import com.lordenor.qwapp.shopstub.DailyState.Post;
import com.lordenor.qwapp.shopstub.DailyState.Reply;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The daily community (DailyServices): the feeds, an article with its comments, commenting,
 * replying and liking. Pages count from 1; c_page_next is always the page after, and a page past
 * the end is empty (the app's list then shows its "no more" footer).
 */
public class DailyRoutes implements ShopRoutes {
    static final int FEED_PAGE = 4;
    static final int COMMENT_PAGE = 5;
    static final int REPLY_PAGE = 5;
    /** Replies shown under each comment of the comment list. */
    static final int REPLIES_IN_LIST = 3;
    private static final List<String> FEEDS = Arrays.asList("daily", "1", "2", "3");

    @Override
    public void register(ShopServer s) {
        s.get("/community/{type}", r -> {
            String type = r.param("type");
            if (!FEEDS.contains(type)) throw new ShopError(404, "接口不存在: GET " + r.path);
            int page = page(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Post p : slice(daily(r).feed(type), page, FEED_PAGE)) list.add(postJson(r, p));
            return map("c_page_next", page + 1, "list", list);
        });
        s.get("/community/daily/{id}", r -> map("info", postJson(r, post(r))));
        s.get("/community/comment/{id}", r -> {
            Post p = post(r);
            int page = page(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Comment c : slice(p.comments, page, COMMENT_PAGE)) list.add(commentJson(r, c, true));
            return map("c_total", p.comments.size(), "c_page_next", page + 1, "comment_list", list);
        });
        s.post("/community/comment/{id}", r -> {
            Post p = post(r);
            User u = r.requireUser();
            Comment c = new Comment();
            c.content = r.required("content", "评论内容不能为空").trim();
            c.id = daily(r).newCommentId();
            c.user_id = u.user_id;
            c.other_name = u.other_name;
            c.avatar = u.avatar;
            String pictures = r.param("pictures");
            if (pictures != null && !pictures.isEmpty()) {
                List<String> keys = new Gson().fromJson(pictures, new TypeToken<List<String>>() {}.getType());
                for (String key : keys) {
                    Picture pic = new Picture();
                    pic.small_image = pic.image = key; // an upload's key is the picture's address (POST /common/uploading)
                    c.pictures.add(pic);
                }
            }
            p.comments.add(0, c);
            return ShopServer.Reply.of(map("id", String.valueOf(c.id), "other_name", c.other_name, "avatar", c.avatar,
                    "content", c.content, "pictures", c.pictures), "评论成功");
        });
        s.post("/community/replies", r -> {
            Comment c = comment(r, r.intParam("posts_id", 0));
            User u = r.requireUser();
            Reply reply = new Reply();
            reply.content = r.required("reply_content", "回复内容不能为空").trim();
            reply.user_id = u.user_id;
            reply.other_name = u.other_name;
            reply.avatar = u.avatar;
            c.replies.add(reply);
            return ShopServer.Reply.of(null, "回复成功");
        });
        s.get("/community/replies/{id}", r -> {
            Comment c = comment(r, r.intParam("id", 0));
            int page = page(r);
            return map("c_page_next", page + 1, "comment_info", commentJson(r, c, false),
                    "replies", replies(slice(c.replies, page, REPLY_PAGE)));
        });
        // type 1 an article (its page), 2 a feed post, 3 a comment; type_value 1 = like
        s.post("/community/likeorhate/{id}", r -> {
            int type = r.intParam("type", 0);
            int id = r.intParam("id", 0);
            if (r.intParam("type_value", 0) != 1) throw new ShopError(422, "参数错误: type_value");
            if (type == 1 || type == 2) {
                Post p = daily(r).post(id);
                if (p == null) throw new ShopError(404, "内容不存在");
                return like(r, p.liked_by);
            } else if (type == 3) {
                return like(r, comment(r, id).liked_by);
            }
            throw new ShopError(422, "参数错误: type");
        });
    }

    private static Object like(Request r, Set<String> likedBy) {
        if (!likedBy.add(liker(r))) throw new ShopError(422, "您已经赞过了");
        return ShopServer.Reply.of(null, "点赞成功");
    }

    /** Who a like belongs to: the signed-in user, else the device. */
    private static String liker(Request r) {
        User u = r.user();
        return u != null ? "user:" + u.user_id : "device:" + r.token();
    }

    private static DailyState daily(Request r) {
        return r.state.area(DailyState.class);
    }

    private static Post post(Request r) {
        Post p = daily(r).post(r.intParam("id", 0));
        if (p == null) throw new ShopError(404, "内容不存在");
        return p;
    }

    private static Comment comment(Request r, int id) {
        Comment c = daily(r).comment(id);
        if (c == null) throw new ShopError(404, "评论不存在");
        return c;
    }

    private static int page(Request r) {
        return Math.max(1, r.intParam("page", 1));
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> postJson(Request r, Post p) {
        return map("id", p.id, "title", p.title, "content", p.content, "author_name", p.author_name,
                "author_img", p.author_img, "cover_img", p.cover_img == null ? "" : p.cover_img,
                "gif_img", p.gif_img, "img_with", p.img_with, "img_height", p.img_height,
                "vedio_url", p.vedio_url == null ? "" : p.vedio_url, "comment_count", p.comments.size(),
                "praise_count", p.liked_by.size(), "is_praise", p.liked_by.contains(liker(r)) ? 1 : 2,
                "send_time", p.send_time);
    }

    private static Map<String, Object> commentJson(Request r, Comment c, boolean withReplies) {
        Map<String, Object> m = map("id", c.id, "other_name", c.other_name, "avatar", c.avatar,
                "content", c.content, "pictures", c.pictures, "praise_count", c.liked_by.size(),
                "is_praise", c.liked_by.contains(liker(r)) ? 1 : 2, "reply_number", c.replies.size());
        if (withReplies) m.put("replies", replies(slice(c.replies, 1, REPLIES_IN_LIST)));
        return m;
    }

    private static List<Map<String, Object>> replies(List<Reply> replies) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reply x : replies) list.add(map("other_name", x.other_name, "avatar", x.avatar, "content", x.content));
        return list;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
