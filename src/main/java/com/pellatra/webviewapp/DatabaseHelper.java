/*
 * Stores site entries and numbered string settings in a local SQLite database. The main table
 * holds name, link and image rows, and the setting table maps ids to values. Creation seeds
 * settings 0–4 and 20 with defaults. Each reader opens the readable database and closes its cursor
 * before returning.
 */
package com.pellatra.webviewapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        // Schema version 1. Raising this number makes onUpgrade run on existing installs, which
        // discards all stored data.
        super(context, "webview_dbs.db", null, 1);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order matters: loadEntries reads name, link and img by positions 0, 1 and 2.
        sqLiteDatabase.execSQL("create table IF NOT EXISTS main (name TEXT,link TEXT,img INTEGER);");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS setting (id INTEGER,value TEXT);");
        // Setting 0 starts as "false" and the others as "0". setSetting only updates rows, so only
        // the ids seeded here can ever hold a written value.
        sqLiteDatabase.execSQL("insert into setting values ('0','false');");
        sqLiteDatabase.execSQL("insert into setting values ('1','0');");
        sqLiteDatabase.execSQL("insert into setting values ('2','0');");
        sqLiteDatabase.execSQL("insert into setting values ('3','0');");
        sqLiteDatabase.execSQL("insert into setting values ('4','0');");
        sqLiteDatabase.execSQL("insert into setting values ('20','0');");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Both tables are dropped and then rebuilt by onCreate, so saved entries and settings
        // revert to the seeded defaults.
        sqLiteDatabase.execSQL("drop table IF EXISTS main");
        sqLiteDatabase.execSQL("drop table IF EXISTS setting");
        onCreate(sqLiteDatabase);
    }

    public Boolean hasEntry(String name) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from main where name = ?", new String[]{name});
        // On an empty result, moveToFirst leaves the cursor after the last row. isAfterLast is
        // therefore true exactly when no row has this name. Duplicate names still give true.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            try {
                cursor.close();
            } catch (Exception e) {
            }

            return false;
        } else {
            try {
                cursor.close();
            } catch (Exception e) {
            }

            return true;
        }
    }

    public String getSetting(int which) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Returns the value from the first matching row. When no row has this id, it returns an
        // empty string instead of null.
        Cursor cursor = database.rawQuery("select value from setting where id = '" + which + "'", null);
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            try {
                cursor.close();
            } catch (Exception e) {
            }

            return "";
        } else {
            String retString = cursor.getString(0);

            try {
                cursor.close();
            } catch (Exception e) {
            }

            return retString;
        }
    }

    /**
     * Writes the value of an existing setting row.
     */
    public void setSetting(int which, String value) {
        // Every row with this id is updated. If no row matches, nothing is written and no row is
        // created.
        ContentValues values = new ContentValues();
        values.put("value", value);
        getWritableDatabase().update("setting", values, "id = ?", new String[]{String.valueOf(which)});
    }

    public List<SiteEntry> loadEntries() {
        List<SiteEntry> entries = new ArrayList<SiteEntry>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from main", null);
        // Walks every row in table order, building one SiteEntry from name, link and img. An empty
        // table gives an empty list.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            entries.add(new SiteEntry(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
        }

        try {
            cursor.close();
        } catch (Exception e) {
        }

        return entries;
    }
}
