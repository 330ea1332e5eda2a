package com.quanetix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanetix.R;
import com.quanetix.util.ACache;
import com.quanetix.widget.EaseChatRow;
import com.quanetix.widget.EaseChatRowProduct;
import com.quanetix.widget.EaseCustomChatRowProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The chat with the shop's customer service. The user chats as a visitor account kept on this
 * device. A message "sp"/"zt"/"rb" + id (goods, topic, daily) is drawn as a card of that item; a
 * tap on a card opens the item through showMessageDetail. A goods card can be offered at the top
 * (showProductData) and sent to the service with one tap. Every outgoing message carries the
 * visitor's details from getUserAttrJson.
 */
public abstract class ChatFragment extends EaseChatFragment {

    /** The customer service's IM account. */
    public static final String SERVICE_IM_NUMBER = "qw_kefu";

    /**
     * The whole text must be the prefix followed by at least one letter, digit, '_' or '-'.
     * "SP12ab" matches, but "sp" and "sp 12" do not.
     */
    private static final Pattern CARD_MESSAGE = Pattern.compile("^(sp|zt|rb)[0-9a-z_-]+$", Pattern.CASE_INSENSITIVE);
    private static final String VISITOR_PREFS = "ease_visitor";

    private View productLayout;

    /** The visitor's details (nickname, description) sent along with each message, or null. */
    protected abstract JSONObject getUserAttrJson();

    /** Opens the goods, topic or daily whose info (cached from a card) is given. */
    protected abstract void showMessageDetail(Object object);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment always chats with the service account, and every message goes through the
        // card row provider.
        toChatUsername = SERVICE_IM_NUMBER;
        chatRowProvider = new CardRowProvider();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productLayout = view.findViewById(R.id.rlayout_product);
        // Login needs the activity. It does nothing when already connected.
        login();
    }

    /** Signs in with this device's visitor account, made up on first use. */
    private void login() {
        if (EMChatManager.getInstance().isConnected()) {
            return;
        }
        // The visitor account is kept in private preferences so this device reuses it on every
        // launch.
        SharedPreferences prefs = getActivity().getSharedPreferences(VISITOR_PREFS, Context.MODE_PRIVATE);
        String username = prefs.getString("username", null);
        String password = prefs.getString("password", null);
        if (username == null || password == null) {
            // Gives "visitor_" plus the first 16 hex digits of a random UUID, 24 characters in
            // all.
            username = "visitor_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            password = UUID.randomUUID().toString();
            // The credentials are saved before the login result is known, so a failed login still
            // reuses them next time.
            prefs.edit().putString("username", username).putString("password", password).apply();
        }
        EMChatManager.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // The toast is posted through runOnUiThread so it is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.connect_failuer_toast));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Offers the goods the user came from as a card above the messages, with a button to send it. */
    protected void showProductData(final String name, final String imageUrl, final String url, final String goodsSn, final double price) {
        // Up to two decimals with trailing zeros dropped: 12.5 shows as "¥12.5" and 12.0 as "¥12".
        final String priceText = "¥" + new DecimalFormat("0.##").format(price);
        productLayout.setVisibility(View.VISIBLE);
        // With no image URL, the picture view is left as it was.
        if (imageUrl != null) {
            ((SimpleDraweeView) productLayout.findViewById(R.id.product_img)).setImageURI(imageUrl);
        }
        ((TextView) productLayout.findViewById(R.id.tv_product_title)).setText(name);
        ((TextView) productLayout.findViewById(R.id.tv_price)).setText(priceText);
        productLayout.findViewById(R.id.tv_product_sendbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendProductMessage(name, imageUrl, url, goodsSn, priceText);
                // The card is hidden once it has been sent and comes back only with another
                // showProductData call.
                productLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The goods card message "sp" + goods_sn; it also carries the goods as a track (the service
     * desk shows it to the agent).
     */
    private void sendProductMessage(String name, String imageUrl, String url, String goodsSn, String price) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // This becomes a card only when goodsSn is made of letters, digits, '_' or '-'.
        message.addBody(new TextMessageBody("sp" + goodsSn));
        try {
            JSONObject track = new JSONObject();
            track.put("title", name);
            track.put("price", price);
            track.put("desc", name);
            track.put("img_url", imageUrl);
            track.put("item_url", url);
            // Gives msgtype = {"track": {...}}, with the name used as both title and description.
            message.setAttribute("msgtype", new JSONObject().put("track", track));
        } catch (JSONException e) {
            // If this fails, the message is still sent, only without the track.
            e.printStackTrace();
        }
        sendMessage(message);
    }

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        // Applied to every outgoing message. A null visitor adds no attribute.
        JSONObject visitor = getUserAttrJson();
        if (visitor != null) {
            try {
                message.setAttribute("weichat", new JSONObject().put("visitor", visitor));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMessageBubbleClick(EMMessage message) {
        if (isCardMessage(message)) {
            // the card row caches the item's info under the lowercased text once it has loaded it
            String id = ((TextMessageBody) message.getBody()).getMessage().toLowerCase();
            Object info = ACache.get(getActivity()).getAsObject(id);
            if (info != null) {
                showMessageDetail(info);
            }
        }
    }

    private static boolean isCardMessage(EMMessage message) {
        return message.getType() == EMMessage.Type.TXT
                && CARD_MESSAGE.matcher(((TextMessageBody) message.getBody()).getMessage()).matches();
    }

    private class CardRowProvider implements EaseCustomChatRowProvider {
        @Override
        public EaseChatRow getCustomChatRow(EMMessage emMessage, int position, BaseAdapter adapter) {
            return new EaseChatRowProduct(getActivity(), emMessage, position, adapter);
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 1;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Card messages use row type 1 and everything else 0, matching the single custom type
            // declared above.
            return isCardMessage(message) ? 1 : 0;
        }
    }
}
