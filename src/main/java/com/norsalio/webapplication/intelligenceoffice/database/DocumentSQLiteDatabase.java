/*
 * Records, per user, which remote documents have been downloaded for offline use: each row maps a
 * full URI string to a local file path and an exist flag. Operations fetch a handle through the
 * logging getWritableDatabase or getReadableDatabase overrides, store it in the shared
 * sqLiteDatabase field, run one statement, and log rather than rethrow failures. The table is
 * created in onCreate the first time the file is opened, and close shuts the last stored handle.
 * Rows can be inserted, updated or looked up by URI, and listed or cleared per USER_ID; reads map
 * columns by position in CREATE_TABLE order.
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

import com.norsalio.webapplication.intelligenceoffice.bean.DocumentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载文件需要的数据库
 */

public class DocumentSQLiteDatabase extends SQLiteOpenHelper {
    public static final String TABLE_DOCUMENT = "document";
    /**
     * fullUriString is the key, so a URI can appear once in the whole table regardless of user.
     * Column positions (USER_ID 0, fullUriString 1, localPath 2, exist 3) are what the query
     * methods read.
     */
    public static final String CREATE_TABLE = "create table if not exists "+TABLE_DOCUMENT + " (USER_ID VARCHAR,fullUriString varchar primary key unique, localPath varchar, exist boolean)";
    public static final String TAG = "DATABASE";
    public static final int VERSION = 1;
    /**
     * Four placeholders bound by position from the array in insert; a repeated URI breaks the key
     * and the error is only logged.
     */
    public static final String INSERT_ITEM = "insert into "+TABLE_DOCUMENT + "(USER_ID,fullUriString, localPath, exist) values(?,?,?,?)";
    public static final String DELETE_ITEM_WITH_URI = "delete from "+TABLE_DOCUMENT + "  where fullUriString = ?";
    public static final String DELETE_ITEM_WITH_USER_ID = "delete from "+TABLE_DOCUMENT + "  where USER_ID = ?";
    public static final String QUERY_ITEM_URI = "select * from "+TABLE_DOCUMENT + " where fullUriString = ?";
    public static final String QUERY_ITEM_WITH_USER_ID = "select * from "+TABLE_DOCUMENT + " where USER_ID = ?";

    /**
     * Replaced by every operation; close acts only on whichever handle was stored last.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DocumentSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DocumentSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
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
     * The Boolean from isExist is bound as an integer, 1 for true and 0 for false, which is why
     * the queries compare the stored value with 1.
     */
    public void insert(DocumentBean documentBean){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            Object[] parmas = new Object[]{ documentBean.getUSER_ID(), documentBean.getFullUriString(), documentBean.getLocalPath(), documentBean.isExist()};
            sqLiteDatabase.execSQL(INSERT_ITEM, parmas);
        }catch (Exception e){
            Log.i(TAG, "insert: e = \n"+e.toString());
        }
    }

    /**
     * Drops every document row for this user, for example when that user's offline data is
     * cleared.
     */
    public void deleteWithUserId(String USER_ID){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] args = new String[]{USER_ID};
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_USER_ID, args);
        }catch (Exception e){
            Log.i(TAG, "deleteWithUserId: e = \n"+e.toString());
        }
    }

    /**
     * Removes at most one row, since fullUriString is the primary key.
     */
    public void deleteWithUri(String fullUriPath){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] params = new String[]{fullUriPath};
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_URI,params);
        }catch (Exception e){
            Log.i(TAG, "deleteWithId: e = \n"+e.toString());
        }
    }

    /**
     * Rewrites the row matched by the bean's URI, typically to change localPath or the exist flag.
     * With no matching row nothing is written, and the ignored return count gives no sign of it.
     */
    public void update(DocumentBean documentBean){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("USER_ID", documentBean.getUSER_ID());
            values.put("fullUriString", documentBean.getFullUriString());
            values.put("localPath", documentBean.getLocalPath());
            values.put("exist", documentBean.isExist());
            String whereClause = "fullUriString = ?";
            String[] whereArgs = new String[]{documentBean.getFullUriString()};
            sqLiteDatabase.update(TABLE_DOCUMENT, values, whereClause, whereArgs);
        }catch (Exception e){
            Log.i(TAG, "update: e = \n"+e.toString());
        }
    }

    /**
     * Returns all rows for the user in unspecified order, or an empty list on no match or error.
     */
    public List<DocumentBean> queryWithUserId(String userId){
        List<DocumentBean> list = new ArrayList<>();
        try {
            sqLiteDatabase = this.getReadableDatabase();
            String[] selectionArgs = new String[]{userId};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_WITH_USER_ID, selectionArgs);
            if(cursor != null){
                // Read only for the log line; the loop below does not use it.
                int count = cursor.getCount();
                Log.i(TAG, "queryWithUserId: count = "+count);
                while (cursor.moveToNext()){
                    String rowUserId = cursor.getString(0);
                    String fullUriString = cursor.getString(1);
                    String localPath = cursor.getString(2);
                    // Any value other than 1, including NULL (read as 0), gives false.
                    boolean exist = cursor.getInt(3) == 1;
                    DocumentBean documentBean = new DocumentBean(rowUserId, fullUriString, localPath, exist);
                    list.add(documentBean);
                }
                cursor.close();
            }
        }catch (Exception e){
            Log.i(TAG, "queryWithUserId: e = \n"+e.toString());
        }
        return list;
    }

    /**
     * Because fullUriString is unique, at most one row can match, so the list holds zero or one
     * bean; it is empty when the URI is absent or the query throws.
     */
    public List<DocumentBean> queryWithDocumentUri(String fullUriString){
        List<DocumentBean> list = new ArrayList<>();
        try {
            sqLiteDatabase = this.getReadableDatabase();
            String[] selectionArgs = new String[]{fullUriString};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_URI, selectionArgs);
            if(cursor != null){
                while (cursor.moveToNext()){
                    if (cursor.moveToFirst()){
                        String USER_ID = cursor.getString(0);
                        String fullUriStr = cursor.getString(1);
                        String localPath = cursor.getString(2);
                        boolean exist = cursor.getInt(3) == 1;
                        DocumentBean documentBean = new DocumentBean(USER_ID, fullUriStr, localPath, exist);
                        list.add(documentBean);
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            Log.i(TAG, "queryWithDocumentId: e = \n"+e.toString());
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
