/*
 * Keeps the catalogue in SQLite through one process-wide helper. Categories and logos are written
 * in bulk with addAll and read back in insertion order. Labels are stored one row per id, with the
 * whole bean held as JSON. The Class-to-table map behind delete covers the same three bean types
 * that addAll writes.
 */
package com.ralvivo.labelprinter.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.LogoBean;
import com.ralvivo.labelprinter.main.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the catalogue: categories (top level has parentId 0, kept in server order),
 * logos and the labels viewed.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "label_printer.db";
    /**
     * Raising the version makes onUpgrade drop and recreate all three tables, which discards
     * everything stored.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_LOGO = "logo";
    private static final String TABLE_LABEL = "label";

    /**
     * The cached helper, together with the application context it was built for; getInstance
     * compares the two.
     */
    private static DBHelper mDBHelper;
    private final Context mContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * One helper per application instance.
     */
    public static synchronized DBHelper getInstance() {
        Context context = MyApplication.getInstance();
        // A new helper is made when the application object differs from the one the cached helper
        // holds, or on the first call.
        if (mDBHelper == null || mDBHelper.mContext != context) {
            mDBHelper = new DBHelper(context);
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // seq grows with each insert and queries sort by it, which keeps the server order. id is
        // not unique here, so adding the same list twice without delete stores every row twice.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " parent_id INTEGER, name TEXT, picture TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOGO + " (seq INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " category_id INTEGER, name TEXT, picture TEXT)");
        // id is the primary key, so add replaces an existing row with the same id instead of
        // duplicating it.
        db.execSQL("CREATE TABLE " + TABLE_LABEL + " (id INTEGER PRIMARY KEY, category_id INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All tables are dropped and recreated for any version change, including a downgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABEL);
        onCreate(db);
    }

    private static String tableOf(Class<?> cls) {
        if (cls == CategoryItemBean.class) {
            return TABLE_CATEGORY;
        } else if (cls == LogoBean.class) {
            return TABLE_LOGO;
        } else if (cls == LabelItemBean.class) {
            return TABLE_LABEL;
        }
        // Any class other than the three beans throws, so delete with another class fails instead
        // of doing nothing.
        throw new IllegalArgumentException("not stored: " + cls);
    }

    public void delete(Class<?> cls) {
        // Null where-clause: removes every row of that table.
        getWritableDatabase().delete(tableOf(cls), null, null);
    }

    /**
     * Adds categories or logos in list order.
     */
    public void addAll(List<?> items) {
        SQLiteDatabase db = getWritableDatabase();
        // All inserts share one transaction, so either the whole list is stored or, if an insert
        // throws, none of it is.
        db.beginTransaction();
        try {
            for (Object item : items) {
                if (item instanceof CategoryItemBean) {
                    CategoryItemBean c = (CategoryItemBean) item;
                    ContentValues values = new ContentValues();
                    values.put("id", c.getId());
                    values.put("parent_id", c.getParentId());
                    values.put("name", c.getName());
                    values.put("picture", c.getPicture());
                    db.insert(TABLE_CATEGORY, null, values);
                } else if (item instanceof LogoBean) {
                    LogoBean l = (LogoBean) item;
                    ContentValues values = new ContentValues();
                    values.put("id", l.getId());
                    values.put("category_id", l.getCategoryId());
                    values.put("name", l.getName());
                    values.put("picture", l.getPicture());
                    db.insert(TABLE_LOGO, null, values);
                } else if (item instanceof LabelItemBean) {
                    // getWritableDatabase returns the same open database, so this insert joins the
                    // running transaction.
                    add((LabelItemBean) item);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a label, replacing an earlier copy with the same id.
     */
    public void add(LabelItemBean label) {
        ContentValues values = new ContentValues();
        values.put("id", label.getId());
        values.put("category_id", label.getCategoryId());
        // The whole bean is kept as JSON; id and category_id are copied into their own columns so
        // rows can be replaced and selected without parsing the JSON.
        values.put("data", new Gson().toJson(label));
        getWritableDatabase().insertWithOnConflict(TABLE_LABEL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<CategoryItemBean> queryTopLabel() {
        // An empty argument array, since the selection has no placeholders.
        return queryCategories("parent_id = 0", new String[0]);
    }

    /**
     * Children of parentId whose name contains nameFilter ("" or null = all).
     */
    public List<CategoryItemBean> querySubLabel(int parentId, String nameFilter) {
        // A null filter becomes "", giving the pattern "%%", which matches every non-null name;
        // for example, "ab" becomes "%ab%". SQLite LIKE ignores ASCII case, and % or _ typed in
        // the filter act as wildcards.
        String filter = nameFilter == null ? "" : nameFilter;
        return queryCategories("parent_id = ? AND name LIKE ?",
                new String[]{String.valueOf(parentId), "%" + filter + "%"});
    }

    private List<CategoryItemBean> queryCategories(String selection, String[] args) {
        List<CategoryItemBean> list = new ArrayList<>();
        // The cursor is closed by try-with-resources. Rows come sorted by seq, and the getters
        // below read by position, so the projection order id, parent_id, name, picture must not
        // change.
        try (Cursor c = getReadableDatabase().query(TABLE_CATEGORY, new String[]{"id", "parent_id", "name", "picture"},
                selection, args, null, null, "seq")) {
            while (c.moveToNext()) {
                CategoryItemBean bean = new CategoryItemBean();
                bean.setId(c.getInt(0));
                bean.setParentId(c.getInt(1));
                bean.setName(c.getString(2));
                bean.setPicture(c.getString(3));
                list.add(bean);
            }
        }
        return list;
    }
}
