package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The daily community (趣ing): posts of the four feed tabs ("daily" articles, "1" videos,
 * "2" pictures, "3" topics), their comments and the comments' replies, and who liked what.
 * Seeded from shop/daily.json. A like is kept by who gave it: the signed-in user, else the device token.
 */
public class DailyState {

    public static class Post {
        public int id;
        /** The feed it is listed in: daily, 1, 2 or 3. */
        public String type;
        public String title;
        /** Text for the feed; HTML for an article's detail page. */
        public String content;
        public String author_name;
        public String author_img;
        public String cover_img;
        public String gif_img;
        public int img_with;
        public int img_height;
        public String vedio_url;
        /** Seconds since the epoch, as text. */
        public String send_time;
        public Set<String> liked_by = new LinkedHashSet<>();
        /** Newest first. */
        public List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public String user_id;
        public String other_name;
        public String avatar;
        public String content;
        public List<Picture> pictures = new ArrayList<>();
        public Set<String> liked_by = new LinkedHashSet<>();
        /** Oldest first. */
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Picture {
        public String small_image;
        public String image;
    }

    public static class Reply {
        public String user_id;
        public String other_name;
        public String avatar;
        public String content;
    }

    static class Seed {
        List<Post> posts;
    }

    /** Newest first. */
    public final List<Post> posts = new ArrayList<>();
    private int nextCommentId = 1;

    DailyState(ShopState state) {
        Seed seed = state.load("daily.json", Seed.class);
        if (seed != null && seed.posts != null) posts.addAll(seed.posts);
        for (Post p : posts) {
            for (Comment c : p.comments) nextCommentId = Math.max(nextCommentId, c.id + 1);
        }
    }

    public List<Post> feed(String type) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (p.type.equals(type)) list.add(p);
        }
        return list;
    }

    public Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) return p;
        }
        return null;
    }

    public Comment comment(int id) {
        for (Post p : posts) {
            for (Comment c : p.comments) {
                if (c.id == id) return c;
            }
        }
        return null;
    }

    int newCommentId() {
        return nextCommentId++;
    }
}
