/*
 * Keeps one process-wide SQLite helper for emoji.db, whose Sticker table holds the placed parts of
 * saved faces. init must run before insert or getAllData, because both use the shared instance.
 * getAllData maps each row onto a new object by matching public field names to column names.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Null until init runs, so a static call made earlier throws NullPointerException.
     */
    private static DbHelper instance;
    private final Context context;

    private DbHelper(Context context) {
        super(context, "emoji.db", null, 1);
        this.context = context;
    }

    /**
     * opens the database for the application context once
     */
    public static void init(Context context) {
        // A new helper is made only when the context differs by identity, so repeated calls with
        // the application context reuse it.
        if (instance == null || instance.context != context) {
            instance = new DbHelper(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created at version 1.
        db.execSQL("create table Sticker (FileName text, Type text, ImageName text, Rotation real, Scale real, X real, Y real, Random integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insert(String table, ContentValues values) {
        instance.getWritableDatabase().insert(table, null, values);
    }

    /**
     * runs "select * from table where" and fills a new T per row, by column name, into its public fields
     */
    public static <T> List<T> getAllData(String table, String where, Class<T> type) throws ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        // where is appended right after the table name, so it must start with a space, as in "
        // where FileName = 'a.png'".
        try (Cursor cursor = instance.getReadableDatabase().rawQuery("select * from " + table + where, null)) {
            while (cursor.moveToNext()) {
                // T needs an accessible no-argument constructor, or newInstance throws.
                T item = type.getDeclaredConstructor().newInstance();
                for (Field field : type.getFields()) {
                    // Fields with no matching column keep their default values.
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0) {
                        continue;
                    }
                    if (field.getType() == int.class) {
                        field.setInt(item, cursor.getInt(column));
                    } else if (field.getType() == float.class) {
                        field.setFloat(item, cursor.getFloat(column));
                    } else {
                        // Any field that is not int or float is set from getString, so it must be
                        // String-typed.
                        field.set(item, cursor.getString(column));
                    }
                }
                list.add(item);
            }
        }
        return list;
    }
}
