package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.BBSState.Circle;
import com.lordenor.qwapp.shopstub.BBSState.Comment;
import com.lordenor.qwapp.shopstub.BBSState.Follow;
import com.lordenor.qwapp.shopstub.BBSState.Message;
import com.lordenor.qwapp.shopstub.BBSState.Reply;
import com.lordenor.qwapp.shopstub.BBSState.Reward;
import com.lordenor.qwapp.shopstub.BBSState.Topic;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The BBS community: the home and circles, posts with comments, replies, likes, collects, follows,
 * reports and rewards, posting, the picture upload, and a user's community pages and messages
 * (BBSService and LoadData's community requests).
 */
public class BBSRoutes implements ShopRoutes {
    private static final int PAGE_SIZE = 10;
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*\\ssrc=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

    @Override
    public void register(ShopServer s) {
        // ---- home and circles
        s.get("/community/bbs/home", r -> {
            BBSState b = bbs(r);
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Circle c : b.circles) if (c.is_hot == 1) hot.add(circleInfo(c));
            List<Topic> list = new ArrayList<>(b.topics);
            list.sort(Comparator.comparingInt((Topic t) -> -t.is_top).thenComparingLong(t -> -t.send_time));
            Map<String, Object> page = topicPage(r, list, "topic_list");
            page.put("top_ads", b.topAds);
            page.put("hot_circle", hot);
            return page;
        });
        s.get("/community/circle/index", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Circle c : bbs(r).circles) {
                Map<String, Object> m = circleInfo(c);
                m.put("is_hot", c.is_hot);
                list.add(m);
            }
            return page(r, list, "circle_list");
        });
        s.get("/community/circle/{id}/topics", r -> {
            // a circle's posts are for signed-in users who have chosen their community gender
            User u = r.requireUser();
            if (u.community_sex == 0) throw new ShopError(422, "请先选择社区性别");
            Circle c = bbs(r).circle(r.param("id"));
            if (c == null) throw new ShopError(404, "圈子不存在");
            int type = r.intParam("type", 0);
            List<Topic> list = new ArrayList<>();
            for (Topic t : bbs(r).topics) {
                if (t.circle_id.equals(c.id) && (type != 1 || t.is_essence == 1)) list.add(t);
            }
            if (type == 2) {
                list.sort(Comparator.comparingInt((Topic t) -> -(bbs(r).likeCount(1, t.id) + bbs(r).commentsOf(t.id).size())));
            } else {
                list.sort(Comparator.comparingInt((Topic t) -> -t.is_top).thenComparingLong(t -> -t.send_time));
            }
            Map<String, Object> page = topicPage(r, list, "topic_list");
            page.put("circle_info", circleInfo(c));
            return page;
        });

        // ---- a post
        s.get("/community/topic/{id}", r -> {
            Topic t = topic(r, r.param("id"));
            t.click_count++;
            return detail(r, t);
        });
        s.post("/community/addtopic", r -> {
            User u = r.requireUser();
            if (u.community_sex == 0) throw new ShopError(422, "请先选择社区性别");
            String title = r.required("title", "写个标题吧").trim();
            if (title.length() < 4 || title.length() > 20) throw new ShopError(422, "标题为4-20个字");
            String content = r.required("content", "正文不能为空");
            Circle c = bbs(r).circle(r.param("circle_id"));
            if (c == null) throw new ShopError(422, "请选择圈子");
            Topic t = new Topic();
            t.id = bbs(r).newId();
            t.circle_id = c.id;
            t.user_id = u.user_id;
            t.title = title;
            t.content = content;
            Matcher m = IMG_SRC.matcher(content);
            while (m.find()) t.pictures.add(m.group(1));
            t.cover_img = t.pictures.isEmpty() ? "" : t.pictures.get(0);
            t.send_time = now();
            bbs(r).topics.add(t);
            return ShopServer.Reply.of(null, "发布成功");
        });
        s.post("/common/uploading", r -> {
            r.requireUser();
            Request.Part file = r.parts.get("file");
            if (file == null || file.bytes.length == 0) throw new ShopError(422, "请选择图片");
            BBSState b = bbs(r);
            // the key is the picture's address: the post editor shows it as the image
            String key = r.state.host + "/img/bbs/" + (b.uploads.size() + 1) + "_" + file.fileName;
            b.uploads.put(key, key);
            return ShopServer.Reply.of(LaunchRoutes.map("key", key), "上传成功");
        });

        // ---- comments and replies
        s.get("/community/commentv3/{id}", r -> {
            Topic t = topic(r, r.param("id"));
            int sort = r.intParam("sort", 0);
            List<Comment> list = bbs(r).commentsOf(t.id);
            if (sort == 3) list.removeIf(c -> !c.user_id.equals(t.user_id));
            if (sort == 1) list.sort(Comparator.comparingInt((Comment c) -> -c.floor));
            else if (sort == 2) list.sort(Comparator.comparingInt((Comment c) -> -bbs(r).likeCount(2, c.id)).thenComparingInt(c -> c.floor));
            else list.sort(Comparator.comparingInt(c -> c.floor));
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) rows.add(comment(r, list.get(i)));
            return LaunchRoutes.map("page_total", pages(list.size()), "c_page_next", page + 1, "comment_list", rows);
        });
        s.post("/community/commentv3/{id}", r -> {
            User u = r.requireUser();
            Topic t = topic(r, r.param("id"));
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (content.isEmpty()) throw new ShopError(422, "评论内容不能为空");
            Comment c = new Comment();
            c.id = bbs(r).newId();
            c.topic_id = t.id;
            c.user_id = u.user_id;
            c.content = content;
            c.pictures = pictures(r, r.param("pictures"));
            c.created_at = now();
            int floor = 0;
            for (Comment other : bbs(r).commentsOf(t.id)) floor = Math.max(floor, other.floor);
            c.floor = floor + 1;
            bbs(r).comments.add(c);
            notify(r, t.user_id, u.user_id, "1", profile(r, u.user_id).other_name + "评论了你的帖子", t.id, t.title, content);
            return ShopServer.Reply.of(LaunchRoutes.map("id", c.id, "other_name", u.other_name, "avatar", u.avatar,
                    "content", c.content, "pictures", pictureList(r, c.pictures)), "评论成功");
        });
        s.get("/community/reply/{id}", r -> {
            Comment c = bbs(r).comment(r.param("id"));
            if (c == null) throw new ShopError(404, "评论不存在");
            List<Reply> all = bbs(r).repliesOf(c.id);
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) rows.add(reply(r, all.get(i)));
            Map<String, Object> info = comment(r, c);
            info.put("id", Integer.parseInt(c.id));
            info.put("created_at", (int) c.created_at);
            info.put("topic_id", Integer.parseInt(c.topic_id));
            info.remove("replies");
            return LaunchRoutes.map("c_total", all.size(), "page_total", pages(all.size()), "c_page_next", page + 1,
                    "comment_info", info, "replies", rows);
        });
        s.post("/community/reply/{id}", r -> {
            User u = r.requireUser();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (content.isEmpty()) throw new ShopError(422, "回复内容不能为空");
            // type 1 answers the comment {id}, type 2 the reply {id}
            int type = r.intParam("type", 1);
            Reply reply = new Reply();
            if (type == 2) {
                Reply to = bbs(r).reply(r.param("id"));
                if (to == null) throw new ShopError(404, "回复不存在");
                reply.comment_id = to.comment_id;
                reply.to_user_id = to.user_id;
            } else {
                Comment to = bbs(r).comment(r.param("id"));
                if (to == null) throw new ShopError(404, "评论不存在");
                reply.comment_id = to.id;
                reply.to_user_id = to.user_id;
            }
            reply.id = bbs(r).newId();
            reply.user_id = u.user_id;
            reply.content = content;
            reply.created_at = now();
            bbs(r).replies.add(reply);
            Comment c = bbs(r).comment(reply.comment_id);
            notify(r, reply.to_user_id, u.user_id, "1", profile(r, u.user_id).other_name + "回复了你", c.topic_id, null, content);
            return ShopServer.Reply.of(null, "回复成功");
        });

        // ---- like, collect, follow, report, reward
        s.post("/community/like/{id}", r -> {
            User u = r.requireUser();
            int type = r.intParam("type", 1);
            String id = r.param("id");
            String owner;
            String topicId;
            if (type == 1) {
                Topic t = topic(r, id);
                owner = t.user_id;
                topicId = t.id;
            } else if (type == 2) {
                Comment c = bbs(r).comment(id);
                if (c == null) throw new ShopError(404, "评论不存在");
                owner = c.user_id;
                topicId = c.topic_id;
            } else {
                throw new ShopError(422, "参数错误: type");
            }
            // a like stays: the app counts each accepted like once
            if (bbs(r).liked(type, id, u.user_id)) throw new ShopError(422, "您已经赞过了");
            BBSState.Like like = new BBSState.Like();
            like.type = type;
            like.id = id;
            like.user_id = u.user_id;
            bbs(r).likes.add(like);
            notify(r, owner, u.user_id, "2", profile(r, u.user_id).other_name + "赞了你", topicId, null, null);
            return ShopServer.Reply.of(null, "点赞成功");
        });
        s.post("/community/users/collect", r -> {
            User u = r.requireUser();
            Topic t = topic(r, r.param("topic_id"));
            if (bbs(r).collect(u.user_id, t.id) != null) throw new ShopError(422, "已经收藏过了");
            BBSState.Collect c = new BBSState.Collect();
            c.user_id = u.user_id;
            c.topic_id = t.id;
            bbs(r).collects.add(c);
            return ShopServer.Reply.of(null, "收藏成功");
        });
        s.post("/community/users/delete-collect", r -> {
            User u = r.requireUser();
            BBSState.Collect c = bbs(r).collect(u.user_id, r.param("topic_id"));
            if (c == null) throw new ShopError(422, "还没有收藏该帖子");
            bbs(r).collects.remove(c);
            return ShopServer.Reply.of(null, "已取消收藏");
        });
        s.post("/community/users/follow", r -> {
            User u = r.requireUser();
            String to = r.required("user_id", "请选择用户");
            if (profile(r, to) == null) throw new ShopError(404, "用户不存在");
            String followId = r.param("id");
            if (followId != null && !followId.isEmpty()) {
                // with the follow's id: unfollow
                Follow f = bbs(r).follow(u.user_id, to);
                if (f == null || !f.id.equals(followId)) throw new ShopError(422, "还没有关注Ta");
                bbs(r).follows.remove(f);
                return ShopServer.Reply.of(null, "已取消关注");
            }
            if (to.equals(u.user_id)) throw new ShopError(422, "不能关注自己");
            if (bbs(r).follow(u.user_id, to) != null) throw new ShopError(422, "已经关注过了");
            Follow f = new Follow();
            f.id = bbs(r).newId();
            f.user_id = u.user_id;
            f.to_user_id = to;
            bbs(r).follows.add(f);
            notify(r, to, u.user_id, "3", profile(r, u.user_id).other_name + "关注了你", "0", null, null);
            return ShopServer.Reply.of(LaunchRoutes.map("id", f.id), "关注成功");
        });
        s.post("/community/report", r -> {
            User u = r.requireUser();
            int type = r.intParam("report_type", 0);
            String value = r.param("type_value");
            // 2 a post, 3 a comment
            if (type == 2) topic(r, value);
            else if (type == 3 && bbs(r).comment(value) == null) throw new ShopError(404, "评论不存在");
            else if (type != 2 && type != 3) throw new ShopError(422, "举报类型错误");
            BBSState.Report rep = new BBSState.Report();
            rep.report_type = type;
            rep.be_reported_user_id = r.param("be_reported_user_id");
            rep.type_value = value;
            rep.user_id = u.user_id;
            bbs(r).reports.add(rep);
            return ShopServer.Reply.of(null, "举报成功，我们会尽快处理");
        });
        s.get("/community/users/paypoints", r -> {
            User u = r.requireUser();
            List<Map<String, Object>> beans = new ArrayList<>();
            for (String n : bbs(r).rewardBeans) beans.add(LaunchRoutes.map("bean_img", "", "bean_number", n));
            return LaunchRoutes.map("balance", String.valueOf(u.pay_points), "list", beans);
        });
        s.post("/community/reward/{id}", r -> {
            User u = r.requireUser();
            Topic t = topic(r, r.param("id"));
            int bean = r.intParam("reward_bean", 0);
            if (bean <= 0) throw new ShopError(422, "请选择打赏的趣豆");
            if (t.user_id.equals(u.user_id)) throw new ShopError(422, "不能打赏自己的帖子");
            if (bean > u.pay_points) throw new ShopError(422, "趣豆不足");
            u.pay_points -= bean;
            User author = r.state.userById(t.user_id);
            if (author != null) author.pay_points += bean;
            Reward rw = new Reward();
            rw.topic_id = t.id;
            rw.user_id = u.user_id;
            rw.reward_bean = bean;
            rw.created_at = now();
            bbs(r).rewards.add(rw);
            String msg = "感谢您的" + bean + "趣豆打赏";
            notify(r, t.user_id, u.user_id, "3", u.other_name + "打赏了你" + bean + "趣豆", t.id, t.title, null);
            return ShopServer.Reply.of(LaunchRoutes.map("bean_number", String.valueOf(bean), "reward_msg", msg,
                    "avatar", u.avatar), "打赏成功");
        });
        s.get("/community/rewardrank/{id}", r -> {
            Topic t = topic(r, r.param("id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : rewardTotals(r, t).entrySet()) {
                Map<String, Object> p = profileMap(r, e.getKey());
                rows.add(LaunchRoutes.map("other_name", p.get("other_name"), "avatar", p.get("avatar"),
                        "user_label", p.get("user_label"), "community_sex", p.get("community_sex"),
                        "reward_bean", String.valueOf(e.getValue())));
            }
            rows.sort(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("reward_bean"))));
            return page(r, rows, "reward_list");
        });
        s.get("/community/rewardlist/{id}", r -> {
            Topic t = topic(r, r.param("id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Reward rw : bbs(r).rewards) {
                if (!rw.topic_id.equals(t.id)) continue;
                Map<String, Object> p = profileMap(r, rw.user_id);
                rows.add(LaunchRoutes.map("user_id", rw.user_id, "other_name", p.get("other_name"), "avatar", p.get("avatar"),
                        "reward_bean", String.valueOf(rw.reward_bean), "reward_msg", ""));
            }
            return LaunchRoutes.map("reward_list", rows);
        });

        // ---- a user's community pages
        s.get("/community/users/topics", r -> {
            String userId = userParam(r);
            Map<String, Object> p = profileMap(r, userId);
            if (p == null) throw new ShopError(404, "用户不存在");
            List<Topic> list = new ArrayList<>();
            for (Topic t : bbs(r).topics) if (t.user_id.equals(userId)) list.add(t);
            list.sort(Comparator.comparingLong(t -> -t.send_time));
            Map<String, Object> page = topicPage(r, list, "topic_list");
            page.put("c_total", list.size());
            page.put("user_info", userInfo(r, userId, p, list.size()));
            User viewer = r.user();
            Follow f = viewer == null ? null : bbs(r).follow(viewer.user_id, userId);
            page.put("is_follow", f != null ? 1 : 0);
            page.put("follow_id", f != null ? Integer.parseInt(f.id) : 0);
            return page;
        });
        s.get("/community/users/collect", r -> {
            String userId = userParam(r);
            List<Topic> list = new ArrayList<>();
            for (BBSState.Collect c : bbs(r).collects) {
                if (c.user_id.equals(userId) && bbs(r).topic(c.topic_id) != null) list.add(bbs(r).topic(c.topic_id));
            }
            return topicPage(r, list, "topic_list");
        });
        s.get("/community/users/follow", r -> {
            String userId = userParam(r);
            boolean fans = "fans".equals(r.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Follow f : bbs(r).follows) {
                String other = fans ? (f.to_user_id.equals(userId) ? f.user_id : null) : (f.user_id.equals(userId) ? f.to_user_id : null);
                if (other == null || profileMap(r, other) == null) continue;
                Map<String, Object> p = profileMap(r, other);
                p.put("topic_count", topicCount(r, other));
                p.put("fans_count", fansCount(r, other));
                rows.add(p);
            }
            return page(r, rows, "list");
        });
        s.get("/community/users/message", r -> {
            User u = r.requireUser();
            String type = r.param("type") == null ? "0" : r.param("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = bbs(r).messages.size() - 1; i >= 0; i--) {
                Message m = bbs(r).messages.get(i);
                if (!m.to_user_id.equals(u.user_id) || (!"0".equals(type) && !type.equals(m.type))) continue;
                Map<String, Object> from = m.user_id == null ? null : profileMap(r, m.user_id);
                rows.add(LaunchRoutes.map("id", m.id, "user_id", m.user_id, "message", m.message, "type", m.type,
                        "type_value", m.topic_id, "to_user_id", m.to_user_id, "topic_id", m.topic_id,
                        "created_at", String.valueOf(m.created_at), "user_avatar", from == null ? "" : from.get("avatar"),
                        "is_read", String.valueOf(m.is_read), "link_type", "0", "me_msg", m.me_msg, "to_me_msg", m.to_me_msg,
                        "user_label", from == null ? "" : from.get("user_label"),
                        "community_sex", from == null ? 0 : from.get("community_sex")));
                m.is_read = 1;
            }
            return page(r, rows, "message_list");
        });
    }

    // ---- helpers

    static BBSState bbs(Request r) {
        return r.state.area(BBSState.class);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static Topic topic(Request r, String id) {
        Topic t = id == null ? null : bbs(r).topic(id);
        if (t == null) throw new ShopError(404, "帖子不存在");
        return t;
    }

    /** "user_id" of the request, or the signed-in user's when absent. */
    private static String userParam(Request r) {
        String id = r.param("user_id");
        return id == null || id.isEmpty() ? r.requireUser().user_id : id;
    }

    /** A page of rows under the given key, with page_total. */
    private static Map<String, Object> page(Request r, List<Map<String, Object>> all, String key) {
        int page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) rows.add(all.get(i));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page_total", pages(all.size()));
        m.put(key, rows);
        return m;
    }

    private static Map<String, Object> topicPage(Request r, List<Topic> topics, String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Topic t : topics) rows.add(postItem(r, t));
        return page(r, rows, key);
    }

    private static Map<String, Object> circleInfo(Circle c) {
        return LaunchRoutes.map("id", Integer.parseInt(c.id), "img_cover", c.img_cover, "title", c.title, "sub_title", c.sub_title);
    }

    /** PostItemEntity. */
    private static Map<String, Object> postItem(Request r, Topic t) {
        Map<String, Object> p = profileMap(r, t.user_id);
        Circle c = bbs(r).circle(t.circle_id);
        return LaunchRoutes.map("id", Integer.parseInt(t.id), "circle_id", Integer.parseInt(t.circle_id),
                "circle_info", c == null ? null : circleInfo(c), "user_id", t.user_id, "user_name", p.get("other_name"),
                "avatar", p.get("avatar"), "title", t.title, "content", t.content, "is_top", t.is_top, "is_hot", t.is_hot,
                "is_essence", t.is_essence, "cover_img", t.cover_img, "send_time", (int) t.send_time,
                "click_count", t.click_count, "praise_count", bbs(r).likeCount(1, t.id), "step_on_count", 0,
                "comment_count", bbs(r).commentsOf(t.id).size(), "video_url", "", "pictures", pictureList(r, t.pictures));
    }

    /** BBSDetailEntity, seen by the request's user. */
    private static Map<String, Object> detail(Request r, Topic t) {
        User viewer = r.user();
        String me = viewer == null ? null : viewer.user_id;
        Map<String, Object> p = profileMap(r, t.user_id);
        Circle c = bbs(r).circle(t.circle_id);
        Follow f = me == null ? null : bbs(r).follow(me, t.user_id);
        List<Map<String, Object>> rewarders = new ArrayList<>();
        for (String uid : rewardTotals(r, t).keySet()) rewarders.add(LaunchRoutes.map("avatar", profileMap(r, uid).get("avatar")));
        Map<String, Object> goods = null;
        ShopState.Goods g = t.goods_id == null ? null : r.state.goods(t.goods_id);
        if (g != null) {
            goods = LaunchRoutes.map("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_img", g.img_url,
                    "app_price", g.app_price, "market_price", g.market_price);
        }
        return LaunchRoutes.map("id", t.id, "title", t.title, "content", t.content, "pictures", pictureList(r, t.pictures),
                "send_time", String.valueOf(t.send_time), "click_count", t.click_count,
                "praise_count", bbs(r).likeCount(1, t.id), "comment_count", bbs(r).commentsOf(t.id).size(),
                "is_praise", me != null && bbs(r).liked(1, t.id, me) ? 1 : 0,
                "is_collection", me != null && bbs(r).collect(me, t.id) != null ? 1 : 0,
                "is_follow", f != null ? 1 : 0, "follow_id", f != null ? f.id : "",
                "circle_info", c == null ? null : circleInfo(c), "goods_info", goods, "reward_list", rewarders,
                "user_id", t.user_id, "other_name", p.get("other_name"), "avatar", p.get("avatar"),
                "user_label", p.get("user_label"), "community_sex", p.get("community_sex"));
    }

    /** BBSCommentsEntity.Comment, seen by the request's user. */
    private static Map<String, Object> comment(Request r, Comment c) {
        User viewer = r.user();
        Map<String, Object> p = profileMap(r, c.user_id);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Reply rp : bbs(r).repliesOf(c.id)) {
            Map<String, Object> m = reply(r, rp);
            m.put("id", rp.id);
            m.put("user_id", rp.user_id);
            m.put("to_user_id", rp.to_user_id);
            replies.add(m);
        }
        return LaunchRoutes.map("id", c.id, "user_id", c.user_id, "other_name", p.get("other_name"), "avatar", p.get("avatar"),
                "user_label", p.get("user_label"), "community_sex", p.get("community_sex"), "content", c.content,
                "pictures", pictureList(r, c.pictures), "created_at", String.valueOf(c.created_at), "floor", c.floor,
                "praise_count", bbs(r).likeCount(2, c.id),
                "is_praise", viewer != null && bbs(r).liked(2, c.id, viewer.user_id) ? 1 : 0,
                "reply_number", replies.size(), "replies", replies);
    }

    /** ReplyEntity.RepliesBean (numeric ids). */
    private static Map<String, Object> reply(Request r, Reply rp) {
        Map<String, Object> to = profileMap(r, rp.to_user_id);
        return LaunchRoutes.map("id", Integer.parseInt(rp.id), "content", rp.content,
                "other_name", profileMap(r, rp.user_id).get("other_name"), "user_id", Integer.parseInt(rp.user_id),
                "to_other_name", to == null ? "" : to.get("other_name"),
                "to_user_id", rp.to_user_id == null ? 0 : Integer.parseInt(rp.to_user_id));
    }

    /** Upload keys (a JSON array text) -> image URLs; unknown keys are refused. */
    private static List<String> pictures(Request r, String keys) {
        List<String> urls = new ArrayList<>();
        if (keys == null || keys.trim().isEmpty()) return urls;
        for (String key : r.server.gson.fromJson(keys, String[].class)) {
            String url = bbs(r).uploads.get(key);
            if (url == null) throw new ShopError(422, "图片未上传");
            urls.add(url);
        }
        return urls;
    }

    private static List<Map<String, Object>> pictureList(Request r, List<String> urls) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String u : urls) list.add(LaunchRoutes.map("small_image", u, "image", u));
        return list;
    }

    private static Map<String, Integer> rewardTotals(Request r, Topic t) {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (Reward rw : bbs(r).rewards) {
            if (rw.topic_id.equals(t.id)) totals.merge(rw.user_id, rw.reward_bean, Integer::sum);
        }
        return totals;
    }

    private static int topicCount(Request r, String userId) {
        int n = 0;
        for (Topic t : bbs(r).topics) if (t.user_id.equals(userId)) n++;
        return n;
    }

    private static int fansCount(Request r, String userId) {
        int n = 0;
        for (Follow f : bbs(r).follows) if (f.to_user_id.equals(userId)) n++;
        return n;
    }

    /** PostEntity.UserInfoBean. */
    private static Map<String, Object> userInfo(Request r, String userId, Map<String, Object> p, int topics) {
        BBSState b = bbs(r);
        int follows = 0, collects = 0, replies = 0, praise = 0;
        for (Follow f : b.follows) if (f.user_id.equals(userId)) follows++;
        for (BBSState.Collect c : b.collects) if (c.user_id.equals(userId)) collects++;
        for (Comment c : b.comments) if (c.user_id.equals(userId)) replies++;
        for (Reply rp : b.replies) if (rp.user_id.equals(userId)) replies++;
        for (BBSState.Like l : b.likes) {
            String owner = l.type == 1 ? (b.topic(l.id) == null ? null : b.topic(l.id).user_id)
                    : (b.comment(l.id) == null ? null : b.comment(l.id).user_id);
            if (userId.equals(owner)) praise++;
        }
        return LaunchRoutes.map("avatar", p.get("avatar"), "user_label", p.get("user_label"), "fans_count", fansCount(r, userId),
                "follow_count", follows, "reply_count", replies, "collect_count", collects, "exp_value", topics * 10 + replies * 2,
                "notice_count", follows, "rank_name", p.get("rank_name"), "praise_count", praise, "sign_count", topics,
                "other_name", p.get("other_name"), "community_sex", p.get("community_sex"));
    }

    private static void notify(Request r, String to, String from, String type, String text, String topicId, String meMsg, String toMeMsg) {
        if (to == null || to.equals(from)) return;
        Message m = new Message();
        m.id = bbs(r).newId();
        m.to_user_id = to;
        m.user_id = from;
        m.type = type;
        m.message = text;
        m.topic_id = topicId;
        m.me_msg = meMsg;
        m.to_me_msg = toMeMsg;
        m.created_at = now();
        bbs(r).messages.add(m);
    }

    /** A community profile: a shop user's, else a seed author's; null when nobody has that id. */
    static BBSState.Author profile(Request r, String userId) {
        if (userId == null) return null;
        User u = r.state.userById(userId);
        if (u != null) {
            BBSState.Author a = new BBSState.Author();
            a.user_id = u.user_id;
            a.other_name = u.other_name;
            a.avatar = u.avatar;
            a.user_label = u.user_label;
            a.community_sex = u.community_sex;
            a.rank_name = u.rank_name;
            return a;
        }
        return bbs(r).author(userId);
    }

    private static Map<String, Object> profileMap(Request r, String userId) {
        BBSState.Author a = profile(r, userId);
        if (a == null) return null;
        return LaunchRoutes.map("user_id", a.user_id, "other_name", a.other_name, "avatar", a.avatar,
                "rank_name", a.rank_name, "user_label", a.user_label, "community_sex", a.community_sex);
    }
}
