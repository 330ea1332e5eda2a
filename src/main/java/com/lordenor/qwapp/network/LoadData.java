/*
 * Sends one shop request for a fragment or activity and hands the parsed answer to the listeners
 * of Lib_BaseHttpRequestData. __requestData makes execute run in the background: it builds the
 * OkHttp request from the Api row and the call's arguments (buildRequest), reads the JSON envelope
 * and turns it into an Outcome. deliver then drops answers that are stale or whose owner is gone,
 * closes the progress dialog, stores some answers through keepState, and calls __onComplete or
 * __onError. The static uuid is shared by all instances; each instance builds its own client on
 * its first request and reuses it.
 */
package com.lordenor.qwapp.network;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.AddressEntity;
import com.lordenor.qwapp.entity.AppEntity;
import com.lordenor.qwapp.entity.BBSHomeEntity;
import com.lordenor.qwapp.entity.BuyHelpEntity;
import com.lordenor.qwapp.entity.CategoryHomeEntity;
import com.lordenor.qwapp.entity.CircleEntity;
import com.lordenor.qwapp.entity.CircleListEntity;
import com.lordenor.qwapp.entity.CollectEntity;
import com.lordenor.qwapp.entity.CollectGoodsEntity;
import com.lordenor.qwapp.entity.CommentReplyEntity;
import com.lordenor.qwapp.entity.CouponCountEntity;
import com.lordenor.qwapp.entity.CouponHistoryEntity;
import com.lordenor.qwapp.entity.CouponsEntity;
import com.lordenor.qwapp.entity.ExceptionalEntity;
import com.lordenor.qwapp.entity.FollowFansEntity;
import com.lordenor.qwapp.entity.GetCarFeeEntity;
import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.entity.GoodsCollectEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.entity.HomeEntity2;
import com.lordenor.qwapp.entity.HotTagEntity;
import com.lordenor.qwapp.entity.MessageEntity;
import com.lordenor.qwapp.entity.MyCouponsEntity;
import com.lordenor.qwapp.entity.OrderDetail;
import com.lordenor.qwapp.entity.OrderEntity;
import com.lordenor.qwapp.entity.OrderListEntity;
import com.lordenor.qwapp.entity.PayWayEntity;
import com.lordenor.qwapp.entity.PostEntity;
import com.lordenor.qwapp.entity.ReplyEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.entity.TopicEntity;
import com.lordenor.qwapp.entity.UpdateShopCarCountEntity;
import com.lordenor.qwapp.entity.UserInfoEntity;
import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.entity.WeiXinEntity;
import com.lordenor.qwapp.entity.WeiXinPayEntity;
import com.lordenor.qwapp.entity.WuLiuEntity;
import com.lordenor.qwapp.entity.YouLikeEntity;
import com.lordenor.qwapp.http.HeaderInterceptor;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.dialog.CustomProgressDialog;
import com.selsaza.core.interfaces.IPageData;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.network.Lib_BaseHttpRequestData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.lordenor.qwapp.network.LoadData.Method.DELETE;
import static com.lordenor.qwapp.network.LoadData.Method.GET;
import static com.lordenor.qwapp.network.LoadData.Method.POST;
import static com.lordenor.qwapp.network.LoadData.Method.PUT;
import static com.lordenor.qwapp.network.LoadData.Method.UPLOAD;

/**
 * One shop request of the {@link Api} table, bound to the fragment or activity that makes it.
 * The request goes to Canstants.HOST_URL (read at each call) + the Api's path, with the common
 * headers of {@link HeaderInterceptor}; it runs on Schedulers.io() and its answer comes back on the
 * main thread. The server answers {"code":200,"message":..,"data":..}; any other code (or an HTTP
 * error) goes to the listeners' onLoadError with the server's code and message.
 */
public class LoadData<T> extends Lib_BaseHttpRequestData<LoadData.Api, T, Object> {

    /** The device id sent in the App-Agent header (also read by the React header module). */
    public static String uuid;

    public enum Method {
        /**
         * In buildRequest, PUT sends its fields as a form body like POST, and DELETE sends them as
         * a query like GET.
         */
        GET, POST, PUT, DELETE,
        /** POST multipart/form-data: a value naming an existing file is sent as that file. */
        UPLOAD
    }

    /**
     * The request table: method, path, the type of "data" in the answer, then the names under
     * which the arguments of _loadData/_refreshData are sent, by position. A name written as
     * {name} in the path is put into the path; the others go into the query (GET, DELETE) or the
     * form body (POST, PUT, UPLOAD). A null name keeps that argument for the listener only
     * (request.lastObjectsParams), and null values are not sent. A request whose data type is a
     * page of a list (IPageData) also sends "page" (1, 2, ...).
     */
    public enum Api {
        // ---- start, home, app ----
        检查URL(GET, "/common/checkurl", Void.class),
        /**
         * Object.class is only a placeholder; parseData picks the real home type from template_id.
         */
        首页(GET, "/home", Object.class),
        获取版本号(GET, "/common/version", VersionEntity.class),
        /**
         * A TypeToken list type is not a Class, so isPaged is false for it and no "page" is sent.
         */
        应用推荐(GET, "/common/apps", new TypeToken<List<AppEntity>>() {}.getType()),
        /**
         * For String types parseData returns a JSON primitive as its text, and any other JSON as
         * its raw JSON text.
         */
        签到规则(GET, "/help/sign-rule", String.class),
        /**
         * The first argument fills {key} in the path, so it is not also sent as a field.
         */
        购物帮助(GET, "/help/article/{key}", BuyHelpEntity.class, "key"),
        /**
         * The argument is a file path; when that file exists it is sent as a file part typed
         * image/jpeg.
         */
        上传图片(UPLOAD, "/common/upload-image", String.class, "file"),
        /**
         * Arguments match the names by position; passing null for order_sn leaves that field out.
         */
        发送短信验证(POST, "/common/sms", Void.class, "mobile", "type", "order_sn"),

        // ---- account ----
        用户登录(POST, "/users/login", Void.class, "username", "password"),
        验证码登录(POST, "/users/login-sms", Void.class, "mobile", "code", "type"),
        第三方登录(POST, "/users/login-third", Void.class, "type", "access_token", "openid"),
        微信获取Token(GET, "/users/weixin-token", WeiXinEntity.class, "code"),
        用户注册(POST, "/users/register", Void.class, "mobile", "password", "code"),
        重置密码短信验证(POST, "/users/password/check-sms", Void.class, "mobile", "code"),
        用户重置密码(POST, "/users/password/reset", Void.class, "mobile", "password", "code"),
        修改用户密码(POST, "/users/password", Void.class, "old_password", "new_password"),
        绑定手机短信验证(POST, "/users/mobile", Void.class, "code", "mobile"),
        用户信息(GET, "/users", UserInfoEntity.class),
        /**
         * One generic pair: the name of the user field to change and its new value.
         */
        修改用户信息(POST, "/users/info", String.class, "field", "value"),
        退出登录(POST, "/users/logout", Void.class),
        收藏列表(GET, "/users/collection", new TypeToken<List<CollectGoodsEntity>>() {}.getType()),

        // ---- coupons ----
        我的优惠券(GET, "/users/coupon", new TypeToken<List<CouponsEntity>>() {}.getType()),
        兑换优惠劵(POST, "/users/coupon/exchange", CouponsEntity.class, "bonus_sn", "goods"),
        订单可用的优惠券(POST, "/users/coupon/usable", MyCouponsEntity.class, "goods"),
        优惠券数量(POST, "/users/coupon/count", CouponCountEntity.class, "goods"),
        优惠券历史(GET, "/users/coupon/history", CouponHistoryEntity.class),

        // ---- goods, search, category ----
        商品属性列表(GET, "/goods/{goods_id}/attr", GoodsPropertyEntity.class, "goods_id"),
        /**
         * The answer's collection_id is the id a later delete of the collection takes.
         */
        商品收藏(POST, "/users/collection", GoodsCollectEntity.class, "goods_id"),
        猜你喜欢(GET, "/common/youlike", YouLikeEntity.class),
        抢购商品(GET, "/common/promotion", new TypeToken<List<HomeEntity1.Goods>>() {}.getType()),
        /**
         * topic_id goes into the path, and order_id goes into the query.
         */
        专题详情(GET, "/common/topic/{topic_id}", TopicEntity.class, "topic_id", "order_id"),
        传统分类(GET, "/category/tradition", CategoryHomeEntity.class),
        /**
         * The keyword is URL-encoded into the path, for example "a b" becomes "a%20b".
         */
        搜索(GET, "/search/{keyword}", GoodsCategoryDetailEntity.class, "keyword"),
        搜索标签(GET, "/common/hotsearch", HotTagEntity.class),

        // ---- cart ("rec_ids": the cart lines that stay checked) ----
        购物车首页列表(GET, "/carts", ShoppingListEntity.class),
        /**
         * The fourth to sixth names are null, so those arguments stay with the request for the
         * listener and are never sent. goods_attr_id and attr_value must therefore be the seventh
         * and eighth arguments.
         */
        更改购物车商品数量(PUT, "/carts/{rec_id}", UpdateShopCarCountEntity.class,
                "rec_id", "rec_ids", "goods_number", null, null, null, "goods_attr_id", "attr_value"),
        /**
         * rec_id fills the path and rec_ids goes into the query; the second and fourth arguments
         * are never sent.
         */
        从购物车里删除一个商品(DELETE, "/carts/{rec_id}", UpdateShopCarCountEntity.class, "rec_id", null, "rec_ids", null),
        购物车选择(POST, "/carts/select", GetCarFeeEntity.class, "action", "rec_ids"),
        批量删除购物车商品(POST, "/carts/delete", String.class, "delete_ids", "rec_ids"),

        // ---- checkout, payment, orders ----
        获取默认收货地址(GET, "/users/address", AddressEntity.class),
        保存收货地址(POST, "/users/address", String.class,
                "consignee", "province", "city", "district", "mobile", "address", "address_id"),
        /**
         * order_amount goes into the query string.
         */
        可用支付方式列表(GET, "/common/payment", new TypeToken<List<PayWayEntity>>() {}.getType(), "order_amount"),
        创建订单(POST, "/orders", OrderEntity.class,
                "address_id", "pay_code", "bonus_id", "rec_ids", "buy_action", "shipping_bonus_id"),
        /**
         * Ten positional arguments; swapping two sends each value under the other's name.
         */
        订金支付订单(POST, "/orders/deposit", OrderEntity.class, "goods_id", "goods_number", "special_type",
                "special_id", "goods_attr_id", "zt_id", "referer_type", "pay_code", "address_id", "bonus_id"),
        /**
         * The three payment requests share WeiXinPayEntity as their answer type and differ only in
         * the path.
         */
        支付宝支付(GET, "/orders/{order_sn}/alipay", WeiXinPayEntity.class, "order_sn"),
        微信支付(GET, "/orders/{order_sn}/wxpay", WeiXinPayEntity.class, "order_sn"),
        银联支付(GET, "/orders/{order_sn}/unionpay", WeiXinPayEntity.class, "order_sn"),
        货到付款短信验证(POST, "/orders/{order_sn}/cod-verify", Void.class, "order_sn", "code", "mobile"),
        预计收货时间(GET, "/orders/{order_sn}/arrival", String.class, "order_sn"),
        我的订单列表(GET, "/orders", OrderListEntity.class, "type"),
        订单详情(GET, "/orders/{order_sn}", OrderDetail.class, "order_sn"),
        取消订单(POST, "/orders/{order_sn}/cancel", Void.class, "order_sn", "reason"),
        /**
         * order_sn is used up by the path, so the DELETE carries no query.
         */
        删除订单(DELETE, "/orders/{order_sn}", Void.class, "order_sn"),
        /**
         * images is a plain form field here, not a file upload.
         */
        评论订单商品(POST, "/orders/{order_sn}/comment", Void.class, "order_sn", "goods_id", "rank", "content", "images"),
        查询物流(GET, "/common/express", WuLiuEntity.class, "shipping_code", "invoice_no"),

        // ---- community (BBS) ----
        社区首页(GET, "/community/bbs/home", BBSHomeEntity.class),
        圈子列表(GET, "/community/circle/index", CircleListEntity.class, "type"),
        圈子详情(GET, "/community/circle/{id}/topics", CircleEntity.class, "id", "type"),
        评论详情(GET, "/community/reply/{id}", ReplyEntity.class, "id"),
        回复社区评论(POST, "/community/reply/{id}", CommentReplyEntity.class, "id", "content", "type"),
        举报(POST, "/community/report", Void.class, "report_type", "be_reported_user_id", "type_value"),
        点赞(POST, "/community/like/{id}", Void.class, "id", "type"),
        打赏排行(GET, "/community/rewardrank/{id}", ExceptionalEntity.class, "id"),
        我的帖子(GET, "/community/users/topics", PostEntity.class, "user_id"),
        社区收藏(GET, "/community/users/collect", CollectEntity.class, "user_id"),
        我的关注粉丝(GET, "/community/users/follow", FollowFansEntity.class, "type", "user_id"),
        /**
         * parseData turns this answer into the follow id as text instead of parsing it as a
         * String.
         */
        社区关注(POST, "/community/users/follow", String.class, "user_id", "id"),
        用户社区消息(GET, "/community/users/message", MessageEntity.class, "type"),
        邀请码验证(POST, "/community/invite-code", String.class, "code");

        public final Method method;
        public final String path;
        public final Type dataType;
        /**
         * The argument names by position; a null entry marks an argument that is never sent.
         */
        public final String[] params;

        /**
         * With no names the varargs array is empty, so buildRequest sends no arguments.
         */
        Api(Method method, String path, Type dataType, String... params) {
            this.method = method;
            this.path = path;
            this.dataType = dataType;
            this.params = params;
        }

        /**
         * Only a Class that implements IPageData counts as paged; TypeToken types never do.
         */
        boolean isPaged() {
            return dataType instanceof Class && IPageData.class.isAssignableFrom((Class<?>) dataType);
        }
    }

    /**
     * Each instance derives its client from this one through newBuilder, adding its own header
     * interceptor while sharing this client's connection pool and dispatcher.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * One shared Gson serves every background parse; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Exactly one of fragment and activity is non-null, depending on the constructor used.
     */
    private final Fragment fragment;
    private final Activity activity;
    private OkHttpClient client;
    /**
     * Created on the first _showProgress and reused for later requests of this instance.
     */
    private CustomProgressDialog progressDialog;

    public LoadData(Api api, Fragment owner) {
        super(api);
        this.fragment = owner;
        this.activity = null;
        // A fragment not yet attached has no activity; the uuid is then set at its first request.
        if (owner.getActivity() != null) initUuid(owner.getActivity());
    }

    public LoadData(Api api, Activity owner) {
        super(api);
        this.fragment = null;
        this.activity = owner;
        initUuid(owner);
    }

    private static void initUuid(Context context) {
        // The static uuid is set once per process; later calls keep the first value.
        if (uuid == null) uuid = UnitUtils.getUUID(context);
    }

    private Activity getOwnerActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private boolean isOwnerGone() {
        // A fragment counts as gone when it has no activity; an activity counts as gone once it is
        // destroyed.
        return fragment != null ? fragment.getActivity() == null : activity.isDestroyed();
    }

    /** Shows the progress dialog until this request ends or _cancelProgress is called. */
    public void _showProgress() {
        Activity a = getOwnerActivity();
        // A missing or finishing activity gets no dialog.
        if (a == null || a.isFinishing()) return;
        if (progressDialog == null) progressDialog = new CustomProgressDialog(a, true);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void _cancelProgress() {
        if (progressDialog != null) progressDialog.dismissProgress();
    }

    @Override
    protected void __requestData(final HttpRequest<Object> request) {
        Activity a = getOwnerActivity();
        // A fragment with no activity makes this method send nothing and report nothing.
        if (a == null) return;
        initUuid(a);
        if (client == null) {
            // Built once per instance; the interceptor is given the application context, not the
            // activity.
            client = BASE_CLIENT.newBuilder().addInterceptor(new HeaderInterceptor(a.getApplicationContext())).build();
        }
        final Api api = _getRequestID();
        // fromCallable runs the blocking execute on an io thread; observeOn brings the Outcome
        // back to the main thread.
        Observable.fromCallable(() -> execute(api, request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(outcome -> deliver(api, request, outcome), e -> {
                    // Reached only by an exception that execute does not catch, such as a
                    // non-numeric "code". It is reported with the network message, isApiError
                    // false and a null result.
                    Outcome<T> failed = new Outcome<>();
                    failed.message = "网络连接失败，请检查网络";
                    deliver(api, request, failed);
                });
    }

    /** What came back for one request; worked out on the background thread. */
    private static class Outcome<T> {
        /**
         * Set only after "data" has been parsed, so any earlier return reports a failure.
         */
        boolean success;
        boolean isApiError;
        String message;
        HttpResult<T> result;
        /**
         * The raw "data" is kept so keepState can read fields that no entity type holds.
         */
        JsonElement rawData;
    }

    @SuppressWarnings("unchecked")
    private Outcome<T> execute(Api api, HttpRequest<Object> request) {
        Outcome<T> outcome = new Outcome<>();
        Response response;
        try {
            // buildRequest is inside the try, so a bad URL is reported the same way as a network
            // failure.
            response = client.newCall(buildRequest(api, request)).execute();
        } catch (IOException e) {
            outcome.message = "网络连接失败，请检查网络";
            return outcome;
        }
        String body = null;
        try {
            body = response.body().string();
        } catch (Exception ignored) {
            // an unreadable body leaves the HTTP status as the only answer
        } finally {
            // Closing the response in finally releases the connection even when reading the body
            // fails.
            response.close();
        }
        JsonObject json = null;
        try {
            // A body that is not JSON, or is JSON but not an object, leaves json null.
            JsonElement element = body == null ? null : new JsonParser().parse(body);
            if (element != null && element.isJsonObject()) json = element.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON
        }
        // The body's code wins over the HTTP status. For example, HTTP 200 with {"code":401} is an
        // error with code 401, while HTTP 500 with an HTML page gives code 500 and the status
        // message.
        int code = json != null && json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsInt() : response.code();
        String message = json != null && json.has("message") && !json.get("message").isJsonNull()
                ? json.get("message").getAsString() : response.message();
        // Both must pass: HTTP 404 fails even if its body says code 200.
        if (!response.isSuccessful() || code != 200) {
            outcome.isApiError = true;
            outcome.message = message;
            outcome.result = new HttpResult<>(code, message, null);
            return outcome;
        }
        // Reached by HTTP 200 with a body that is not a JSON object, because the code then comes
        // from the status.
        if (json == null) {
            outcome.isApiError = true;
            outcome.message = "数据解析失败";
            outcome.result = new HttpResult<>(code, outcome.message, null);
            return outcome;
        }
        try {
            outcome.rawData = json.get("data");
            outcome.result = new HttpResult<>(code, message, (T) parseData(api, outcome.rawData));
            outcome.success = true;
        } catch (RuntimeException e) {
            // A parse failure leaves success false, isApiError false and result null.
            outcome.message = "数据解析失败";
        }
        return outcome;
    }

    private static Object parseData(Api api, JsonElement data) {
        // Void requests and a missing or null "data" still succeed, with null data.
        if (data == null || data.isJsonNull() || api.dataType == Void.class) return null;
        // A follow answer whose data is not an object skips this branch and is handled by the
        // String branch below.
        if (api == Api.社区关注 && data.isJsonObject()) {
            // A follow answers {"id": follow id} (as BBSService.follow reads it); the screen keeps the id.
            JsonElement id = data.getAsJsonObject().get("id");
            return id == null || id.isJsonNull() ? null : id.getAsString();
        }
        if (api.dataType == String.class) {
            // For example, data 5 gives "5", and data {"a":1} gives the text {"a":1}.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (api == Api.首页) {
            // The home template decides the shape: 1 and 3 are HomeEntity1, 2 is HomeEntity2,
            // the others (the React home) HomeEntity.
            int templateId = data.isJsonObject() && data.getAsJsonObject().has("template_id")
                    ? data.getAsJsonObject().get("template_id").getAsInt() : 0;
            // A missing template_id counts as 0 and so gives HomeEntity; for example, 3 gives
            // HomeEntity1.
            Class<?> type = templateId == 1 || templateId == 3 ? HomeEntity1.class
                    : templateId == 2 ? HomeEntity2.class : HomeEntity.class;
            return GSON.fromJson(data, type);
        }
        return GSON.fromJson(data, api.dataType);
    }

    private static Request buildRequest(Api api, HttpRequest<Object> request) throws IOException {
        String path = api.path;
        List<String[]> fields = new ArrayList<>();
        // The arguments given to _loadData or _refreshData, in order.
        Object[] values = request.lastObjectsParams;
        // The loop stops at the shorter of names and values, so extra arguments are never sent and
        // missing trailing ones are just absent.
        for (int i = 0; i < api.params.length && values != null && i < values.length; i++) {
            String name = api.params[i];
            Object value = values[i];
            if (name == null || value == null) continue;
            // Any value is sent as its String.valueOf text, for example Integer 3 as "3".
            String text = String.valueOf(value);
            // For example, 订单详情 with "A 1" requests /orders/A%201.
            if (path.contains("{" + name + "}")) {
                path = path.replace("{" + name + "}", encodePathSegment(text));
            } else {
                fields.add(new String[]{name, text});
            }
        }
        // "page" is added only for GET and DELETE; POST, PUT and UPLOAD bodies carry no page.
        if (api.isPaged() && (api.method == GET || api.method == DELETE)) {
            fields.add(new String[]{"page", String.valueOf(request.page)});
        }
        String host = Canstants.HOST_URL.endsWith("/")
                ? Canstants.HOST_URL.substring(0, Canstants.HOST_URL.length() - 1) : Canstants.HOST_URL;
        HttpUrl url = HttpUrl.parse(host + path);
        // Thrown as an IOException so that execute reports it as a network failure.
        if (url == null) throw new IOException("bad url: " + host + path);
        Request.Builder builder = new Request.Builder();
        switch (api.method) {
            case GET:
            case DELETE: {
                HttpUrl.Builder urlBuilder = url.newBuilder();
                for (String[] f : fields) urlBuilder.addQueryParameter(f[0], f[1]);
                builder.url(urlBuilder.build());
                if (api.method == DELETE) builder.delete();
                else builder.get();
                break;
            }
            case POST:
            case PUT: {
                // With no fields this sends an empty form body, as for 退出登录.
                FormBody.Builder form = new FormBody.Builder();
                for (String[] f : fields) form.add(f[0], f[1]);
                builder.url(url);
                if (api.method == PUT) builder.put(form.build());
                else builder.post(form.build());
                break;
            }
            case UPLOAD: {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String[] f : fields) {
                    // Each value is tested as a path; any field naming an existing file is sent as
                    // that file, always typed image/jpeg.
                    File file = new File(f[1]);
                    if (file.isFile()) {
                        multipart.addFormDataPart(f[0], file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                    } else {
                        multipart.addFormDataPart(f[0], f[1]);
                    }
                }
                builder.url(url).post(multipart.build());
                break;
            }
        }
        return builder.build();
    }

    private static String encodePathSegment(String text) {
        try {
            // URLEncoder does form encoding, which turns spaces into "+". Replacing "+" with "%20"
            // makes it fit a path, so "a b/c" becomes "a%20b%2Fc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void deliver(Api api, HttpRequest<Object> request, Outcome<T> outcome) {
        // Answers to a request that is no longer current, or whose owner is gone, are dropped
        // without any callback.
        if (!__isCurrent(request) || isOwnerGone()) return;
        // The dialog closes before the listeners run, on success and on failure alike.
        _cancelProgress();
        if (outcome.success) {
            // Runs before __onComplete, so the listeners already see the stored user, address or
            // flag.
            keepState(api, outcome);
            __onComplete(request, outcome.result);
        } else {
            __onError(request, outcome.result, outcome.isApiError, outcome.message);
        }
    }

    /** What the app keeps from some answers besides handing them to the listeners. */
    private static void keepState(Api api, Outcome<?> outcome) {
        switch (api) {
            case 检查URL:
                // {"is_online_url": true|1}: whether the app runs against the online pages
                if (outcome.rawData != null && outcome.rawData.isJsonObject()) {
                    JsonElement flag = outcome.rawData.getAsJsonObject().get("is_online_url");
                    // A missing or non-primitive flag stores false.
                    PreferenceManager.putBoolean(PreferenceManager.PreKey.b是否启动线上地址, isTrue(flag));
                }
                break;
            case 用户信息:
                // The signed-in user; an answer without a user (user_id "0") keeps the cached one.
                UserInfoEntity user = (UserInfoEntity) outcome.result.getData();
                // A missing user or info, a null id, or an id of "0" keeps the cached user.
                if (user != null && user.info != null && user.info.user_id != null && !"0".equals(user.info.user_id)) {
                    UserManager.getInstance().setUserInfo(user);
                }
                break;
            case 获取默认收货地址:
                // The default address becomes the one the checkout screens send with the order.
                AddressEntity address = (AddressEntity) outcome.result.getData();
                // An address without an address_id does not replace the stored one.
                if (address != null && address.address_id != null) UserManager.getInstance().setAddress(address);
                break;
            default:
                break;
        }
    }

    /**
     * For example, true, 1, "1" and "TRUE" give true, while "yes", 0 and null give false.
     */
    private static boolean isTrue(JsonElement flag) {
        if (flag == null || !flag.isJsonPrimitive()) return false;
        JsonPrimitive p = flag.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        return "1".equals(p.getAsString()) || "true".equalsIgnoreCase(p.getAsString());
    }
}
