/*
 * Keeps DictBean records in a single nine-column SQLite table whose id column is unique, and
 * offers insert, update, delete by id or by user, and lookup by id or by user. As an
 * SQLiteOpenHelper, it creates the table through onCreate the first time getWritableDatabase or
 * getReadableDatabase opens the file. Each data method fetches a fresh handle through those
 * getters and stores it in the shared sqLiteDatabase field, which close() later shuts. Every data
 * method catches its own exceptions, so a failure reaches the caller only as an unchanged table or
 * an empty list.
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

public class EmergencyLevelSQLiteDatabase extends SQLiteOpenHelper {

    public static final String TAG = "DATABASE";

    public static final String EMERGENCY_LEVEL = "table_emergency_level";
    /**
     * This column order fixes the indexes 0 to 8 that both query methods read back from select *,
     * so adding or moving a column means changing those indexes too. Because id is the primary key
     * there is at most one row per id, while USER_ID may repeat across many rows. The "if not
     * exists" clause lets the statement run against a file that already holds the table without
     * failing.
     */
    public static final String CREATE_TABLE = "create table if not exists " + EMERGENCY_LEVEL + " (USER_ID varchar, id varchar primary key, code varchar, text varchar, remark varchar, parentid varchar, order_alternative integer, children varchar, origin varchar)";
    public static final String DELETE_ITEM_WITH_USER_ID = "delete from " + EMERGENCY_LEVEL + "  where USER_ID = ?";
    public static final String DELETE_ITEM_WITH_ID = "delete from " + EMERGENCY_LEVEL + "  where id = ?";
    /**
     * The nine placeholders are bound in exactly this column order by the Object array that insert
     * builds.
     */
    public static final String INSERT_ITEM = "insert into " + EMERGENCY_LEVEL + "(USER_ID, id, code, text, remark, parentid, order_alternative, children, origin) values(?,?,?,?,?,?,?,?,?)";
    public static final String QUERY_ITEM_WITH_USER_ID = "select * from " + EMERGENCY_LEVEL + " where USER_ID = ?";
    public static final String QUERY_ITEM_ID = "select * from " + EMERGENCY_LEVEL + " where id = ?";

    /**
     * Holds the last handle obtained by onCreate or by a data method; close() acts only on this
     * handle.
     */
    private SQLiteDatabase sqLiteDatabase;
    public static final int VERSION = 1;

    public EmergencyLevelSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public EmergencyLevelSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Logs, then lets SQLiteOpenHelper open or create the file, which runs onCreate on first
     * creation.
     */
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
        // Storing the handle here lets close() reach it even if no data method has run yet.
        sqLiteDatabase = db;
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * With this body empty, a higher version number is recorded by the helper while the existing
     * rows and columns stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade: ");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.i(TAG, "onOpen: ");
    }

    /**
     * 插入一条数据bean
     */
    public void insert(DictBean dictBean) {
        try {

            sqLiteDatabase = getWritableDatabase();

            // Slot positions must follow the column list in INSERT_ITEM, or values land in the
            // wrong columns. Inserting an id that already exists breaks the primary key, so
            // execSQL throws, the catch logs it, and the stored row is left unchanged.
            Object[] objects = new Object[9];
            objects[0] = dictBean.getUSER_ID();
            objects[1] = dictBean.getId();
            objects[2] = dictBean.getCode();
            objects[3] = dictBean.getText();
            objects[4] = dictBean.getRemark();
            objects[5] = dictBean.getParentid();
            objects[6] = dictBean.getOrder();
            objects[7] = dictBean.getChildren();
            objects[8] = dictBean.getOrigin();
            sqLiteDatabase.execSQL(INSERT_ITEM, objects);
        } catch (Exception e) {
            Log.i(TAG, "insert: e = \n" + e.toString());
        }
    }

    /**
     * 删除该用户的数据
     */
    public void deleteWithUserId(String userId) {
        try {
            sqLiteDatabase = getWritableDatabase();

            Object[] objects = new Object[1];
            objects[0] = userId;
            // Removes every row carrying this USER_ID, which may be several rows, and does nothing
            // when none match.
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_USER_ID, objects);
        } catch (Exception e) {
            Log.i(TAG, "deleteWithId: e = \n" + e.toString());
        }
    }

    /**
     * 删除一条数据
     */
    public void deleteWithId(String id) {
        try {
            sqLiteDatabase = getWritableDatabase();

            Object[] objects = new Object[1];
            objects[0] = id;
            // Because the match is on the primary key, at most one row is deleted.
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_ID, objects);
        } catch (Exception e) {
            Log.i(TAG, "deleteWithId: e = \n" + e.toString());
        }
    }

    /**
     * 更新一条数据
     */
    public void update(DictBean dictBean) {

        try {

            sqLiteDatabase = getWritableDatabase();

            // Every column is rewritten with the bean's current values, including id itself.
            ContentValues contentValues = new ContentValues();

            contentValues.put("USER_ID", dictBean.getUSER_ID());
            contentValues.put("id", dictBean.getId());
            contentValues.put("code", dictBean.getCode());
            contentValues.put("text", dictBean.getText());
            contentValues.put("remark", dictBean.getRemark());
            contentValues.put("parentid", dictBean.getParentid());
            contentValues.put("order_alternative", Integer.valueOf(dictBean.getOrder()));
            contentValues.put("children", dictBean.getChildren());
            contentValues.put("origin", dictBean.getOrigin());

            String where = "id = ?";
            String[] whereValue = new String[1];
            whereValue[0] = dictBean.getId();

            // Only the row whose id equals the bean's id changes. For example, a bean with id "7"
            // rewrites row "7", but if no row "7" exists, zero rows are affected and nothing is
            // inserted.
            sqLiteDatabase.update(EMERGENCY_LEVEL, contentValues, where, whereValue);
        } catch (Exception e) {
            Log.i(TAG, "update: e = \n" + e.toString());
        }
    }

    /**
     * 查询一条数据
     */
    public List<DictBean> queryWithId(String id) {
        // The list is returned even after an exception, so callers get an empty list rather than
        // null.
        List<DictBean> lists = new ArrayList<>();
        String USER_ID;
        String id0;
        String code;
        String text;
        String remark;
        String parentid;
        int order_alternative;
        String children;
        String origin;
        DictBean dictBean;
        try {
            sqLiteDatabase = getReadableDatabase();

            String[] selectionArgs = {id};

            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_ID, selectionArgs);


            if (cursor != null) {

                // Since id is unique, the cursor holds zero or one row. With one row, moveToNext
                // lands on it, moveToFirst keeps it there, and the bean is added; the next
                // moveToNext passes the end, leaving a list of size one.
                while (cursor.moveToNext()) {
                    if (cursor.moveToFirst()) {
                        // These indexes rely on select * returning columns in the CREATE_TABLE
                        // order.
                        USER_ID = cursor.getString(0);
                        id0 = cursor.getString(1);
                        code = cursor.getString(2);
                        text = cursor.getString(3);
                        remark = cursor.getString(4);
                        parentid = cursor.getString(5);
                        order_alternative = cursor.getInt(6);
                        children = cursor.getString(7);
                        origin = cursor.getString(8);
                        dictBean = new DictBean(USER_ID, id0, code, text, remark, parentid, order_alternative, children, origin);
                        lists.add(dictBean);
                    }

                }
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }



    /**
     * Returns one bean per row stored for userId, in whatever order SQLite yields because the
     * query has no order by clause. The list is empty when the user has no rows or the query
     * fails.
     */
    public List<DictBean> queryWithUserId(String userId) {
        List<DictBean> lists = new ArrayList<>();
        String USER_ID;
        String id;
        String code;
        String text;
        String remark;
        String parentid;
        int order_alternative;
        String children;
        String origin;
        DictBean dictBean;
        try {
            sqLiteDatabase = getReadableDatabase();

            String[] selectionArgs = {userId};

            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_WITH_USER_ID, selectionArgs);


            if (cursor != null) {

                while (cursor.moveToNext()) {
                    USER_ID = cursor.getString(0);
                    id = cursor.getString(1);
                    code = cursor.getString(2);
                    text = cursor.getString(3);
                    remark = cursor.getString(4);
                    parentid = cursor.getString(5);
                    order_alternative = cursor.getInt(6);
                    children = cursor.getString(7);
                    origin = cursor.getString(8);
                    dictBean = new DictBean(USER_ID, id, code, text, remark, parentid, order_alternative, children, origin);
                    lists.add(dictBean);

                }
                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }

    /**
     * Closes only the handle last stored in sqLiteDatabase; the isOpen check makes a repeated call
     * do nothing.
     */
    @Override
    public void close() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
