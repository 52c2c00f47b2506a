/*
 * SQLiteOpenHelper that creates the favorites table, named by FavoriteDbInfo, when the database is
 * first opened. Android calls onCreate only when the database file does not yet exist. Later opens
 * reuse the table as it is.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtils extends SQLiteOpenHelper {

    /**
     * The schema version the two-argument constructor uses.
     */
    private static final int VERSION = 1;
    private Context ctx;

    public DatabaseUtils(Context context, String name, int version) {
        super(context, name, null, version);
        ctx = context;
    }

    public DatabaseUtils(Context context, String name) {
        this(context, name, VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an autoincrement integer key; the other five columns are text, and tags
        // holds a comma-joined list that DbHelper splits on read.
        String sql = "create table if not exists " + FavoriteDbInfo.FAVORITE_TABLE
                + " (" + FavoriteDbInfo.F_ID + " integer primary key autoincrement, "
                + FavoriteDbInfo.F_TITLE + " text, " + FavoriteDbInfo.F_IMAGE_URL + " text, "
                + FavoriteDbInfo.F_DESC+ " text, "
                + FavoriteDbInfo.F_TAG + " text, "
                + FavoriteDbInfo.F_URL + " text);";

        db.execSQL(sql);
        initNewData(db);
    }

    /**
     * A higher version number triggers this, and the existing table stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    private void initNewData(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
    }

}
