/*
 * Wraps an SQLite file holding one favorites table of two integer columns, song_name and id, which
 * onCreate makes on first open. queryAsJson turns any raw query result into a JSON array string,
 * while insertValues and execute each open the database, run one statement and close it. All three
 * keep the handle in the shared database field, and the next get call of SQLiteOpenHelper reopens
 * a closed handle.
 */
package com.mm.the_random_project.profiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static String dbDirectory = "/data/data/android.songs/db/";
    private static String dbName = "database3.sqlite";
    private static String dbFile = dbDirectory + dbName;
    private static String oldDbFile = dbDirectory + "old_" + dbName;
    public static int dbVersion = 18;
    private boolean isLocked = false;
    private boolean isBusy = false;
    public SQLiteDatabase database = null;
    public boolean enabled = true;
    public String favoriteTable = "tbl_fav";
    final String createTableSql = "CREATE TABLE " + favoriteTable +
            " (song_name Integer,id Integer);";

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
        // Replaces the static dbFile with the platform's path for dbName, so each new instance
        // overwrites the same shared value.
        File file = context.getDatabasePath(dbName);
        dbFile = file.getAbsolutePath();
        this.context = context;
    }

    // Returns every row as a JSON object; null column values are written as "0".
    public String queryAsJson(String query, String table){
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        JSONArray resultSet = new JSONArray();
        if (cursor!=null){
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and "[]" is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                int totalColumns = cursor.getColumnCount();
                JSONObject rowObject = new JSONObject();
                for (int i = 0; i < totalColumns; i++) {
                    if (cursor.getColumnName(i) != null) {
                        // A column whose read throws is dropped from its row instead of ending the
                        // query; a row with song_name 7 and a null id gives
                        // {"song_name":"7","id":"0"}.
                        try {
                            if (cursor.getString(i) != null) {
                                rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                            } else {
                                rowObject.put(cursor.getColumnName(i), "0");
                            }
                        } catch (Exception e) {}
                    }
                }
                resultSet.put(rowObject);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return resultSet.toString();
    }

    public boolean insertValues(ContentValues contentValues, String table){
        database = getWritableDatabase();
        // The method returns true whatever insert reports, including -1 for a row that was not
        // written.
        database.insert(table,null, contentValues);
        database.close();
        return true;
    }

    public boolean execute(String query){
        database = getReadableDatabase();
        database.execSQL(query);
        database.close();
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createTableSql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.isReadOnly();
    }

    /**
     * Empty, so raising dbVersion leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
