package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.List;

/**
 * The BBS community (shop/bbs.json): circles, posts, comments and their replies, likes, collects,
 * follows, rewards, messages and reports. Users are the catalog's; authors that only post are the
 * seed's "authors" (community profiles without a shop account).
 */
public class BBSState {

    /** A community profile of someone without a shop account. */
    public static class Author {
        public String user_id;
        public String other_name;
        public String avatar;
        public String user_label;
        public int community_sex;
        public String rank_name;
    }

    public static class Circle {
        public String id;
        public String title;
        public String sub_title;
        public String img_cover;
        public int is_hot;
    }

    public static class Topic {
        public String id;
        public String circle_id;
        public String user_id;
        public String title;
        /** HTML. */
        public String content;
        public String cover_img;
        public List<String> pictures = new ArrayList<>();
        public int is_top;
        public int is_hot;
        public int is_essence;
        /** Epoch seconds. */
        public long send_time;
        public int click_count;
        public String goods_id;
    }

    public static class Comment {
        public String id;
        public String topic_id;
        public String user_id;
        public String content;
        public List<String> pictures = new ArrayList<>();
        public long created_at;
        public int floor;
    }

    public static class Reply {
        public String id;
        public String comment_id;
        public String user_id;
        public String to_user_id;
        public String content;
        public long created_at;
    }

    /** A like: type 1 a post, 2 a comment. */
    public static class Like {
        public int type;
        public String id;
        public String user_id;
    }

    public static class Collect {
        public String user_id;
        public String topic_id;
    }

    public static class Follow {
        public String id;
        /** Who follows. */
        public String user_id;
        public String to_user_id;
    }

    public static class Reward {
        public String topic_id;
        public String user_id;
        public int reward_bean;
        public long created_at;
    }

    /** A message to to_user_id: type 1 a reply or comment, 2 a like, 3 a notice. */
    public static class Message {
        public String id;
        public String to_user_id;
        public String user_id;
        public String type;
        public String message;
        public String topic_id = "0";
        public String me_msg;
        public String to_me_msg;
        public long created_at;
        public int is_read;
    }

    public static class Report {
        public int report_type;
        public String be_reported_user_id;
        public String type_value;
        public String user_id;
    }

    private static class Seed {
        List<Author> authors;
        List<ShopState.HomeItem> top_ads;
        List<Circle> circles;
        List<Topic> topics;
        List<Comment> comments;
        List<Reply> replies;
        List<Like> likes;
        List<Collect> collects;
        List<Follow> follows;
        List<Reward> rewards;
        List<Message> messages;
        List<String> reward_beans;
    }

    public final List<Author> authors;
    public final List<ShopState.HomeItem> topAds;
    public final List<Circle> circles;
    public final List<Topic> topics;
    public final List<Comment> comments;
    public final List<Reply> replies;
    public final List<Like> likes;
    public final List<Collect> collects;
    public final List<Follow> follows;
    public final List<Reward> rewards;
    public final List<Message> messages;
    public final List<String> rewardBeans;
    public final List<Report> reports = new ArrayList<>();
    /** Pictures sent to /common/uploading: key -> image URL. */
    public final java.util.Map<String, String> uploads = new java.util.LinkedHashMap<>();
    private int nextId = 90000;

    BBSState(ShopState state) {
        Seed s = state.load("bbs.json", Seed.class);
        if (s == null) s = new Seed();
        authors = orEmpty(s.authors);
        topAds = orEmpty(s.top_ads);
        circles = orEmpty(s.circles);
        topics = orEmpty(s.topics);
        comments = orEmpty(s.comments);
        replies = orEmpty(s.replies);
        likes = orEmpty(s.likes);
        collects = orEmpty(s.collects);
        follows = orEmpty(s.follows);
        rewards = orEmpty(s.rewards);
        messages = orEmpty(s.messages);
        rewardBeans = orEmpty(s.reward_beans);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public Circle circle(String id) {
        for (Circle c : circles) if (c.id.equals(id)) return c;
        return null;
    }

    public Topic topic(String id) {
        for (Topic t : topics) if (t.id.equals(id)) return t;
        return null;
    }

    public Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    public Reply reply(String id) {
        for (Reply r : replies) if (r.id.equals(id)) return r;
        return null;
    }

    public Author author(String userId) {
        for (Author a : authors) if (a.user_id.equals(userId)) return a;
        return null;
    }

    public boolean liked(int type, String id, String userId) {
        for (Like l : likes) if (l.type == type && l.id.equals(id) && l.user_id.equals(userId)) return true;
        return false;
    }

    public int likeCount(int type, String id) {
        int n = 0;
        for (Like l : likes) if (l.type == type && l.id.equals(id)) n++;
        return n;
    }

    public Collect collect(String userId, String topicId) {
        for (Collect c : collects) if (c.user_id.equals(userId) && c.topic_id.equals(topicId)) return c;
        return null;
    }

    public Follow follow(String userId, String toUserId) {
        for (Follow f : follows) if (f.user_id.equals(userId) && f.to_user_id.equals(toUserId)) return f;
        return null;
    }

    public List<Comment> commentsOf(String topicId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.topic_id.equals(topicId)) list.add(c);
        return list;
    }

    public List<Reply> repliesOf(String commentId) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : replies) if (r.comment_id.equals(commentId)) list.add(r);
        return list;
    }
}
