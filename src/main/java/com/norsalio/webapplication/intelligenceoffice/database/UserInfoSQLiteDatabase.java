/*
 * Keeps logged-in user details in a local SQLite table named user_information, one row per user
 * id, and converts them to and from LoginInformation objects. Each operation gets its handle from
 * the base helper, which creates the table through onCreate on first use, and stores that handle
 * in a shared field. Each of them logs any exception instead of throwing it. query returns null
 * both when no row matches and when reading fails, so callers cannot tell these cases apart. close
 * shuts the last stored handle.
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

import com.norsalio.webapplication.intelligenceoffice.bean.LoginInformation;

public class UserInfoSQLiteDatabase extends SQLiteOpenHelper {

    /**
     * Seven values bound by position in this column order, matching the array that insert builds.
     */
    public static final String INSERT_ITEM = "insert into user_information(" +
            "id, " +
            "realName," +
            "share_ytdj," +
            "share_ao," +
            "finebi_webroot," +
            "userName," +
            "share_rcfw) values(?,?,?,?,?,?,?)";
    public static final String DELETE_ITEM = "delete from user_information " +
            " where id = ?";
    public static final String QUERY_ITEM = "select * from user_information where " +
            "id = ?";
    public static final int VERSION = 1;
    public static final String TAG = "DATABASE";
    public static final String USER_INFORMATION = "user_information";
    /**
     * query reads columns back by index 0 to 6 in this order; id is the primary key, so each user
     * id has at most one row.
     */
    public static final String CREATE_TABLE = "create table if not exists user_information  (" +
            "id vachar primary key unique," +
            "realName varchar," +
            "share_ytdj integer, " +
            "share_ao integer," +
            "finebi_webroot varchar, " +
            "userName varchar, " +
            "share_rcfw integer)";
    /**
     * Overwritten by every data method and by onCreate; close acts on whichever handle was stored
     * last.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * 创建数据库帮助类
     */
    public UserInfoSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 创建数据库帮助类
     *
     * @param errorHandler 当数据库损坏时调用该方法
     */
    public UserInfoSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * 得到一个写的实例
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        Log.i(TAG, "getWritableDatabase: ");
        return super.getWritableDatabase();
    }

    /**
     * 得到一个读的实例
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        Log.i(TAG, "getReadableDatabase: ");
        return super.getReadableDatabase();
    }

    /**
     * 当第一次创建的时候调用
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate: ");
        sqLiteDatabase = db;
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * 当升级版本升级时调用
     *
     * @param oldVersion 旧的版本
     * @param newVersion 当前版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so a higher version passed to the constructor leaves the existing table and
        // its rows as they are.
        Log.i(TAG, "onUpgrade: ");
    }

    /**
     * 打开时调用
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.i(TAG, "onOpen: ");
    }

    /**
     * 插入一条数据
     */
    public void insert(LoginInformation loginInformation) {
        try {
            sqLiteDatabase = getWritableDatabase();
            // The three share values are bound as strings; because those columns have integer
            // affinity, SQLite stores numeric text such as "1" as the integer 1, which query reads
            // back with getInt.
            Object[] objects = {
                    loginInformation.getId(),
                    loginInformation.getRealName(),
                    String.valueOf(loginInformation.getShare_ytdj()),
                    String.valueOf(loginInformation.getShare_ao()),
                    loginInformation.getFinebi_webroot(),
                    loginInformation.getUserName(),
                    String.valueOf(loginInformation.getShare_rcfw())
            };
            // A second insert with an existing id violates the primary key, so execSQL throws and
            // the error is only logged; the stored row stays unchanged.
            sqLiteDatabase.execSQL(INSERT_ITEM, objects);
        } catch (Exception e) {
            Log.i(TAG, "insert: e = \n" + e.toString());
        }
    }

    /**
     * 删除一条数据
     */
    public void delete(LoginInformation loginInformation) {
        try {
            sqLiteDatabase = getWritableDatabase();
            String[] objects = {
                    loginInformation.getId()
            };
            // Matches on id alone, so only the id of the given object matters; no match deletes
            // nothing.
            sqLiteDatabase.execSQL(DELETE_ITEM, objects);
        } catch (Exception e) {
            Log.i(TAG, "delete: e = \n" + e.toString());
        }
    }

    /**
     * 更新数据
     */
    public void update(LoginInformation loginInformation) {
        try {
            sqLiteDatabase = getWritableDatabase();
            // id is not put, so the key never changes and only selects the row.
            ContentValues contentValues = new ContentValues();
            contentValues.put("realName", loginInformation.getRealName());
            contentValues.put("share_ytdj", loginInformation.getShare_ytdj());
            contentValues.put("share_ao", loginInformation.getShare_ao());
            contentValues.put("finebi_webroot", loginInformation.getFinebi_webroot());
            contentValues.put("userName", loginInformation.getUserName());
            contentValues.put("share_rcfw", loginInformation.getShare_rcfw());
            String whereClause = "id = ?";
            String[] whereArgs = {loginInformation.getId()};
            // If no row has this id, nothing is written and no row is inserted, so the row must
            // first be added with insert.
            sqLiteDatabase.update(USER_INFORMATION, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            Log.i(TAG, "update: e = \n" + e.toString());
        }
    }

    /**
     * 查询一条数据
     */
    public LoginInformation query(String userId) {
        LoginInformation loginInformation = null;
        try {
            sqLiteDatabase = getReadableDatabase();
            String[] selectionArgs = {userId};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM, selectionArgs);
            // moveToFirst is false when no row matches, which leaves loginInformation null; with
            // id as the key at most one row can exist.
            if (cursor.moveToFirst()) {
                loginInformation = new LoginInformation();
                loginInformation.setId(cursor.getString(0));
                loginInformation.setRealName(cursor.getString(1));
                loginInformation.setShare_ytdj(cursor.getInt(2));
                loginInformation.setShare_ao(cursor.getInt(3));
                loginInformation.setFinebi_webroot(cursor.getString(4));
                loginInformation.setUserName(cursor.getString(5));
                loginInformation.setShare_rcfw(cursor.getInt(6));
            }
            cursor.close();
        } catch (Exception e) {
            Log.i(TAG, "query: e = \n" + e.toString());
            // Any failure, even after some fields were set, returns null instead of a partly
            // filled object.
            loginInformation = null;
        }
        return loginInformation;
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        // Closes only the stored handle, and only while it is open; a later data method opens a
        // new one through the base helper.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
