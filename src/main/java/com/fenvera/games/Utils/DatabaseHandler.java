/*
 * Keeps received notifications in a local SQLite table that feeds the notification badge and list.
 * A new row is stored unseen with the current time. getUnseenCount counts rows still at seen 0,
 * getAllNotifications returns every row newest first, and markAllSeen sets every unseen row to 1
 * so the count drops to zero. Each method opens the database through the helper, so the table is
 * created on first use.
 */
package com.fenvera.games.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Received notifications, each with a seen flag.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "notifications";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id only grows, which is why getAllNotifications can sort by it to get
        // newest first; seen defaults to 0.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, body TEXT,"
                + " time INTEGER, seen INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored notification and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addNotification(String title, String body) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("body", body);
        // Time is stored as epoch milliseconds.
        values.put("time", System.currentTimeMillis());
        values.put("seen", 0);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public int getUnseenCount() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE seen = ?",
                new String[]{"0"})) {
            // COUNT(*) returns one row; the 0 fallback covers a cursor with no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Each row is {title, body, time in millis}, newest first. */
    public ArrayList<String[]> getAllNotifications() {
        ArrayList<String[]> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"title", "body", "time"},
                null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // time is read with getString, so it comes back as decimal millisecond text, for
                // example "1700000000000".
                list.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        return list;
    }

    public void markAllSeen() {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        // Only rows still at 0 are updated; rows already seen are left as they are.
        getWritableDatabase().update(TABLE, values, "seen = ?", new String[]{"0"});
    }
}
