package com.pelvivia.memory.toystory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value store: each setting or score is one row of the beramc table, looked up by name, with
 * values kept as text.
 */
public class DbAdapter {
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value";
    public static final String KEY_ROWID = "_id";

    private static final String TAG = "MemoryCardDbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private static final String DATABASE_CREATE =
        "create table beramc (_id integer primary key autoincrement, name text not null, value text not null);";

    private static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE = "beramc";
    private static final int DATABASE_VERSION = 1;

    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {


        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Seeds one row per setting. The same ContentValues is reused, and each put overwrites
         * both columns before the insert.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	ContentValues initialValues = new ContentValues();
            db.execSQL(DATABASE_CREATE);
            
            initialValues.put(KEY_NAME, "maxpoint");
            initialValues.put(KEY_VALUE, "3");
            db.insert(DATABASE_TABLE, null, initialValues);
            
            initialValues.put(KEY_NAME, "openbgm");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);        
            
            initialValues.put(KEY_NAME, "openmusic");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);
            
            initialValues.put(KEY_NAME, "openvibrate");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);     
            
            initialValues.put(KEY_NAME, "callent");
            initialValues.put(KEY_VALUE, "200000");
            db.insert(DATABASE_TABLE, null, initialValues);   
            
            initialValues.put(KEY_NAME, "hseasy");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);   
            
            initialValues.put(KEY_NAME, "hsmedium");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);   
            
            initialValues.put(KEY_NAME, "hshard");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);   
            
            initialValues.put(KEY_NAME, "canupdate");
            initialValues.put(KEY_VALUE, "0");
            db.insert(DATABASE_TABLE, null, initialValues);   
            
            initialValues.put(KEY_NAME, "iconsize");
            initialValues.put(KEY_VALUE, "48");
            db.insert(DATABASE_TABLE, null, initialValues);        
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops all stored values and reseeds the defaults.
            db.execSQL("DROP TABLE IF EXISTS beramc");
            onCreate(db);
        }
    }

    
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * Create a new row using the name and score provided. If the row is
     * successfully created return the new rowId, otherwise return
     * a -1 to indicate failure.
     * 
     * @param name the key name of the row
     * @param score the value of the row
     * @return rowId or -1 if failed
     */
    public long createScore(String name, String score) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_VALUE, score);

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Delete the row with the given rowId
     * 
     * @param rowId id of row to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteNote(long rowId) {
    	// rowId is a long, so joining it into the clause cannot inject SQL text.
    	return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Return a Cursor over all rows in the database
     * 
     * @return Cursor over all rows
     */
    public Cursor fetchAllNotes() {
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME,
                KEY_VALUE}, null, null, null, null, null);
    }

    /**
     * Return a Cursor positioned at the row that matches the given rowId
     * 
     * @param rowId id of row to retrieve
     * @return Cursor positioned to matching row, if found
     * @throws SQLException if row could not be found/retrieved
     */
    public Cursor fetchNote(long rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                        KEY_NAME, KEY_VALUE}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Returns a cursor on the first row with that name. If no row matches, moveToFirst fails and
     * reading a column then throws.
     */
    public Cursor fetchValue(String keyname) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                        KEY_NAME, KEY_VALUE}, KEY_NAME + "=?", new String[] {String.valueOf(keyname)},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Update the value of the row with the given rowId
     * 
     * @param rowId id of row to update
     * @param value value to set
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateScore(long rowId, String value) {
        ContentValues args = new ContentValues();
        args.put(KEY_VALUE, value);

        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Updates every row with this name and returns false if none exist; it never inserts.
     */
    public boolean updateValue(String name, String value) {
        ContentValues args = new ContentValues();
        args.put(KEY_VALUE, value);

        return mDb.update(DATABASE_TABLE, args, KEY_NAME + "=?", new String[] {String.valueOf(name)}) > 0;
    }

}
