/*
 * Shows a chat text message that names a goods, topic or daily item as a card with a title, image,
 * name and price. onSetUpView first shows the raw text, then handleTextMessage splits the
 * lowercased text into a two-letter prefix and an id. It looks the full text up in ACache, which
 * holds either a fetched info object or the string "false" left by an earlier empty response. On a
 * miss, getDataFromServer queries EaseMobService through Retrofit, caches what comes back and
 * fills the card through handlerProduct, or blanks it through handlerNoneInfo. handleTextMessage
 * also drives the send-status spinner and retry icon for sent messages and the read
 * acknowledgement for received ones.
 */
package com.quanetix.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanetix.R;
import com.quanetix.domain.ServiceMessageEntity;
import com.quanetix.util.ACache;
import com.quanetix.util.EaseMobService;
import com.quanetix.util.EaseSmileUtils;
import com.quanetix.util.RetrofitUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EaseChatRowProduct extends EaseChatRow {
    private TextView contentTv;
    private TextView titleTv;
    private TextView priceTv;
    private SimpleDraweeView productImg;
    /**
     * Made visible by handlerProduct; handlerNoneInfo and the failure callback leave its
     * visibility as it was.
     */
    private LinearLayout contentLayout;
    /**
     * The lookup and the send status share this spinner: handlerProduct, handlerNoneInfo and
     * onFailure hide it, but the status switch in handleTextMessage can show it again right after
     * a cache hit, for example for a message still in CREATE.
     */
    private ProgressBar progressBar;

    public EaseChatRowProduct(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        aCache = ACache.get(context);
        api = RetrofitUtil.createApi(EaseMobService.class);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.chat_row_received_picture_text, this);
    }

    @Override
    protected void onFindViewById() {
        contentTv = ((TextView) findViewById(R.id.tv_product_received));
        titleTv = ((TextView) findViewById(R.id.title));
        priceTv = ((TextView) findViewById(R.id.tv_price));
        progressBar = ((ProgressBar) findViewById(R.id.service_progress));
        contentLayout = ((LinearLayout) findViewById(R.id.content));
        productImg = ((SimpleDraweeView) findViewById(R.id.iv_product_received));
    }


    @Override
    public void onSetUpView() {
        EMMessage emMessage = message;
        TextMessageBody txtBody = (TextMessageBody) emMessage.getBody();
        // The raw text is shown with emoticon spans first, so the row has content while a fetch
        // runs; handlerProduct later replaces it with the item name.
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        contentTv.setText(span, TextView.BufferType.SPANNABLE);

        handleTextMessage();
    }

    /**
     * Assigned in the constructor and read by handleTextMessage and getDataFromServer.
     */
    private ACache aCache;
    private EaseMobService api;

    private void handleTextMessage() {
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        // The text is lowercased before the prefix test, so "SP123" and "sp123" both match; the id
        // keeps the lowercased form, so "SP12A" queries "12a".
        String result = txtBody.getMessage().toLowerCase();
        // Drops the first two characters whichever prefix is present, for example "zt45" gives
        // "45".
        String id = result.substring(2);
        // The cache is keyed by the prefixed text, so a goods, topic and daily item sharing an id
        // keep separate entries.
        Object object = aCache.getAsObject(result);
        //商品为1，专题为2,日报为3
        int type = 0;
        HashMap<String, String> params = new HashMap<>();
        // Only the first matching prefix sets the query key and the type; with no match, type
        // stays 0 and params stays empty, and a cache miss still sends the request with them.
        if (result.startsWith("sp")) {
            params.put("goods_sn", id);
            type = 1;
        } else if (result.startsWith("zt")) {
            params.put("topic_id", id);
            type = 2;
        } else if (result.startsWith("rb")) {
            params.put("daily_id", id);
            type = 3;
        }
        // A cached info object skips the network; only when getAsObject returns null is the string
        // marker consulted.
        if (object != null) {
            //缓存中存在
            handlerProduct(object);
        } else {
            String s = aCache.getAsString(result);
            // The string "false" is the negative marker written by getDataFromServer; any other
            // value, or none, leads to a fetch.
            if (s == null || !s.equals("false")) {
                //缓存中不存在,从网络中获取
                getDataFromServer(result, type, params);
            } else {
                //曾经网络请求过，但是没有请求到数据
                handlerNoneInfo(type);
            }
        }

        // This block runs after the lookup on every path, whether the data came from the cache,
        // was fetched or was marked absent.
        if (message.direct == EMMessage.Direct.SEND) {
            // 显示消息发送状态
            setMessageSendCallback();
            switch (message.status) {
                case CREATE:
                    progressBar.setVisibility(View.VISIBLE);
                    if (retryImg != null) {
                        retryImg.setVisibility(View.GONE);
                    }
                    break;
                case SUCCESS: // 发送成功
                    progressBar.setVisibility(View.GONE);
                    if (retryImg != null) {
                        retryImg.setVisibility(View.GONE);
                    }
                    break;
                case FAIL: // 发送失败
                    progressBar.setVisibility(View.GONE);
                    if (retryImg != null) {
                        retryImg.setVisibility(View.VISIBLE);
                    }

                    break;
                case INPROGRESS: // 发送中
                    progressBar.setVisibility(View.VISIBLE);
                    if (retryImg != null) {
                        retryImg.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        } else {
            // 更新为已读消息
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                // Only one-to-one chats are acked, and only once: isAcked is set after
                // ackMessageRead succeeds, so a rebind skips it, while an EaseMobException leaves
                // the flag false and the next bind tries again.
                try {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.isAcked = true;
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the card from whichever info type the object is; any other type still hides the
     * spinner and shows the layout but leaves the text, image and price as they were.
     */
    private void handlerProduct(Object object) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (object instanceof ServiceMessageEntity.GoodInfo) {
            ServiceMessageEntity.GoodInfo goodInfo = (ServiceMessageEntity.GoodInfo) object;
            contentTv.setText(goodInfo.goods_name);
            // For example, an app_price of "99" shows as ¥99; topic and daily items clear the
            // price, since only goods carry app_price.
            priceTv.setText("¥".concat(goodInfo.app_price));
            productImg.setImageURI(Uri.parse(goodInfo.img_url));
            titleTv.setText("您可以看看这款商品：");
        } else if (object instanceof ServiceMessageEntity.TopicInfo) {
            ServiceMessageEntity.TopicInfo topicInfo = (ServiceMessageEntity.TopicInfo) object;
            contentTv.setText(topicInfo.title);
            productImg.setImageURI(Uri.parse(topicInfo.img_url));
            priceTv.setText("");
            titleTv.setText("您可以看看这个活动：");
        } else if (object instanceof ServiceMessageEntity.DailyInfo) {
            ServiceMessageEntity.DailyInfo dailyInfo = (ServiceMessageEntity.DailyInfo) object;
            contentTv.setText(dailyInfo.title);
            priceTv.setText("");
            productImg.setImageURI(Uri.parse(dailyInfo.img_url));
            titleTv.setText("您可以看看这篇文章：");
        }
    }

    /**
     * id here is the full prefixed text used as the cache key, not the bare id sent in params.
     */
    private void getDataFromServer(String id, final int type, HashMap<String, String> params) {
        Call<ServiceMessageEntity> call = api.getServiceInfo(type, params);
        call.enqueue(new Callback<ServiceMessageEntity>() {
            @Override
            public void onResponse(Call<ServiceMessageEntity> call, Response<ServiceMessageEntity> response) {
                ServiceMessageEntity serviceMessageEntity = response.body();
                // Only a missing body on a successful response is cached as "false"; a body with no
                // matching info caches nothing and leaves the spinner, so the next bind asks again.
                if (serviceMessageEntity == null) {
                    if (response.isSuccessful()) {
                        aCache.put(id, "false");
                    }
                    handlerNoneInfo(type);
                } else {
                    // The three info blocks are checked separately, so a response that carries
                    // several of them puts each under the same key in turn and renders each in
                    // turn; the topic, handled last, is what stays on screen.
                    ServiceMessageEntity.GoodInfo goodInfo = serviceMessageEntity.data.goods_info;
                    if (goodInfo != null && goodInfo.goods_id != null) {
                        aCache.put(id, goodInfo);
                        handlerProduct(goodInfo);
                    }
                    ServiceMessageEntity.DailyInfo dailyInfo = serviceMessageEntity.data.daily_info;
                    if (dailyInfo != null && dailyInfo.daily_id != null) {
                        aCache.put(id, dailyInfo);
                        handlerProduct(dailyInfo);
                    }
                    ServiceMessageEntity.TopicInfo topicInfo = serviceMessageEntity.data.topic_info;
                    if (topicInfo != null && topicInfo.topic_id != null) {
                        aCache.put(id, topicInfo);
                        handlerProduct(topicInfo);
                    }
                }
            }

            // A transport failure caches nothing, so the next bind of this row fetches again; it
            // shows a general load-failed title rather than a per-type one.
            @Override
            public void onFailure(Call<ServiceMessageEntity> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                titleTv.setText("加载失败");
                contentTv.setText("");
                productImg.setImageURI("");
                priceTv.setText("");
            }
        });
    }

    /**
     * Type 0 (no known prefix) matches no case, so the title keeps its earlier text while the
     * content, image and price are cleared.
     */
    private void handlerNoneInfo(int type) {
        progressBar.setVisibility(View.GONE);
        switch (type) {
            case 1:
                titleTv.setText("商品信息不存在");
                break;
            case 2:
                titleTv.setText("专题信息不存在");
                break;
            case 3:
                titleTv.setText("日报信息不存在");
                break;
        }
        contentTv.setText("");
        productImg.setImageURI("");
        priceTv.setText("");
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }


}
