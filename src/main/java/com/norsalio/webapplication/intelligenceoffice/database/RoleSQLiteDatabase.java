/*
 * Stores role records in a local SQLite table named roles, keyed by role id and grouped by user
 * id, and maps them to and from Roles objects. The base helper creates or opens the database file
 * on the first getWritableDatabase or getReadableDatabase call, and that first call runs onCreate
 * to build the table. Every insert, delete, update and query fetches a handle that way and keeps
 * it in one shared field. Each of them catches and logs any exception rather than throwing it, so
 * failures show only in the log or as empty results. close shuts the handle most recently kept in
 * that field.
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

import com.norsalio.webapplication.intelligenceoffice.bean.Roles;

import java.util.ArrayList;
import java.util.List;

public class RoleSQLiteDatabase extends SQLiteOpenHelper {

    public static final String TAG = "DATABASE";
    /**
     * Binds the ten values by position in this column order; insert builds its argument array in
     * the same order, so the two must change together.
     */
    public static final String INSERT_ITEM = "insert into roles(" +
            "USER_ID, " +
            "id," +
            "roleName, " +
            "roleCode, " +
            "createDate, " +
            "createBy, " +
            "createName, " +
            "updateDate, " +
            "updateBy, " +
            "updateName) values(?,?,?,?,?,?,?,?,?,?)";
    /**
     * Several rows may share a USER_ID because only id is the key, so this can remove many roles
     * for one user.
     */
    public static final String DELETE_ITEM_WITH_USER_ID = "delete from roles " +
            " where USER_ID = ?";
    public static final String DELETE_ITEM_WITH_ID = "delete from roles " +
            " where id = ?";
    /**
     * select * returns columns in table definition order, and both query methods read them by
     * index 0 to 9, so CREATE_TABLE's column order must stay in step.
     */
    public static final String QUERY_ITEM_WITH_USER_ID = "select * from roles where " +
            "USER_ID = ?";
    public static final String QUERY_ITEM_ID = "select * from roles where " +
            "id = ?";
    public static final int VERSION = 1;
    public static final String ROLES = "roles";
    /**
     * id is the primary key, so a second row with the same id is rejected while USER_ID may
     * repeat; "if not exists" leaves an existing table and its rows untouched.
     */
    public static final String CREATE_TABLE = "create table if not exists roles (" +

            "USER_ID varchar, " +
            "id varchar primary key," +
            "roleName varchar, " +
            "roleCode varchar, " +
            "createDate varchar, " +
            "createBy varchar, " +
            "createName varchar, " +
            "updateDate varchar, " +
            "updateBy varchar, " +
            "updateName varchar " +
            ")";
    /**
     * Holds the last handle passed to onCreate or fetched by a data method; every method
     * overwrites it and close reads it.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * 创建数据库帮助类
     */
    public RoleSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 创建数据库帮助类
     *
     * @param errorHandler 当数据库损坏时调用该方法
     */
    public RoleSQLiteDatabase(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * 得到一个写的实例
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        Log.i(TAG, "getWritableDatabase: ");
        // On first use the base class creates the file and runs onCreate; later calls return its
        // cached open database.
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
        // Keeping db here lets close reach a handle even before any data method has stored one.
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
        // No schema change is made, so passing a higher version to the constructor only logs, and
        // the existing roles table and rows stay as they are.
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
    public void insert(Roles roles) {
        try {
            // A null roles argument makes the getters below throw NullPointerException, which the
            // catch logs, leaving the table unchanged.
            sqLiteDatabase = getWritableDatabase();
            Object[] objects = {
                    roles.getUSER_ID(),
                    roles.getId(),
                    roles.getRoleName(),
                    roles.getRoleCode(),
                    roles.getCreateDate(),
                    roles.getCreateBy(),
                    roles.getCreateName(),
                    roles.getUpdateDate(),
                    roles.getUpdateBy(),
                    roles.getUpdateName()
            };
            // If a row with this id already exists, the primary key constraint makes execSQL
            // throw, so the old row is kept and the error is only logged; changing an existing
            // role needs update.
            sqLiteDatabase.execSQL(INSERT_ITEM, objects);
        } catch (Exception e) {
            Log.i(TAG, "insert: e = \n" + e.toString());
        }
    }

    /**
     * 删除多条数据
     */
    public void deleteWithUserId(String USER_ID) {
        try {
            sqLiteDatabase = getWritableDatabase();
            String[] objects = {
                    USER_ID
            };
            // No matching rows is not an error; the statement simply deletes nothing.
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_USER_ID, objects);
        } catch (Exception e) {
            Log.i(TAG, "deleteWithUserId: e = \n" + e.toString());
        }
    }


    /**
     * 删除一条数据
     */
    public void deleteWithId(String id) {
        try {
            sqLiteDatabase = getWritableDatabase();
            String[] objects = {
                    id
            };
            // Removes at most one row, since id is the primary key.
            sqLiteDatabase.execSQL(DELETE_ITEM_WITH_ID, objects);
        } catch (Exception e) {
            Log.i(TAG, "deleteWithId: e = \n" + e.toString());
        }
    }

    /**
     * 更新数据
     */
    public void update(Roles roles) {
        try {
            sqLiteDatabase = getWritableDatabase();
            // USER_ID is not put, so an update keeps the row's owning user; id is written back
            // with the same value it is matched on.
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", roles.getId());
            contentValues.put("roleName", roles.getRoleName());
            contentValues.put("roleCode", roles.getRoleCode());
            contentValues.put("createDate", roles.getCreateDate());
            contentValues.put("createBy", roles.getCreateBy());
            contentValues.put("createName", roles.getCreateName());
            contentValues.put("updateDate", roles.getUpdateDate());
            contentValues.put("updateBy", roles.getUpdateBy());
            contentValues.put("updateName", roles.getUpdateName());
            String whereClause = "id = ?";
            String[] whereArgs = {roles.getId()};
            // If no row has this id, nothing changes and no row is inserted; the returned row
            // count is not used.
            sqLiteDatabase.update(ROLES, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            Log.i(TAG, "update: e = \n" + e.toString());
        }
    }

    /**
     * 查询多条数据
     */
    public List<Roles> queryWithUserId(String userId) {
        // Created before the try so the caller gets an empty list rather than null when nothing
        // matches or the query throws.
        List<Roles> rolesList = new ArrayList<>();
        try {
            sqLiteDatabase = getReadableDatabase();
            String[] selectionArgs = {userId};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_WITH_USER_ID, selectionArgs);
            if (cursor != null) {
                int count = cursor.getCount();
                Log.i(TAG, "queryWithUserId: count = " + count);

                while (cursor.moveToNext()) {
                    /**
                     * 获取数据
                     */
                    String USER_ID = cursor.getString(0);
                    String id = cursor.getString(1);
                    String roleName = cursor.getString(2);
                    String roleCode = cursor.getString(3);
                    String createDate = cursor.getString(4);
                    String createBy = cursor.getString(5);
                    String createName = cursor.getString(6);
                    String updateDate = cursor.getString(7);
                    String updateBy = cursor.getString(8);
                    String updateName = cursor.getString(9);
                    /**
                     * 添加数据
                     */
                    Roles roles = new Roles(USER_ID,
                            id,
                            roleName,
                            roleCode,
                            createDate,
                            createBy,
                            createName,
                            updateDate,
                            updateBy,
                            updateName);
                    rolesList.add(roles);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "queryWithUserId: e = \n" + e.toString());
        }
        return rolesList;
    }

    /**
     * 查询一条数据
     */
    public List<Roles> queryWithRolesId(String rolesId) {
        List<Roles> rolesList = new ArrayList<>();
        try {
            sqLiteDatabase = getReadableDatabase();
            String[] selectionArgs = {rolesId};
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_ITEM_ID, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Because id is the primary key at most one row matches: moveToNext reaches
                    // row 0, moveToFirst keeps the cursor there, and the next moveToNext returns
                    // false, so the list ends with zero or one Roles.
                    if (cursor.moveToFirst()) {
                        /**
                         * 获取数据
                         */
                        String USER_ID = cursor.getString(0);
                        String id = cursor.getString(1);
                        String roleName = cursor.getString(2);
                        String roleCode = cursor.getString(3);
                        String createDate = cursor.getString(4);
                        String createBy = cursor.getString(5);
                        String createName = cursor.getString(6);
                        String updateDate = cursor.getString(7);
                        String updateBy = cursor.getString(8);
                        String updateName = cursor.getString(9);
                        /**
                         * 添加数据
                         */
                        Roles roles = new Roles(USER_ID,
                                id,
                                roleName,
                                roleCode,
                                createDate,
                                createBy,
                                createName,
                                updateDate,
                                updateBy,
                                updateName);
                        rolesList.add(roles);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.i(TAG, "queryWithRolesId: e = \n" + e.toString());
        }
        return rolesList;
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        // Only the handle held in sqLiteDatabase is closed, and only while open; a later data
        // method opens a fresh one through getWritableDatabase or getReadableDatabase.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
