/*
 * Keeps a local SQLite copy of department-level dictionary entries, one row per DictBean, keyed by
 * id and grouped by USER_ID so that one user's entries can be listed or cleared together. Each
 * public operation opens a handle through the logging getWritableDatabase or getReadableDatabase
 * overrides, stores it in the shared sqLiteDatabase field, runs one statement, and logs any
 * failure instead of rethrowing it. The table is created in onCreate when the helper first makes
 * the file, and close later shuts whichever handle the latest operation stored. Rows map to
 * DictBean by column position, so the SQL strings, the table layout and the cursor indices must
 * change together.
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

import com.norsalio.webapplication.intelligenceoffice.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

public class DepartmentLevelSQLiteDatabase extends SQLiteOpenHelper {
    public static final String TABEL_DEPARTMENT_LEVEL = "table_department_level";

    /**
     * Column order here fixes the cursor positions read in queryWithId and queryWithUserId:
     * USER_ID is 0, id is 1, order_alternative is 6 and origin is 8. Because id is the primary
     * key, inserting a second row with an existing id fails instead of adding a duplicate.
     */
    public static final String CREATE_TABLE = "create table if not exists "+TABEL_DEPARTMENT_LEVEL + " (USER_ID varchar, id varchar primary key, code varchar, text varchar, remark varchar, parentid varchar, order_alternative integer, children varchar, origin varchar)";
    public static final String TAG = "DATABASE";
    public static final int VERSION = 1;
    /**
     * The nine placeholders are bound by position from the array built in insert, so that array
     * must follow this column list exactly.
     */
    public static final String INSERT_ITEM = "insert into "+TABEL_DEPARTMENT_LEVEL + "(USER_ID, id, code, text, remark, parentid, order_alternative, children, origin) values(?,?,?,?,?,?,?,?,?)";
    public static final String DELETE_ITEM_WITH_ID = "delete from "+TABEL_DEPARTMENT_LEVEL + "  where id = ?";
    public static final String DELETE_ITEM_WITH_USER_ID = "delete from "+TABEL_DEPARTMENT_LEVEL + "  where USER_ID = ?";
    public static final String QUERY_ITEM_ID = "select * from "+TABEL_DEPARTMENT_LEVEL + " where id = ?";
    public static final String QUERY_ITEM_WITH_USER_ID = "select * from "+TABEL_DEPARTMENT_LEVEL + " where USER_ID = ?";

    /**
     * One handle shared by every operation; each call overwrites it, and close acts only on the
     * latest value.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DepartmentLevelSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DepartmentLevelSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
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

    /**
     * Runs only when the helper creates a new database file, during the first getWritableDatabase
     * or getReadableDatabase call; "if not exists" makes a repeated run harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate: ");
        this.sqLiteDatabase = db;
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Only logs, so opening with a higher version than the file has leaves the table and its data
     * as they are.
     */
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
     * Binds the bean's fields in column order. A duplicate id or any other SQL error is caught and
     * logged, so the caller gets no signal that nothing was written.
     */
    public void insert(DictBean dictBean){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            Object[] parmas = new Object[]{ dictBean.getUSER_ID(), dictBean.getId(), dictBean.getCode(), dictBean.getText(), dictBean.getRemark(), dictBean.getParentid(), dictBean.getOrder(), dictBean.getChildren(), dictBean.getOrigin()};
            sqLiteDatabase.execSQL(INSERT_ITEM, parmas);
        }catch (Exception e){
            Log.i(TAG, "insert: e = \n"+e.toString());
        }
    }

    /**
     * Removes every row stored under this USER_ID; when nothing matches, the statement simply
     * deletes zero rows.
     */
    public void deleteWithUserId(String USER_ID){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] params = new String[]{USER_ID};
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_USER_ID,params);
        }catch (Exception e){
            Log.i(TAG, "deleteWithId: e = \n"+e.toString());
        }
    }

    /**
     * Deletes at most one row, because id is the primary key.
     */
    public void deleteWithId(String ID){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            String[] params = new String[]{ID};
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_ID,params);
        }catch (Exception e){
            Log.i(TAG, "deleteWithId: e = \n"+e.toString());
        }
    }

    /**
     * Overwrites all nine columns of the row whose id equals the bean's id. If no such row exists,
     * nothing is inserted and nothing is reported, because the row count returned by update is
     * discarded.
     */
    public void update(DictBean dictBean){
        try {
            sqLiteDatabase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("USER_ID", dictBean.getUSER_ID());
            values.put("id", dictBean.getId());
            values.put("code", dictBean.getCode());
            values.put("text", dictBean.getText());
            values.put("remark", dictBean.getRemark());
            values.put("parentid", dictBean.getParentid());
            values.put("order_alternative", dictBean.getOrder());
            values.put("children", dictBean.getChildren());
            values.put("origin", dictBean.getOrigin());
            String whereClause = "id = ?";
            String[] whereArgs = new String[]{dictBean.getId()};
            sqLiteDatabase.update(TABEL_DEPARTMENT_LEVEL, values, whereClause, whereArgs);
        }catch (Exception e){
            Log.i(TAG, "update: e = \n"+e.toString());
        }
    }

    /**
     * Returns a new list that is empty when no row matches or the query throws; since id is
     * unique, it holds at most one bean. Fields are read by position in the order CREATE_TABLE
     * declares them.
     */
    public List<DictBean> queryWithId(String id){
        List<DictBean> list = new ArrayList<>();
        try {
            sqLiteDatabase = this.getReadableDatabase();
            String[] selectionArgs = new String[]{id};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_ID, selectionArgs);
            if(cursor != null){
                while (cursor.moveToNext()){
                    String USER_ID = cursor.getString(0);
                    String itemId = cursor.getString(1);
                    String code = cursor.getString(2);
                    String text = cursor.getString(3);
                    String remark = cursor.getString(4);
                    String parentid = cursor.getString(5);
                    // order_alternative is the one integer column, so it is read with getInt
                    // instead of getString.
                    int order = cursor.getInt(6);
                    String children = cursor.getString(7);
                    String origin = cursor.getString(8);
                    DictBean bean = new DictBean(USER_ID, itemId, code, text, remark, parentid, order, children, origin);
                    list.add(bean);
                }
                // The cursor is closed only on this path; an exception thrown while reading rows
                // skips it and goes to the catch.
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Collects every row for USER_ID in whatever order SQLite returns them, since the query has no
     * ORDER BY. The list is empty when nothing matches or on error.
     */
    public List<DictBean> queryWithUserId(String USER_ID){
        List<DictBean> list = new ArrayList<>();
        try {
            sqLiteDatabase = this.getReadableDatabase();
            String[] selectionArgs = new String[]{USER_ID};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_WITH_USER_ID, selectionArgs);
            if(cursor != null){
                while (cursor.moveToNext()){
                        String rowUserId = cursor.getString(0);
                        String id = cursor.getString(1);
                        String code = cursor.getString(2);
                        String text = cursor.getString(3);
                        String remark = cursor.getString(4);
                        String parentid = cursor.getString(5);
                        int order = cursor.getInt(6);
                        String children = cursor.getString(7);
                        String origin = cursor.getString(8);
                        DictBean bean = new DictBean(rowUserId, id, code, text, remark, parentid, order, children, origin);
                        list.add(bean);
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Closes only the handle stored by the latest operation or by onCreate; if no operation ever
     * ran, the call does nothing.
     */
    @Override
    public void close() {
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
