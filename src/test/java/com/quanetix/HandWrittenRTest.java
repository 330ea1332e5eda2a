package com.quanetix;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** com.quanetix.R is written by hand: each number the chat code uses must name that resource in the built table. */
@RunWith(RobolectricTestRunner.class)
public class HandWrittenRTest {

    @Test
    public void numbersUsedByTheChatCodeNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // A wrong number either resolves to another resource's type/entry and fails the
        // comparison, or throws Resources.NotFoundException.
        assertEquals("layout/llayout_chat_menus", name(res, R.layout.llayout_chat_menus));
        assertEquals("layout/ease_activity_show_big_image", name(res, R.layout.ease_activity_show_big_image));
        assertEquals("id/img_order", name(res, R.id.img_order));
        assertEquals("id/tv_send", name(res, R.id.tv_send));
        assertEquals("color/c_a5", name(res, R.color.c_a5));
        assertEquals("drawable/red_round_btn_disable_bg", name(res, R.drawable.red_round_btn_disable_bg));
        // the generated R classes are copies of the same table
        assertEquals(R.id.tv_price, com.lordenor.qwapp.R.id.tv_price);
    }

    private static String name(Resources res, int id) {
        // The result looks like "id/tv_send", the same form as the expected strings.
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }
}
