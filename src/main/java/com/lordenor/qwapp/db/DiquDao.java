/*
 * Reads a region hierarchy from a prebuilt SQLite file, diqu.db, in the app's files directory,
 * returning the rows whose parent_id equals a given id. The three methods share the same body and
 * differ only in which parent id they filter by. Each call opens its own connection and closes it
 * before returning.
 */
package com.lordenor.qwapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordenor.qwapp.entity.AreaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiquDao {

    /**
     * Top-level regions are taken to be the rows whose parent_id is 1.
     */
    public static List<AreaBean> getProvince(Context context) {
        // openOrCreateDatabase creates an empty file if diqu.db is missing. The query on
        // ecs_region then throws because the table does not exist, so the file must be in place
        // before any call.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "diqu.db").getPath(), null);
        Cursor cursor = db.rawQuery("select * from ecs_region where parent_id=1", null);
        List<AreaBean> provenceList = new ArrayList<AreaBean>();
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            String name = cursor.getString(cursor.getColumnIndex("region_name"));
            // Despite the variable names, province_id holds the row's parent_id and city_id holds
            // its own region_id.
            int province_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
            int city_id = cursor.getInt(cursor.getColumnIndex("region_id"));
            bean.setParent_id(province_id);
            bean.setRegion_name(name);
            bean.setRegion_id(city_id);
            provenceList.add(bean);
        }
        cursor.close();
        db.close();
        return provenceList;
    }

    /**
     * Pass the region_id of a top-level region to list its children. An id with no children
     * returns an empty list.
     */
    public static List<AreaBean> getCity(Context context, int provenceid) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "diqu.db").getPath(), null);
        // The int is concatenated straight into the SQL. Because it is an int, only a number can
        // end up in the statement.
        Cursor cursor = db.rawQuery("select * from ecs_region where parent_id=" + provenceid, null);
        List<AreaBean> cityList = new ArrayList<AreaBean>();
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            String name = cursor.getString(cursor.getColumnIndex("region_name"));
            int province_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
            int city_id = cursor.getInt(cursor.getColumnIndex("region_id"));
            bean.setParent_id(province_id);
            bean.setRegion_name(name);
            bean.setRegion_id(city_id);
            cityList.add(bean);
        }
        cursor.close();
        db.close();
        return cityList;
    }

    /**
     * Same lookup as getCity, one level further down: pass a city's region_id to list the regions
     * under it.
     */
    public static List<AreaBean> getCountry(Context context, int countrid) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "diqu.db").getPath(), null);
        Cursor cursor = db.rawQuery("select * from ecs_region where parent_id=" + countrid, null);
        List<AreaBean> countryList = new ArrayList<AreaBean>();
        while (cursor.moveToNext()) {
            AreaBean bean = new AreaBean();
            String name = cursor.getString(cursor.getColumnIndex("region_name"));
            int province_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
            int city_id = cursor.getInt(cursor.getColumnIndex("region_id"));
            bean.setParent_id(province_id);
            bean.setRegion_name(name);
            bean.setRegion_id(city_id);
            countryList.add(bean);
        }
        cursor.close();
        db.close();
        // The caller gets a fresh list on every call, and nothing is cached between calls.
        return countryList;
    }

}
