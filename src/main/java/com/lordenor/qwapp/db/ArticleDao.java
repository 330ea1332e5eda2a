/*
 * Stores articles in a local SQLite table and exposes a lazily created shared instance. Insert,
 * delete, update, single-row lookup and a newest-twenty listing each open a database connection
 * and close it before returning. The table has a single version and an empty upgrade step.
 */
package com.lordenor.qwapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordenor.qwapp.entity.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleDao extends SQLiteOpenHelper {
    private static ArticleDao mDb;

    /**
     * Uses the application context so the shared helper does not hold on to an activity. There is
     * no synchronisation, so this should be called from one thread.
     */
    public static ArticleDao getInstance(Context context) {
        if (mDb == null) {
            mDb = new ArticleDao(context.getApplicationContext());
        }
        return mDb;
    }

    public ArticleDao(Context context) {
        // The database is at version 1. Raising this number would call onUpgrade, which does
        // nothing, leaving the existing table unchanged.
        super(context, "article.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is an autoincrement integer, and time holds the millisecond timestamp of the last
        // insert or update.
        db.execSQL("CREATE TABLE IF NOT EXISTS article(id INTEGER PRIMARY KEY AUTOINCREMENT ,content text, title text, time long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String content, String title) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("content", content);
        // The timestamp is set here rather than passed in, so getArticles orders articles by when
        // they were saved.
        values.put("time", System.currentTimeMillis());
        values.put("title", title);
        db.insert("article", null, values);
        db.close();
    }

    public void delete(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from article where id=?",
                new String[]{id});
        db.close();
    }

    public void update(ArticleEntity entity) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("update article set content=?,title=?,time=? where id=?",
                new Object[]
                        {
                                entity.content,
                                entity.title,
                                System.currentTimeMillis(),
                                entity.id
                        });
        db.close();
    }

    public ArticleEntity getContent(String id) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("article", new String[]{"content", "title"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext()) {
            ArticleEntity entity = new ArticleEntity();
            entity.content = cursor.getString(cursor.getColumnIndex("content"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            // Reuses the id the caller supplied instead of reading it back from the row.
            entity.id = id;
            cursor.close();
            db.close();
            return entity;
        } else {
            cursor.close();
            db.close();
            // A missing row returns null rather than an empty entity, so callers must check for
            // null.
            return null;
        }
    }

    public List<ArticleEntity> getArticles() {
        List<ArticleEntity> list = new ArrayList<ArticleEntity>();
        SQLiteDatabase db = getReadableDatabase();
        // Returns at most the 20 newest rows, ordered by the saved timestamp.
        Cursor cursor = db.rawQuery("select * from article order by time desc limit 0,20 ", null);
        while (cursor.moveToNext()) {
            ArticleEntity en = new ArticleEntity();
            // The integer key is turned into a string so it matches the String id that delete and
            // getContent accept.
            en.id = "" + cursor.getInt(cursor.getColumnIndex("id"));
            en.content = cursor.getString(cursor.getColumnIndex("content"));
            en.title = cursor.getString(cursor.getColumnIndex("title"));
            en.time = cursor.getLong(cursor.getColumnIndex("time"));
            list.add(en);
        }
        cursor.close();
        db.close();
        return list;
    }
}
