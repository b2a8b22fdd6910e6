/*
 * Keeps a SQLite table per level of missed question ids, each with a miss counter. Each table is
 * named after an entry of Config.LEVEL_NAME and is created only when the database file is first
 * made, so the level names must be loaded before the first database access. Callers add a miss
 * with insertOrUpdateIfNeeded and clear it with deleteIfNeeded, and they can read the count of
 * missed ids or the twenty most-missed ids.
 */
package adwords.linecentury.com.awords.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBAdword extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ADWORD_WRONG.db";
    public static final String ROW_ID = "id";
    public static final String WORD_INCORRECT_NUMBER = "incorrect";
    Context context;

    public DBAdword(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Levels added to the config after the file exists get no table here, because onCreate
        // runs only for a new database.
        for (int i = 0; i < Config.LEVEL_NAME.length; i++) {
            db.execSQL("create table " + Config.LEVEL_NAME[i] + " (id integer primary key, incorrect integer)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ADWORD_WRONG.db");
        onCreate(db);
    }

    /**
     * Counts rows by walking the cursor, which gives the number of distinct missed ids and not the
     * sum of their counters. An empty table name returns 0 without a query.
     */
    public int getInCorrectNumber(String TABLE_NAME) {
        if(TABLE_NAME.equalsIgnoreCase("")){
            return 0;
        }
        SQLiteDatabase db;
        db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        int count = 0;

        if (res != null && res.moveToFirst()) {
            do {
                count++;
            } while (res.moveToNext());
        }
        res.close();
        return count;
    }

    public ArrayList<Integer> getRowIdOfHardestWord(String TABLE_NAME) {
        ArrayList<Integer> arr = new ArrayList<>();
        SQLiteDatabase db;
        db = this.getReadableDatabase();

        // Returns up to 20 ids, the most often missed first.
        Cursor res = db.rawQuery("SELECT id FROM " + TABLE_NAME + " ORDER BY incorrect DESC LIMIT 20", null);
        if (res != null && res.moveToFirst()) {
            do {
                arr.add(res.getInt(res.getColumnIndex(ROW_ID)));
                Log.d("TOP hard question", "" + arr.get(arr.size() - 1));
            } while (res.moveToNext());
        }
        res.close();

        return arr;
    }

    public boolean isExist(String TABLE_NAME, int rowId) {
        SQLiteDatabase db;
        db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + ROW_ID + "=?", new String[]{String.valueOf(rowId)});

        if (res.moveToFirst()) {
            res.close();
            return true;
        }
        res.close();
        return false;
    }

    /**
     * Removes the id's row whatever its counter is; deleting an absent id changes nothing.
     */
    public void deleteIfNeeded(String TABLE_NAME, int rowId) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, ROW_ID + "=?", new String[]{String.valueOf(rowId)});
        Log.d("delete with rowID", "" + rowId);
    }

    /**
     * The first miss inserts the id with a counter of 1, and each later miss adds 1, so three
     * calls leave incorrect = 3.
     */
    public void insertOrUpdateIfNeeded(String TABLE_NAME, int rowId) {
        SQLiteDatabase db;
        db = this.getReadableDatabase();

        if (!isExist(TABLE_NAME, rowId)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ROW_ID, rowId);
            contentValues.put(WORD_INCORRECT_NUMBER, 1);
            db.insert(TABLE_NAME, null, contentValues);
        } else {
            db.execSQL("UPDATE " + TABLE_NAME + " SET incorrect= incorrect+1 WHERE id =?", new Object[]{String.valueOf(rowId)});
        }
    }
}
