/*
 * Drives the customer-service chat opened from goods 101's page. It sends, in turn, a text, the
 * goods card, an order picked from the order list and a gallery picture. It checks the adapter
 * count after each one and opens the card and the picture. It ends by clearing the history from
 * the title-bar menu. Every count assumes the conversation starts empty, which the test ensures
 * first. Results from the order picker and the gallery are delivered to the chat by hand with
 * receiveResult.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.lordenor.qwapp.ui.user.OnlineServiceFragment;
import com.lordenor.qwapp.ui.user.UserOrderListFragment;
import com.quanetix.R;
import com.quanetix.ui.ChatFragment;
import com.quanetix.ui.EaseShowBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1: the customer-service chat, opened from a goods detail page. */
public class CustomerServiceChatTest extends OrderTestBase {

    /** The row the chat list shows for a message, bound as the list binds it. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row. Rows that are not
        // laid out on screen can therefore still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String lastText(ListView list) {
        // Takes the last message's row and returns its last shown text, which the checks use as
        // the message body.
        List<String> texts = shownTexts(row(list, list.getAdapter().getCount() - 1));
        return texts.get(texts.size() - 1);
    }

    @Test
    public void chatSendsTextTheGoodsCardAnOrderAndAPictureAndClearsTheHistory() throws Exception {
        signIn("13800138001");
        // Empties the service conversation so the later counts of 1, 3 and 4 depend only on this
        // test's own messages.
        EMChatManager.getInstance().getConversation(ChatFragment.SERVICE_IM_NUMBER).clear();

        GoodsDetailRootFragemet goods = GoodsDetailTest.openGoods("101");
        goods.getView().findViewById(com.lordenor.qwapp.R.id.iv_kefu).performClick();
        // The kefu button starts the chat screen. follow opens it and hands back the fragment,
        // already showing the goods header.
        OnlineServiceFragment chat = follow(goods.getActivity());
        View page = chat.getView();
        assertTrue(EMChatManager.getInstance().isConnected());
        assertEquals("客服", text(page, R.id.tv_titleBar_title));
        assertEquals("持久延时喷剂 15ml", text(page, R.id.tv_product_title));
        ListView list = page.findViewById(R.id.list_chat);

        ((EditText) page.findViewById(R.id.edt_input)).setText("请问怎么用？");
        click(page, R.id.tv_send);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("请问怎么用？", lastText(list));

        // the goods card: "sp" + goods_sn, drawn from what GET /common/easemob answers
        click(page, R.id.tv_product_sendbtn);
        // Once the goods card is sent, the product header above the input is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rlayout_product).getVisibility());
        View card = row(list, 1);
        // The card is drawn from a server answer, so the text can appear later. The wait polls the
        // same bound row.
        waitUntil("the goods card", () -> shownTexts(card).contains("持久延时喷剂 15ml"));
        assertTrue(shownTexts(card).containsAll(java.util.Arrays.asList("您可以看看这款商品：", "¥69.00")));
        card.findViewById(R.id.content).performClick();
        // Tapping the card's content starts the goods detail screen again.
        assertEquals(GoodsDetailRootFragemet.class, nextStartedActivity(chat.getActivity()).getSerializableExtra("fragment"));

        // an order picked from the order list
        page.findViewById(R.id.img_order).performClick();
        Intent asked = nextStartedActivity(chat.getActivity());
        // The order list is opened with the extras the chat sent, so it runs in its pick-an-order
        // mode.
        UserOrderListFragment orders = openScreen(UserOrderListFragment.class, asked.getExtras());
        ViewPager pager = orders.getView().findViewById(com.lordenor.qwapp.R.id.viewPager);
        // instantiateItem on index 0 gives the "all" tab's fragment, whose list the wait then
        // polls.
        UserOrderListFragment.TabItemFragment all = (UserOrderListFragment.TabItemFragment) pager.getAdapter().instantiateItem(pager, 0);
        waitUntil("the orders", () -> all.listview.getAdapter() != null && all.listview.getAdapter().getCount() > 1);
        View picked = row(all.listview, 0);
        // Strips the label before the order number so the sent message can be matched on the bare
        // number.
        String orderSn = text(picked, com.lordenor.qwapp.R.id.tv_orderID).substring("订单号:".length());
        picked.performClick();
        Activity picker = orders.getActivity();
        // Picking a row finishes the picker and sets its result. Robolectric does not pass that
        // result back, so the next line delivers it to the chat.
        assertTrue(picker.isFinishing());
        shadowOf(chat.getActivity()).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs work posted to the main looper, such as sending the order message, before the count
        // is read. The count is then 3: text, card, order.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(lastText(list).startsWith("订单号：\n" + orderSn + "\n订单状态："));

        // a picture from the gallery, shown big when tapped
        File picture = File.createTempFile("pick", ".jpg");
        // Writes a four-byte file with a .jpg name for the gallery result to point at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        page.findViewById(R.id.img_pic).performClick();
        Intent pick = nextStartedActivity(chat.getActivity());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture becomes the fourth message. Its row's content opens the big-image activity.
        assertEquals(4, list.getAdapter().getCount());
        row(list, 3).findViewById(R.id.content).performClick();
        Intent big = nextStartedActivity(chat.getActivity());
        assertEquals(EaseShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its photo view has a
        // controller when checked.
        EaseShowBigImageActivity shown = Robolectric.buildActivity(EaseShowBigImageActivity.class, big).setup().get();
        assertNotNull(shown.easePhotoView.getController());

        // the menu's first item clears the history
        click(page, R.id.tv_titleBar_right);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(com.lordenor.qwapp.R.id.service_more_list);
        ListAdapter a = items.getAdapter();
        assertEquals("清空聊天记录", a.getItem(0));
        // Clicks the first menu item as the ListView would. This empties both the shown list and
        // the stored conversation.
        items.performItemClick(items, 0, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, EMChatManager.getInstance().getConversation(ChatFragment.SERVICE_IM_NUMBER).getMsgCount());
    }
}
