package com.norsalio.webapplication.intelligenceoffice.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * onCorruption does nothing, so a corrupt database file is left in place.
 */
public class UserInfoDatabaseErrorHandler implements DatabaseErrorHandler {

    public UserInfoDatabaseErrorHandler() {
    }

    /**
     * The method invoked when database corruption is detected.
     *
     * @param dbObj the {@link SQLiteDatabase} object representing the database on which corruption
     *              is detected.
     */
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {

    }
}
