package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.GoodsState.Special;
import com.lordenor.qwapp.shopstub.GoodsState.Topic;
import com.lordenor.qwapp.shopstub.ShopState.Goods;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lordenor.qwapp.shopstub.LaunchRoutes.map;

/** What the home page leads to: the flash sale list, topic pages, ad click counts, push registration, share rewards. */
public class HomeRoutes implements ShopRoutes {

    /** Counters and registrations of this area (dropped on reset). */
    public static class HomeState {
        /** "ad_id/position_id" -> clicks reported through GET /common/ad-amount. */
        public final Map<String, Integer> adClicks = new HashMap<>();
        /** device token -> JPush registration id. */
        public final Map<String, String> pushIds = new HashMap<>();
        /** share_type of each reported share, in order. */
        public final List<String> shares = new ArrayList<>();
    }

    @Override
    public void register(ShopServer s) {
        // the running flash sales (GoodsState.specials) as HomeEntity1.Goods, sale price and discount
        s.get("/common/promotion", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Special sp : r.state.area(GoodsState.class).specials) {
                Goods g = r.state.goods(sp.goods_id);
                if (g == null || sp.remainingSeconds() == 0) continue;
                BigDecimal price = new BigDecimal(sp.special_price);
                String discount = price.multiply(BigDecimal.TEN)
                        .divide(new BigDecimal(g.market_price), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                list.add(map("special_id", sp.special_id, "special_type", String.valueOf(sp.special_type),
                        "goods_id", g.goods_id, "goods_attr", "0", "goods_name", g.goods_name, "goods_sn", g.goods_sn,
                        "img_url", g.img_url, "app_price", sp.special_price, "special_price", sp.special_price,
                        "market_price", g.market_price, "discount", discount, "seller_note", g.seller_note,
                        "goods_number", String.valueOf(g.goods_number), "sold_num", String.valueOf(g.sold_num)));
            }
            return list;
        });
        // a topic (special) page: where its web page is
        s.get("/common/topic/{topic_id}", r -> {
            Topic t = r.state.area(GoodsState.class).topic(r.param("topic_id"));
            if (t == null) throw new ShopError(404, "专题不存在");
            return map("link_url", r.state.host + "/topic/" + t.zt_id + ".html");
        });
        s.get("/common/ad-amount", r -> {
            String key = r.required("ad_id", "缺少广告") + "/" + r.intParam("position_id", 0);
            r.state.area(HomeState.class).adClicks.merge(key, 1, Integer::sum);
            return null;
        });
        s.post("/token/registrationid", r -> {
            String id = r.required("registration_id", "缺少推送ID");
            r.state.area(HomeState.class).pushIds.put(r.token(), id);
            return map("registration_id", id);
        });
        s.post("/common/share-callback", r -> {
            r.state.area(HomeState.class).shares.add(r.required("share_type", "缺少分享类型"));
            return ShopServer.Reply.of(null, "分享成功");
        });
    }
}
