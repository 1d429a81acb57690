/*
 * Maps entity classes onto SQLite tables. Each Entity subclass keeps its columns in a
 * ContentValues, and DaoCore either reads rows into new instances or writes an instance's values
 * back, choosing the table by the class's simple name. init must run before any fetch or write,
 * because every query goes through the static helper it builds. The lookups
 * fetchEntityWithEntityID and fetchOrCreateEntityWithEntityID are built on fetchEntities, while
 * updateEntity writes a whole row keyed by entityID. Subclasses need a no-argument constructor,
 * because newEntity creates them by reflection.
 */
package com.meldazo.aisal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldazo.aisal.myutils.MyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local store over SQLite: one table per entity class, named after the class and keyed by
 * entityID. Dates are stored as milliseconds.
 */
public class DaoCore {

    /**
     * A stored row: the getters and setters of each entity read and write its column values.
     */
    public static abstract class Entity {
        /**
         * Package-private so DaoCore can fill it from a cursor row and pass it to insert. Its keys
         * must match the column names in TABLES.
         */
        final ContentValues values = new ContentValues();

        public String getEntityID() { return values.getAsString("entityID"); }
        public void setEntityID(String entityID) { values.put("entityID", entityID); }

        /**
         * Null when the column is absent or NULL. After a fetch, cursorRowToContentValues stores
         * non-blob columns as strings, and getAsLong parses them back to milliseconds.
         */
        protected Date getDate(String column) {
            Long millis = values.getAsLong(column);
            return millis == null ? null : new Date(millis);
        }

        protected void putDate(String column, Date date) {
            values.put(column, date == null ? null : date.getTime());
        }
    }

    /**
     * Each entry is the rest of a CREATE TABLE statement. The table name must equal the entity
     * class's simple name, since every query and write picks its table that way.
     */
    private static final String[] TABLES = {
            "MyTherapies (entityID TEXT PRIMARY KEY, userID TEXT, therapyID TEXT, productID TEXT, diary TEXT, durationDays INTEGER, timesDaily INTEGER, reminderDailyEnabled TEXT, reminderDailyText TEXT, reminderDailyTimings TEXT, reminderEmptyEnabled TEXT, startDate INTEGER, endDate INTEGER, status TEXT)",
            "MyEpisodes (entityID TEXT PRIMARY KEY, userID TEXT, episodeID TEXT, categoryID TEXT, details TEXT, episodeDate INTEGER, status TEXT)",
            "MyFavorite (entityID TEXT PRIMARY KEY, userID TEXT, elementID TEXT, elementType TEXT, status TEXT)",
            "MyConstants (entityID TEXT PRIMARY KEY, valueString TEXT)"};

    /**
     * Shared by every call and null until init runs.
     */
    private static SQLiteOpenHelper helper;

    public static void init(Context context) {
        MyUtils.logCurrentMethod("DaoCore:init");
        // MyApp.configure runs again when the main activity is recreated: the old store is closed.
        if (helper != null) {
            helper.close();
        }
        // With version 1 and an empty onUpgrade, onCreate builds the tables only when the database
        // file is first created.
        helper = new SQLiteOpenHelper(context, "aisal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The stored entity, or a new one (not stored yet) carrying entityID.
     */
    public static <T extends Entity> T fetchOrCreateEntityWithEntityID(Class<T> entityClass, String entityID) {
        MyUtils.logCurrentMethod("DaoCore:fetchOrCreateEntityWithEntityID");
        // When no row is found, the result is a fresh instance whose only value is entityID. It is
        // stored only when the caller passes it to createEntity or updateEntity.
        T entity = fetchEntityWithEntityID(entityClass, entityID);
        if (entity == null) {
            entity = newEntity(entityClass);
            entity.setEntityID(entityID);
        }
        return entity;
    }

    /**
     * Null when no row has this entityID.
     */
    public static <T extends Entity> T fetchEntityWithEntityID(Class<T> entityClass, String entityID) {
        // The ? placeholder is bound to entityID. Because entityID is the primary key, the list
        // holds at most one row.
        List<T> found = fetchEntities(entityClass, "entityID = ?", null, entityID);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends Entity> List<T> fetchEntities(Class<T> entityClass, String selection, String orderBy, String... selectionArgs) {
        MyUtils.logCurrentMethod("DaoCore:fetchEntities");
        List<T> entities = new ArrayList<>();
        // A null column list selects every column, and a null orderBy leaves the row order to
        // SQLite.
        Cursor cursor = helper.getReadableDatabase().query(entityClass.getSimpleName(), null, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            T entity = newEntity(entityClass);
            // Each row fills a new instance's values, so the returned entities share no state.
            DatabaseUtils.cursorRowToContentValues(cursor, entity.values);
            entities.add(entity);
        }
        cursor.close();
        return entities;
    }

    public static void createEntity(Entity entity) {
        MyUtils.logCurrentMethod("DaoCore:createEntity");
        // A plain insert: a duplicate entityID makes insert return -1 instead of throwing, and the
        // stored row stays as it was.
        helper.getWritableDatabase().insert(entity.getClass().getSimpleName(), null, entity.values);
    }

    public static void updateEntity(Entity entity) {
        MyUtils.logCurrentMethod("DaoCore:updateEntity");
        // REPLACE deletes the clashing row and inserts the new one. Columns missing from values
        // therefore end up NULL instead of keeping their old contents.
        helper.getWritableDatabase().insertWithOnConflict(entity.getClass().getSimpleName(), null, entity.values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static <T extends Entity> T newEntity(Class<T> entityClass) {
        try {
            // Any reflection failure, such as a missing no-argument constructor, is rethrown
            // unchecked.
            return entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
