package com.lordenor.qwapp.shopstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Area E's state: third-party bindings, profile extras; seed shop/user.json (apps, help articles). */
public class UserState {
    /** The shape of shop/user.json. */
    static class Seed {
        String sign_rule_url;
        Map<String, Map<String, String>> articles = new HashMap<>();
        List<Map<String, String>> apps = new ArrayList<>();
    }

    /** "type:openid" -> user_id of a third-party sign-in. */
    public final Map<String, String> thirdBindings = new HashMap<>();
    /** WeChat openid -> the access_token issued for it. */
    public final Map<String, String> wechatTokens = new HashMap<>();
    /** user_id -> profile fields the catalog's User has not (sexual_orientation, marriage_status). */
    public final Map<String, Map<String, Integer>> extras = new HashMap<>();
    final Seed seed;

    UserState(ShopState state) {
        Seed s = state.load("user.json", Seed.class);
        seed = s != null ? s : new Seed();
    }
}
