/*
 * Registers the account handlers on a ShopServer, and each handler reads and changes the shared
 * ShopState (users, coupons, device tokens). Per-reset data lives in the UserState area (WeChat
 * tokens, third-party bindings, extra profile fields, seeded apps and articles), and SMS codes
 * live in the SmsState area. A hook also adds those extra fields and the count of expired coupons
 * to the user-info reply. A code sent for a phone and purpose must match before login, register,
 * reset or binding goes ahead. Password check-sms leaves the code in place so that the reset that
 * follows can use it, and bad input throws ShopError with 422 or 404.
 */
package com.lordenor.qwapp.shopstub;

import com.lordenor.qwapp.shopstub.ShopState.Coupon;
import com.lordenor.qwapp.shopstub.ShopState.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static com.lordenor.qwapp.shopstub.LaunchRoutes.map;

/**
 * The user account (area E): SMS / third-party login, register, password reset and change,
 * phone binding, profile edit (the avatar from POST /common/upload-image), my coupons, app recommendations, help articles.
 * (Password login, logout, GET /users and the version check are the core's, in LaunchRoutes; sending an SMS
 * code (SmsState) and the image upload are OrderRoutes'.)
 */
public class UserRoutes implements ShopRoutes {
    static final String SMS_REGISTER = "2";
    static final String SMS_FIND_PASSWORD = "3";
    static final String SMS_LOGIN = "4";
    static final String SMS_BIND = "5";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final int HISTORY_PAGE_SIZE = 10;

    @Override
    public void register(ShopServer s) {
        s.userInfoParts.add((r, user, all) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> info = (Map<String, Object>) all.get("info");
            Map<String, Integer> extra = area(r).extras.get(user.user_id);
            if (extra != null) info.putAll(extra);
            all.put("expired_bonus_count", expiredCount(r, user));
        });

        s.post("/users/login-sms", r -> {
            String mobile = r.required("mobile", "请输入手机号码");
            User u = r.state.userByLogin(mobile);
            if (u == null) throw new ShopError(422, "该手机号未注册");
            useCode(r, mobile, SMS_LOGIN, true);
            r.state.tokens.put(r.token(), u.user_id);
            return ShopServer.Reply.of(null, "登录成功");
        });
        s.get("/users/weixin-token", r -> {
            String code = r.required("code", "授权失败");
            String openid = "wx" + Integer.toHexString(code.hashCode());
            String token = "wxat" + Long.toHexString(System.nanoTime());
            area(r).wechatTokens.put(openid, token);
            return map("access_token", token, "expires_in", 7200, "refresh_token", token + "r",
                    "openid", openid, "scope", "snsapi_userinfo");
        });
        s.post("/users/login-third", UserRoutes::loginThird);
        s.post("/users/register", r -> {
            String mobile = checkMobile(r.required("mobile", "请输入手机号码"));
            String password = r.required("password", "请输入密码");
            if (password.length() < 6 || password.length() > 30) throw new ShopError(422, "密码必须6-30位");
            if (r.state.userByLogin(mobile) != null) throw new ShopError(422, "该手机号已注册");
            useCode(r, mobile, SMS_REGISTER, true);
            User u = newUser(r.state, mobile, "qw" + mobile);
            u.password = password;
            return ShopServer.Reply.of(null, "注册成功");
        });
        s.post("/users/password/check-sms", r -> {
            String mobile = r.required("mobile", "请输入手机号码");
            if (r.state.userByLogin(mobile) == null) throw new ShopError(422, "该手机号未注册");
            useCode(r, mobile, SMS_FIND_PASSWORD, false);
            return ShopServer.Reply.of(null, "验证成功");
        });
        s.post("/users/password/reset", r -> {
            String mobile = r.required("mobile", "请输入手机号码");
            String password = r.required("password", "请输入新密码");
            User u = r.state.userByLogin(mobile);
            if (u == null) throw new ShopError(422, "该手机号未注册");
            if (password.length() < 6 || password.length() > 30) throw new ShopError(422, "密码必须6-30位");
            useCode(r, mobile, SMS_FIND_PASSWORD, true);
            u.password = password;
            return ShopServer.Reply.of(null, "密码重置成功");
        });
        s.post("/users/password", r -> {
            User u = r.requireUser();
            String old = r.required("old_password", "原始密码不能为空");
            String password = r.required("new_password", "新密码不能为空");
            if (!old.equals(u.password)) throw new ShopError(422, "原始密码错误");
            if (password.length() < 6 || password.length() > 30) throw new ShopError(422, "密码必须6-30位");
            u.password = password;
            return ShopServer.Reply.of(null, "密码修改成功");
        });
        s.post("/users/mobile", r -> {
            User u = r.requireUser();
            String mobile = r.required("mobile", "请先发送验证码");
            User other = r.state.userByLogin(mobile);
            if (other != null && other != u) throw new ShopError(422, "该手机号已绑定其他账号");
            useCode(r, mobile, SMS_BIND, true);
            u.mobile_phone = mobile;
            return ShopServer.Reply.of(null, "绑定成功");
        });
        s.post("/users/info", UserRoutes::editInfo);

        s.get("/users/coupon", r -> {
            User u = r.requireUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Coupon c : r.state.coupons) {
                if (u.user_id.equals(c.user_id) && !isUsed(c) && !isExpired(c)) list.add(coupon(c));
            }
            return list;
        });
        s.post("/users/coupon/exchange", r -> {
            User u = r.requireUser();
            String sn = r.required("bonus_sn", "请输入优惠码！").trim();
            Coupon found = null;
            for (Coupon c : r.state.coupons) if (sn.equalsIgnoreCase(c.bonus_sn)) found = c;
            if (found == null) throw new ShopError(422, "优惠码不存在");
            if (found.user_id != null) throw new ShopError(422, "该优惠码已被兑换");
            if (isExpired(found)) throw new ShopError(422, "该优惠码已过期");
            found.user_id = u.user_id;
            Map<String, Object> m = coupon(found);
            m.put("status", now() >= seconds(found.start_date) ? 1 : 0);
            return ShopServer.Reply.of(m, "兑换成功");
        });
        s.get("/users/coupon/history", r -> {
            User u = r.requireUser();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Coupon c : r.state.coupons) {
                if (u.user_id.equals(c.user_id) && (isUsed(c) || isExpired(c))) all.add(coupon(c));
            }
            int page = Math.max(1, r.intParam("page", 1));
            int from = Math.min(all.size(), (page - 1) * HISTORY_PAGE_SIZE);
            int to = Math.min(all.size(), from + HISTORY_PAGE_SIZE);
            return map("page_total", Math.max(1, (all.size() + HISTORY_PAGE_SIZE - 1) / HISTORY_PAGE_SIZE),
                    "bonus_list", new ArrayList<>(all.subList(from, to)));
        });

        s.get("/common/apps", r -> area(r).seed.apps);
        s.get("/help/sign-rule", r -> area(r).seed.sign_rule_url);
        s.get("/help/article/{key}", r -> {
            Map<String, String> a = area(r).seed.articles.get(r.param("key"));
            if (a == null) throw new ShopError(404, "文章不存在");
            return map("article_info", a);
        });
    }

    static UserState area(Request r) {
        return r.state.area(UserState.class);
    }

    /** Checks the code last sent to mobile for that purpose; consume marks it used. */
    private static void useCode(Request r, String mobile, String type, boolean consume) {
        String code = r.required("code", "请输入验证码").trim();
        SmsState sms = r.state.area(SmsState.class);
        String sent = sms.last(mobile, type);
        if (sent == null) throw new ShopError(422, "请先获取验证码");
        if (!sent.equals(code)) throw new ShopError(422, "验证码错误");
        if (consume) sms.check(mobile, type, code);
    }

    private static Object loginThird(Request r) {
        String type = r.required("type", "登录方式错误");
        String accessToken = r.required("access_token", "授权失败");
        String openid = r.required("openid", "授权失败");
        UserState us = area(r);
        if ("weixin".equals(type) && !accessToken.equals(us.wechatTokens.get(openid))) {
            throw new ShopError(422, "微信授权已失效，请重新授权");
        }
        String key = type + ":" + openid;
        String userId = us.thirdBindings.get(key);
        if (userId == null) {
            User u = newUser(r.state, null, type + openid);
            u.other_name = "weixin".equals(type) ? "微信用户" : "qq".equals(type) ? "QQ用户" : "微博用户";
            userId = u.user_id;
            us.thirdBindings.put(key, userId);
        }
        r.state.tokens.put(r.token(), userId);
        return ShopServer.Reply.of(null, "登录成功");
    }

    private static Object editInfo(Request r) {
        User u = r.requireUser();
        String field = r.required("field", "请选择修改项");
        String value = r.param("value") == null ? "" : r.param("value");
        switch (field) {
            case "other_name":
                if (value.trim().isEmpty()) throw new ShopError(422, "昵称不能为空");
                if (value.length() > 20) throw new ShopError(422, "昵称不能超过20个字");
                u.other_name = value.trim();
                break;
            case "avatar":
                if (!OrderRoutes.orders(r).uploads.containsKey(value)) throw new ShopError(422, "请先上传头像");
                u.avatar = value;
                break;
            case "birthday":
                if (!value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new ShopError(422, "生日格式错误");
                u.birthday = value;
                break;
            case "sex":
                u.sex = code(value, 1, 2);
                break;
            case "community_sex":
                // the BBS gender is chosen once (BBSChooseSexFragment)
                if (u.community_sex != 0) throw new ShopError(422, "社区性别已选择，不可修改");
                if (!"1".equals(value) && !"2".equals(value)) throw new ShopError(422, "选项错误");
                u.community_sex = Integer.parseInt(value);
                break;
            case "sexual_orientation":
            case "marriage_status":
                area(r).extras.computeIfAbsent(u.user_id, k -> new HashMap<>()).put(field, code(value, 1, 4));
                break;
            default:
                throw new ShopError(422, "不支持修改该项");
        }
        return ShopServer.Reply.of(null, "修改成功");
    }

    /** A choice code 1..max, or 9 (undisclosed). */
    private static int code(String value, int min, int max) {
        try {
            int v = Integer.parseInt(value.trim());
            if (v == 9 || (v >= min && v <= max)) return v;
        } catch (NumberFormatException ignored) {
            // falls through to the error
        }
        throw new ShopError(422, "选项错误");
    }

    private static String checkMobile(String mobile) {
        if (!MOBILE.matcher(mobile.trim()).matches()) throw new ShopError(422, "请输入正确的手机号码");
        return mobile.trim();
    }

    private static User newUser(ShopState st, String mobile, String name) {
        int max = 0;
        for (User u : st.users) max = Math.max(max, Integer.parseInt(u.user_id));
        User u = new User();
        u.user_id = String.valueOf(max + 1);
        u.user_name = name;
        u.mobile_phone = mobile;
        u.other_name = "";
        u.avatar = "";
        u.birthday = "0000-00-00";
        u.user_label = "0";
        u.rank_name = "普通用户";
        u.live_sign = "";
        st.users.add(u);
        return u;
    }

    private static int expiredCount(Request r, User u) {
        int n = 0;
        for (Coupon c : r.state.coupons) if (u.user_id.equals(c.user_id) && !isUsed(c) && isExpired(c)) n++;
        return n;
    }

    private static Map<String, Object> coupon(Coupon c) {
        long end = seconds(c.end_date);
        return map("bonus_id", c.bonus_id, "type_money", c.type_money, "bonus_description", c.bonus_description,
                "start_date", c.start_date, "end_date", c.end_date, "order_id", c.order_id,
                "is_expiring", !isExpired(c) && end - now() < 3 * 86400 ? 1 : 0,
                "landing_type", c.landing_type, "landing_link", c.landing_link);
    }

    private static boolean isUsed(Coupon c) {
        return c.order_id != null && !c.order_id.isEmpty() && !"0".equals(c.order_id);
    }

    private static boolean isExpired(Coupon c) {
        return seconds(c.end_date) < now();
    }

    private static long seconds(String epoch) {
        return epoch == null || epoch.isEmpty() ? 0 : Long.parseLong(epoch);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
