/*
 * Keeps a browsing history of goods in a local SQLite table keyed by goods id, through a lazily
 * created shared instance. insert writes a summary taken from a goods detail, replacing any
 * earlier row for the same goods, and then trims the table. getHistory reads the newest twenty
 * rows, and clear removes them all.
 */
package com.lordenor.qwapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.HistoryEntity;
import com.selsaza.core.utils._Lists;

import java.util.ArrayList;
import java.util.List;

public class BrowserHistoryDb extends SQLiteOpenHelper{
	private static BrowserHistoryDb mDb;

	public static BrowserHistoryDb getInstance(Context context) {
		if (mDb == null) {
			mDb = new BrowserHistoryDb(context.getApplicationContext());
		}
		return mDb;
	}

	/**
	 * The constructor is private, so getInstance is the only way to get this helper.
	 */
	private BrowserHistoryDb(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS history(" +
				"goods_id text PRIMARY KEY ," +
				"img_url text," +
				"goods_name text," +
				"app_price text," +
				"sold_num text," +
				"comment_count text," +
				"current long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insert(GoodsDetailEntity info) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("goods_id", info.goods_info.goods_id);
		// When the gallery is empty, img_url is left out, so a replaced row ends up with a null
		// image.
		if (!_Lists.isEmpty(info.goods_gallery))
			cv.put("img_url", info.goods_gallery.get(0));
		cv.put("goods_name", info.goods_info.goods_name);
		// The price is parsed to a double before it is stored, so a non-numeric price throws
		// before the row is written.
		cv.put("app_price", Double.parseDouble(info.goods_info.app_price));
		cv.put("sold_num", info.goods_info.sold_num);
		cv.put("comment_count", info.comment_list.size());
		cv.put("current", System.currentTimeMillis());
		// Setting current to the present time on replace moves a goods item that was viewed again
		// to the top of the history.
		db.replace("history", null, cv);
		// keep only the 20 most recent entries
		db.execSQL("delete from history where goods_id in(select goods_id from history order by current desc limit 20, 10)");
		db.close();
	}
	
	public List<HistoryEntity> getHistory(){
		List<HistoryEntity> list = new ArrayList<HistoryEntity>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from history order by current desc limit 0,20 ", 
				null);
		while (cursor.moveToNext()) {
			HistoryEntity en = new HistoryEntity();
			en.goods_id = cursor.getString(cursor.getColumnIndex("goods_id"));
			en.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
			en.goods_name = cursor.getString(cursor.getColumnIndex("goods_name"));
			// Price, sold count and comment count come back as strings from text columns, whatever
			// type was put in.
			en.app_price = cursor.getString(cursor.getColumnIndex("app_price"));
			en.sold_num = cursor.getString(cursor.getColumnIndex("sold_num"));
			en.comment_count = cursor.getString(cursor.getColumnIndex("comment_count"));
			en.current = cursor.getLong(cursor.getColumnIndex("current"));
			list.add(en);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void clear(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from history");
		db.close();
	}

}
