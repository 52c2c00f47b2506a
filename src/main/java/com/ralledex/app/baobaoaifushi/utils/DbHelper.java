/*
 * Stores favorites in the favorites table. InsertFavorite adds a row unless one with the same id
 * exists, deleteFromFavorite removes a row by id, and favoriteList returns every row, highest id
 * first. Each call gets the database from the single DatabaseUtils, and inserts and queries close
 * it when done. readFavorite maps the cursor's current row to a Favorite and splits the tags
 * column on commas.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralledex.app.baobaoaifushi.models.Favorite;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    private DatabaseUtils utils = null;
    private Context ctx;

    /**
     * The order here does not matter, since readFavorite looks each column up by name.
     */
    private final String[] columns = new String[] {
            FavoriteDbInfo.F_ID, FavoriteDbInfo.F_TITLE, FavoriteDbInfo.F_IMAGE_URL,
           FavoriteDbInfo.F_URL,FavoriteDbInfo.F_TAG, FavoriteDbInfo.F_DESC};

    public DbHelper(Context context) {
        utils = new DatabaseUtils(context, DBInfo.DB_NAME, DBInfo.DB_VERSION);
        ctx = context;
    }

    public void deleteFromFavorite(long articleId) {
        SQLiteDatabase db = utils.getWritableDatabase();
        String whereClause = FavoriteDbInfo.F_ID + "=?";
        String [] whereArgs = new String[] {String.valueOf(articleId)};
        db.delete(FavoriteDbInfo.FAVORITE_TABLE, whereClause,whereArgs) ;
    }
    public long InsertFavorite(Favorite favorite) {
        // The duplicate check opens and closes its own database before the insert reopens it.
        Favorite favoriteRow = getFavoriteRow(favorite.getArticleId());
        // Returns 0 when the id is already stored; otherwise insert returns the new row id, or -1
        // when the insert fails.
        if (favoriteRow != null) return 0;
        SQLiteDatabase db = utils.getWritableDatabase();

        long rowId = db.insert(FavoriteDbInfo.FAVORITE_TABLE, null, favorite.toContentValue());
        db.close();
        return rowId;
    }
    public List<Favorite> favoriteList() {
        // Highest id first: rows with ids 3, 7 and 5 come back as 7, 5, 3.
        return queryFavorites(null, FavoriteDbInfo.F_ID + " DESC", null);
    }
    private List<Favorite> queryFavorites(String where, String orderBy, String limit) {

        SQLiteDatabase db = utils.getWritableDatabase();

        Cursor cursor = db.query(FavoriteDbInfo.FAVORITE_TABLE, columns, where, null, null, null, orderBy, limit);
        List<Favorite> favorites = new ArrayList<>();
        // With no rows the list comes back empty; otherwise the cursor steps once per row, count
        // times.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i=0; i<count; i++) {
                favorites.add(readFavorite(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        db.close();
        return favorites;
    }

    private Favorite getFavoriteRow(long favoriteId) {
        Favorite favorite = null;
        SQLiteDatabase db = utils.getWritableDatabase();
        String where = FavoriteDbInfo.F_ID + "=?";
        // The id is bound as a ? argument, not joined into the where text.
        Cursor cursor = db.query(FavoriteDbInfo.FAVORITE_TABLE, columns, where, new String[]{String.valueOf(favoriteId)}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            favorite = readFavorite(cursor);
        }
        if (cursor != null) cursor.close();

        db.close();

        return favorite;
    }
    private Favorite readFavorite(Cursor cursor) {
        Favorite favorite = new Favorite();
        favorite.setArticleId(cursor.getInt(cursor.getColumnIndex(FavoriteDbInfo.F_ID)));
        favorite.setTitle(cursor.getString(cursor.getColumnIndex(FavoriteDbInfo.F_TITLE)));
        favorite.setImage(cursor.getString(cursor.getColumnIndex(FavoriteDbInfo.F_IMAGE_URL)));
        favorite.setUrl(cursor.getString(cursor.getColumnIndex(FavoriteDbInfo.F_URL)));
        favorite.setDesc(cursor.getString(cursor.getColumnIndex(FavoriteDbInfo.F_DESC)));
        // "a,b" gives ["a", "b"], and an empty string gives an empty array.
        String [] tags = TextUtils.split(cursor.getString(cursor.getColumnIndex(FavoriteDbInfo.F_TAG)) , ",");
        favorite.setTags(tags);

        return favorite;
    }
}
