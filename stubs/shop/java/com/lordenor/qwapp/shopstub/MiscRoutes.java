package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Goods;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lordenor.qwapp.shopstub.LaunchRoutes.map;

/**
 * The chat's item cards (GET /common/easemob), the guess-you-like goods, the live room's goods
 * list and the community invite code (seed: shop/misc.json).
 */
public class MiscRoutes implements ShopRoutes {

    public static class TopicCard {
        public String topic_id;
        public String title;
        public String img_url;
    }

    public static class LiveGoods {
        public String goods_id;
        public String special_id;
        public String special_type;
        public String goods_attr;
    }

    public static class MiscState {
        public List<TopicCard> topic_cards = new ArrayList<>();
        public List<String> you_like = new ArrayList<>();
        public List<LiveGoods> live_goods = new ArrayList<>();
        public List<String> invite_codes = new ArrayList<>();
        /** Users who may post in the community (seeded, or through an invite code). */
        public Set<String> can_post = new LinkedHashSet<>();

        public MiscState(ShopState state) {
            MiscState seed = state.load("misc.json", MiscState.class);
            if (seed == null) return;
            topic_cards = seed.topic_cards;
            you_like = seed.you_like;
            live_goods = seed.live_goods;
            invite_codes = seed.invite_codes;
            can_post = seed.can_post;
        }

        MiscState() {
        }
    }

    static MiscState misc(Request r) {
        return r.state.area(MiscState.class);
    }

    @Override
    public void register(ShopServer s) {
        // a chat card: type 1 goods by goods_sn, 2 topic by topic_id, 3 daily article by daily_id
        s.get("/common/easemob", r -> {
            int type = r.intParam("type", 0);
            if (type == 1) {
                String sn = r.required("goods_sn", "缺少商品编号");
                for (Goods g : r.state.goods) {
                    if (g.goods_sn.equalsIgnoreCase(sn)) {
                        return map("goods_info", map("goods_id", g.goods_id, "goods_name", g.goods_name,
                                "img_url", g.img_url, "app_price", g.app_price));
                    }
                }
                throw new ShopError(404, "商品不存在");
            } else if (type == 2) {
                String id = r.required("topic_id", "缺少专题");
                for (TopicCard t : misc(r).topic_cards) {
                    if (t.topic_id.equals(id) && r.state.area(GoodsState.class).topic(id) != null) {
                        return map("topic_info", map("topic_id", t.topic_id, "title", t.title, "img_url", t.img_url));
                    }
                }
                throw new ShopError(404, "专题不存在");
            } else if (type == 3) {
                String id = r.required("daily_id", "缺少文章");
                DailyState.Post p = id.matches("\\d+") ? r.state.area(DailyState.class).post(Integer.parseInt(id)) : null;
                if (p == null) throw new ShopError(404, "文章不存在");
                return map("daily_info", map("daily_id", String.valueOf(p.id), "title", p.title, "img_url", p.cover_img));
            }
            throw new ShopError(422, "参数错误: type");
        });

        s.get("/common/youlike", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : misc(r).you_like) {
                Goods g = r.state.goods(id);
                if (g == null) continue;
                list.add(map("goods_id", g.goods_id, "goods_sn", g.goods_sn, "goods_name", g.goods_name,
                        // YouLikeEntity reads the prices as numbers
                        "img_url", g.img_url, "app_price", new BigDecimal(g.app_price), "market_price", new BigDecimal(g.market_price),
                        "goods_number", g.goods_number, "sold_num", String.valueOf(g.sold_num),
                        "seller_note", g.seller_note, "goods_attr", "0", "special_type", "0"));
            }
            return map("product_recommendation", list);
        });

        s.get("/video/goods", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (LiveGoods l : misc(r).live_goods) {
                Goods g = r.state.goods(l.goods_id);
                if (g == null || g.goods_number == 0) continue;
                String discount = String.format("%.1f", Double.parseDouble(g.app_price) * 10 / Double.parseDouble(g.market_price));
                list.add(map("goods_id", g.goods_id, "goods_name", g.goods_name, "img_url", g.img_url,
                        "app_price", g.app_price, "market_price", g.market_price, "discount", discount,
                        "special_id", l.special_id, "special_type", l.special_type, "goods_attr", l.goods_attr));
            }
            return list;
        });

        s.post("/community/invite-code", r -> {
            User u = r.requireUser();
            String code = r.required("code", "请输入邀请码").trim();
            if (!misc(r).invite_codes.contains(code)) throw new ShopError(422, "邀请码无效");
            misc(r).can_post.add(u.user_id);
            return ShopServer.Reply.of("", "验证成功");
        });
        s.userInfoParts.add((r, user, all) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> info = (Map<String, Object>) all.get("info");
            info.put("is_can_post", misc(r).can_post.contains(user.user_id) ? 1 : 0);
        });
    }
}
