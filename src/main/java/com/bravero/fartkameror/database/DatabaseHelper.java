/*
 * Opens the speedcams database at version 2. The constructor reads the three CREATE statements
 * from string resources into static fields, and onCreate runs them on first open. onUpgrade drops
 * the three tables and recreates them, so an upgrade discards every stored row.
 */
package com.bravero.fartkameror.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravero.fartkameror.lite.R;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static String createSpeedcamsSql;
    private static String createPassedSql;
    private static String createPassedCamerasSql;

    public DatabaseHelper(Context context) {
        super(context, "speedcams", null, DATABASE_VERSION);
        // The fields are filled here, before any open can call onCreate, and each new helper
        // overwrites them.
        DatabaseHelper.createSpeedcamsSql = context.getString(R.string.create_speedcams);
        DatabaseHelper.createPassedSql = context.getString(R.string.create_passed_speedcams);
        DatabaseHelper.createPassedCamerasSql = context.getString(R.string.create_passed_speedcams_cameras);
    }

    /** Databasens version. */
    private static final int DATABASE_VERSION = 2;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DatabaseHelper.createSpeedcamsSql);
        db.execSQL(DatabaseHelper.createPassedSql);
        db.execSQL(DatabaseHelper.createPassedCamerasSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS speedcams");
        db.execSQL("DROP TABLE IF EXISTS passed_speedcams");
        db.execSQL("DROP TABLE IF EXISTS passed_speedcams_cameras");
        onCreate(db);
    }

}
