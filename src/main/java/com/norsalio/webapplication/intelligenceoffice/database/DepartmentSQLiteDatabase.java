/*
 * Stores department records (Departs) in a local SQLite table keyed by ID and tagged with USER_ID,
 * so that one user's departments can be saved, updated, removed one at a time, or cleared
 * together. Each operation fetches a handle through the logging getWritableDatabase or
 * getReadableDatabase overrides, keeps it in the shared sqLiteDatabase field, runs one statement,
 * and logs any exception instead of rethrowing it. The table is built in onCreate on first use,
 * and close shuts the last stored handle. Cursor reads in query depend on the column order
 * declared in CREATE_TABLE, which the insert and update column lists also follow.
 */
package com.norsalio.webapplication.intelligenceoffice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norsalio.webapplication.intelligenceoffice.bean.Departs;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSQLiteDatabase  extends SQLiteOpenHelper {
    public static final String DEPARTMENT = "departs";

    /**
     * Twelve columns in a fixed order: USER_ID is position 0, ID is 1 and ORG_ID is 11, matching
     * the indices read in query. ID is the primary key, so two departments with the same ID cannot
     * coexist even under different USER_IDs.
     */
    public static final String CREATE_TABLE = "create table if not exists "+ DEPARTMENT +" (USER_ID varchar, ID varchar primary key, DEPARTNAME varchar, PARENTDEPARTID varchar, ORG_CODE varchar,"+
                                              " ORG_TYPE varchar, MOBILE varchar,FAX varchar, ADDRESS varchar, ORDERINDEX integer, DESCRIPTION varchar, ORG_ID varchar )";

    /**
     * Placeholders are filled by position from the array in insert, so both must keep the same
     * twelve-column order.
     */
    public static final String INSERT_ITEM = "insert into "+ DEPARTMENT +"( USER_ID, ID, DEPARTNAME, PARENTDEPARTID, ORG_CODE, ORG_TYPE, MOBILE, FAX, ADDRESS, ORDERINDEX, DESCRIPTION, ORG_ID)"+
                                             " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    public static final String DELETE_ITEM = "delete from "+ DEPARTMENT +"  where ID = ?";
    public static final String DELETE_ITEM_ALL = "delete from "+ DEPARTMENT +"  where USER_ID = ?";
    public static final String QUERY_ITEM = "select * from "+ DEPARTMENT +" where USER_ID = ?";
    public static final String TAG = "DATABASE";
    public static final int VERSION = 1;
    /**
     * Shared across all operations and replaced by each one; close sees only the most recent
     * handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DepartmentSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DepartmentSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        Log.i(TAG, "getWritableDatabase: ");
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        Log.i(TAG, "getReadableDatabase: ");
        return super.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate: ");
        this.sqLiteDatabase = db;
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  {
        Log.i(TAG, "onUpgrade: ");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.i(TAG, "onOpen: ");
    }

    /**
     * A row whose ID already exists breaks the primary key, and the resulting exception is only
     * logged, so the existing row stays and the call returns normally.
     */
    public void insert(Departs departs){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            Object[] parmas = new Object[]{ departs.getUSER_ID(), departs.getID(), departs.getDEPARTNAME(), departs.getPARENTDEPARTID(), departs.getORG_CODE(), departs.getORG_TYPE(), departs.getMOBILE(), departs.getFAX(),departs.getADDRESS(), departs.getORDERINDEX(), departs.getDESCRIPTION(), departs.getORG_ID() };
            sqLiteDatabase.execSQL(INSERT_ITEM, parmas);
        }catch (Exception e){
            Log.i(TAG, "insert: e = \n"+e.toString());
        }
    }

    /**
     * Uses only the bean's ID, so the other fields of the passed Departs play no part in choosing
     * the row.
     */
    public void deleteItem(Departs departs){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] params = new String[]{departs.getID()};
            sqLiteDatabase.execSQL(DELETE_ITEM,params);
        }catch (Exception e){
            Log.i(TAG, "deleteItem: e = \n"+e.toString());
        }
    }

    /**
     * Clears every department stored for this USER_ID; other users' rows are untouched.
     */
    public void deleteALL(String USER_ID){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] params = new String[]{USER_ID};
            sqLiteDatabase.execSQL(DELETE_ITEM_ALL,params);
        }catch (Exception e){
            Log.i(TAG, "deleteALL: e = \n"+e.toString());
        }
    }

    /**
     * Rewrites all twelve columns of the row matching the bean's ID; when no row matches, nothing
     * is written and no error appears.
     */
    public void update(Departs departs){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("USER_ID", departs.getUSER_ID());
            values.put("ID", departs.getID());
            values.put("DEPARTNAME", departs.getDEPARTNAME());
            values.put("PARENTDEPARTID", departs.getPARENTDEPARTID());
            values.put("ORG_CODE", departs.getORG_CODE());
            values.put("ORG_TYPE", departs.getORG_TYPE());
            values.put("MOBILE", departs.getMOBILE());
            values.put("FAX", departs.getFAX());
            values.put("ADDRESS", departs.getADDRESS());
            values.put("ORDERINDEX", departs.getORDERINDEX());
            values.put("DESCRIPTION", departs.getDESCRIPTION());
            values.put("ORG_ID", departs.getORG_ID());
            String whereClause = "ID = ?";
            String[] whereArgs = new String[]{departs.getID()};
            sqLiteDatabase.update(DEPARTMENT, values, whereClause, whereArgs);
        }catch (Exception e){
            Log.i(TAG, "update: e = \n"+e.toString());
        }
    }

    /**
     * Returns a list that is empty when nothing matches or on error, and otherwise holds one
     * Departs built from the first row the cursor returns.
     */
    public List<Departs> query(String userId){
        List<Departs> list = new ArrayList<>();
        try {
            sqLiteDatabase = this.getReadableDatabase();
            String[] selectionArgs = new String[]{userId};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM, selectionArgs);
            if(cursor != null){
                // only the first matching row is read
                if(cursor.moveToFirst()){
                    String USER_ID = cursor.getString(0);
                    String ID = cursor.getString(1);
                    String DEPARTNAME = cursor.getString(2);
                    String PARENTDEPARTID = cursor.getString(3);
                    String ORG_CODE = cursor.getString(4);
                    String ORG_TYPE = cursor.getString(5);
                    String MOBILE = cursor.getString(6);
                    String FAX = cursor.getString(7);
                    String ADDRESS = cursor.getString(8);
                    // getString on the integer ORDERINDEX column returns its text form, so a
                    // stored 3 comes back as "3".
                    String ORDERINDEX = cursor.getString(9);
                    String DESCRIPTION = cursor.getString(10);
                    String ORG_ID = cursor.getString(11);
                    Departs departs = new Departs(USER_ID, ID, DEPARTNAME, DESCRIPTION, PARENTDEPARTID, ORG_CODE, ORG_TYPE, MOBILE, FAX, ADDRESS, ORDERINDEX, ORG_ID);
                    list.add(departs);
                }
                cursor.close();
            }
        }catch (Exception e){
            Log.i(TAG, "query: e = \n"+e.toString());
        }
        return list;
    }

    @Override
    public void close() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
