/*
 * Stores string values under unique string names in one SQLite table, opening and closing the
 * database on every call. initTable must run first, because getValue, setValue and delete all
 * assume the table exists.
 */
package com.brinefen.sdk.imp.middle.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SDK 本地数据库：一张 名称-值 表，保存 UserManager 的用户数据与上报阶段
 */
public class SQLFunction {
    private static final String TABLE = "yofi_user";

    private static SQLiteDatabase open(Context context) {
        return context.openOrCreateDatabase("yofisdk.db", Context.MODE_PRIVATE, null);
    }

    public static void initTable(Context context) {
        SQLiteDatabase db = open(context);
        // IF NOT EXISTS makes repeated calls harmless. Because name is the primary key, each name
        // holds at most one value.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, value TEXT)");
        db.close();
    }

    // 没有这一项时返回 null
    public static String getValue(Context context, String name) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.rawQuery("SELECT value FROM " + TABLE + " WHERE name = ?", new String[]{name});
        // Only the first row is read, and the primary key allows at most one.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    public static void setValue(Context context, String name, String value) {
        SQLiteDatabase db = open(context);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // CONFLICT_REPLACE turns an insert for an existing name into an overwrite, so this method
        // also serves as the update.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public static void delete(Context context, String name) {
        SQLiteDatabase db = open(context);
        // Deleting a name that is not stored changes nothing.
        db.delete(TABLE, "name = ?", new String[]{name});
        db.close();
    }
}
