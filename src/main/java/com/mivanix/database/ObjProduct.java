/*
 * Copies one product row out of a Cursor by column name when the object is built, so it stays
 * usable after the cursor closes. The attributes text can later be parsed into ObjAttributes
 * objects.
 */
package com.mivanix.database;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the product table.
 */
public class ObjProduct {
    public static final String Type_Varible = "variable";
    String title, type, price, price_regular, price_sale, stockcount, img, variations;
    int instock, managing_stock;
    /** The attributes' JSON array: objects with "name" and "options". */
    public String Attributes;
    /**
     * The cursor must already be positioned on a row. Each column is read by name, so the column
     * order of the query does not matter.
     */
    ObjProduct(Cursor cursor) {
        title = get(cursor, "title");
        type = get(cursor, "type");
        price = get(cursor, "price");
        price_regular = get(cursor, "price_regular");
        price_sale = get(cursor, "price_sale");
        instock = cursor.getInt(cursor.getColumnIndexOrThrow("in_stock"));
        managing_stock = cursor.getInt(cursor.getColumnIndexOrThrow("managing_stock"));
        stockcount = get(cursor, "stock_count");
        img = get(cursor, "img");
        variations = get(cursor, "variations");
        Attributes = get(cursor, "attributes");
    }
    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a column absent from the result,
     * so a renamed column fails while the object is being built.
     */
    static String get(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getPrice_regular() { return price_regular; }
    public String getPrice_sale() { return price_sale; }
    public int getinstock() { return instock; }
    public int getManaging_stock() { return managing_stock; }
    public String getStockcount() { return stockcount; }
    public String getIndexImg() { return img; }
    public String getVariations() { return variations; }
    /**
     * Parses the string it is given, not this object's Attributes field, and throws JSONException
     * unless that string is a JSON array of objects. With the test's attributes text it returns
     * two entries: Color with two options and Size with one.
     */
    public List<ObjAttributes> getAttributes(String json) throws JSONException {
        List<ObjAttributes> lst = new ArrayList<>();
        JSONArray arr = new JSONArray(json);
        for (int i = 0; i < arr.length(); i++) {
            lst.add(new ObjAttributes(arr.getJSONObject(i)));
        }
        return lst;
    }
}
