/*
 * Wraps the SQLite file im_user.db holding one user table keyed by user_id. getInstance lazily
 * creates one shared helper on the application, getUser reads a single row into a UserInfo, and
 * insertUsers writes a whole list in one transaction. Columns map one to one onto UserInfo's
 * fields in the order user_id, nickname, avatar_url, ext.
 */
package com.elledex.saas.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elledex.saas.MyApp;
import com.elledex.saas.db.entity.UserInfo;

import java.util.List;

/**
 * The IM user profiles fetched for the chats, kept in the app's SQLite database by user id.
 */
public class UserDbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "im_user.db";
    private static final String TABLE = "user";
    private static UserDbManager instance;

    private UserDbManager(Context context) {
        // Schema version 1; onCreate runs only when the database file does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot create two helpers.
     */
    public static synchronized UserDbManager getInstance() {
        if (instance == null) {
            instance = new UserDbManager(MyApp.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT PRIMARY KEY, nickname TEXT, avatar_url TEXT, ext TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stored profile of {@code userId}, or null.
     */
    public UserInfo getUser(String userId) {
        // try-with-resources closes the cursor on every path, the null return included.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"user_id", "nickname", "avatar_url", "ext"},
                "user_id = ?", new String[]{userId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Column indexes follow the projection array above; user_id is the primary key, so at
            // most one row matches.
            return new UserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
    }

    /**
     * Stores the profiles, replacing those kept for the same users.
     */
    public void insertUsers(List<UserInfo> users) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row of this call is rolled back.
        db.beginTransaction();
        try {
            for (UserInfo user : users) {
                ContentValues values = new ContentValues();
                values.put("user_id", user.getUserId());
                values.put("nickname", user.getNickname());
                values.put("avatar_url", user.getAvatarUrl());
                values.put("ext", user.getExt());
                // CONFLICT_REPLACE replaces an existing row with the same user_id, so when an id
                // repeats in the list its last entry is what stays.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
