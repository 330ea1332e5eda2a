/*
 * Checks the browsing history store on Robolectric's application context: inserting goods keeps at
 * most twenty rows, one per goods id, newest first, and clear empties the store.
 */
package com.lordenor.qwapp.db;

import static org.junit.Assert.assertEquals;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryDbTest {

    private static GoodsDetailEntity goods(String id, String price) {
        GoodsDetailEntity entity = new GoodsDetailEntity();
        entity.goods_info = new GoodsDetailEntity.GoodsInfo();
        entity.goods_info.goods_id = id;
        entity.goods_info.goods_name = "goods " + id;
        entity.goods_info.app_price = price;
        entity.goods_info.sold_num = "3";
        entity.goods_gallery = Collections.singletonList("http://img/" + id + ".png");
        entity.comment_list = new ArrayList<>();
        return entity;
    }

    @Test
    public void keepsTheTwentyNewestOncePerGoodsNewestFirst() throws InterruptedException {
        BrowserHistoryDb db = BrowserHistoryDb.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 21; i++) {
            db.insert(goods(String.valueOf(i), "9.9"));
            // The 2 ms pause puts each insert in a later millisecond than the one before.
            Thread.sleep(2);
        }
        db.insert(goods("5", "12"));   // seen again: moves to the top, no second row

        // Worked order: twenty-one inserts keep ids 21 down to 2 once "1" falls past the
        // twenty-row limit. Re-inserting "5" lifts it to the front, giving 5, 21, 20 … 6, 4, 3, 2,
        // which is twenty rows with "2" last.
        List<HistoryEntity> history = db.getHistory();
        assertEquals(20, history.size());
        assertEquals("5", history.get(0).goods_id);
        // The "12" inserted comes back as "12.0", and the image URL is the gallery's only entry.
        assertEquals("12.0", history.get(0).app_price);
        assertEquals("http://img/5.png", history.get(0).img_url);
        assertEquals("21", history.get(1).goods_id);
        assertEquals("2", history.get(19).goods_id);   // "1", the oldest, was dropped

        db.clear();
        assertEquals(0, db.getHistory().size());
    }
}
