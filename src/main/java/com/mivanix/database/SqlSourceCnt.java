/*
 * Opens the SQLite file shop.db at version 1 and creates the product table the first time the file
 * is made. GetProduct reads that table into ObjProduct objects. The db field is set only by
 * open(), so GetProduct needs open() first; close() comes from SQLiteOpenHelper.
 */
package com.mivanix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's database: one product table. open() before reading, close() after.
 */
public class SqlSourceCnt extends SQLiteOpenHelper {
    SQLiteDatabase db;
    public SqlSourceCnt(Context context) {
        super(context, "shop.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the ones ObjProduct reads by name; id_ is the sort key
        // GetProduct uses.
        db.execSQL("CREATE TABLE product (id_ INTEGER PRIMARY KEY, title TEXT, type TEXT, price TEXT,"
                + " price_regular TEXT, price_sale TEXT, in_stock INTEGER, managing_stock INTEGER,"
                + " stock_count TEXT, img TEXT, variations TEXT, attributes TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void open() {
        db = getWritableDatabase();
    }
    /**
     * The products where the clause holds (all of them for null), in id_ order.
     */
    public List<ObjProduct> GetProduct(String where) {
        List<ObjProduct> lst = new ArrayList<>();
        // where is passed as a raw selection with no arguments, and null selects every row.
        Cursor cursor = db.query("product", null, where, null, null, null, "id_");
        while (cursor.moveToNext()) {
            lst.add(new ObjProduct(cursor));
        }
        cursor.close();
        return lst;
    }
}
