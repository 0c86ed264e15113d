/*
 * Maps ITime entities to the ITIME table. The table holds two nullable format strings and six NOT
 * NULL integer date and time parts under an auto-increment key. Writes go through bindValues,
 * reads through readEntity, and the key generated on insert is copied back by
 * updateKeyAfterInsert. Column order must agree across the Properties ordinals, the CREATE
 * statement, the bind indices and the cursor offsets.
 */
package com.lanmelor.templet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lanmelor.templet.core.ITime;

/**
 * DAO for table "ITIME".
*/
public class ITimeDao extends AbstractDao<ITime, Long> {

    public static final String TABLENAME = "ITIME";

    /**
     * Properties of entity ITime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The two format strings are the only nullable value columns; the six integer parts are
         * primitives and cannot hold null.
         */
        public final static Property DateFormat = new Property(1, String.class, "dateFormat", false, "DATE_FORMAT");
        public final static Property TimeFormat = new Property(2, String.class, "timeFormat", false, "TIME_FORMAT");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(6, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(7, int.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(8, int.class, "second", false, "SECOND");
    }

    public ITimeDao(DaoConfig config) {
        super(config);
    }
    
    public ITimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the CREATE fail when ITIME already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT columns without NOT NULL accept missing formats, while the INTEGER NOT NULL columns
        // match the int fields, which always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"ITIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  ," + // 0: id
                "\"DATE_FORMAT\" TEXT ," + // 1: dateFormat
                "\"TIME_FORMAT\" TEXT ," + // 2: timeFormat
                "\"YEAR\" INTEGER NOT NULL ," + // 3: year
                "\"MONTH\" INTEGER NOT NULL ," + // 4: month
                "\"DAY\" INTEGER NOT NULL ," + // 5: day
                "\"HOUR\" INTEGER NOT NULL ," + // 6: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 7: minute
                "\"SECOND\" INTEGER NOT NULL);"); // 8: second
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ITime entity) {
        // Clearing ensures that a null id or null format leaves its parameter NULL rather than
        // reusing the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null format is left unbound and stored as NULL; readEntity turns NULL back into null,
        // so null survives a round trip.
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(2, dateFormat);
        }
        String timeFormat = entity.getTimeFormat();
        if (timeFormat != null) {
            stmt.bindString(3, timeFormat);
        }
        // Parameter numbers are column ordinal plus one: year at ordinal 3 binds to 4, and second
        // at ordinal 8 binds to 9.
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMinute());
        stmt.bindLong(9, entity.getSecond());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ITime entity) {
        // Same binding as the DatabaseStatement overload for Android's statement type; any column
        // change must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(2, dateFormat);
        }
        String timeFormat = entity.getTimeFormat();
        if (timeFormat != null) {
            stmt.bindString(3, timeFormat);
        }
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMinute());
        stmt.bindLong(9, entity.getSecond());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the offset where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ITime readEntity(Cursor cursor, int offset) {
        // Argument order must match ITime's constructor; the integer parts use getInt directly
        // because their columns are NOT NULL.
        ITime entity = new ITime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateFormat
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timeFormat
            cursor.getInt(offset + 3), // year
            cursor.getInt(offset + 4), // month
            cursor.getInt(offset + 5), // day
            cursor.getInt(offset + 6), // hour
            cursor.getInt(offset + 7), // minute
            cursor.getInt(offset + 8) // second
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ITime entity, int offset) {
        // Overwrites every field of an existing ITime with the row at the cursor's current
        // position.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateFormat(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeFormat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setDay(cursor.getInt(offset + 5));
        entity.setHour(cursor.getInt(offset + 6));
        entity.setMinute(cursor.getInt(offset + 7));
        entity.setSecond(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ITime entity, long rowId) {
        // Copies the SQLite row id into the entity, so after insert the object carries its new
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ITime entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ITime entity) {
        // Dereferences entity without a check, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits UPDATE of existing ITIME rows.
        return true;
    }

}
