/*
 * Opens or creates search_record.db at version 1; onCreate builds the records table only on the
 * first open.
 */
package com.solnetro.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库：表 records(id, name)，诊断搜索页保存搜过的关键字
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "search_record.db";
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so rows keep their insertion order; nothing here keeps names unique,
        // so avoiding duplicates is up to callers.
        db.execSQL("create table records(id integer primary key autoincrement, name varchar(200))");
    }

    /**
     * Empty, so raising VERSION would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
