package com.mivanix.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One variation of a variable product, read from the product's variations JSON array.
 */
public class ObjVProduct {
    JSONObject json;
    ObjVProduct(JSONObject json) {
        this.json = json;
    }
    /** The variations of parent, whose variations column holds variationsJson. */
    public static List<ObjVProduct> GetVProducts(String variationsJson, ObjProduct parent) throws JSONException {
        List<ObjVProduct> lst = new ArrayList<>();
        JSONArray arr = new JSONArray(variationsJson);
        for (int i = 0; i < arr.length(); i++) {
            lst.add(new ObjVProduct(arr.getJSONObject(i)));
        }
        return lst;
    }
    public int getProductId() { return json.optInt("id"); }
    public boolean getinstock() { return json.optBoolean("in_stock"); }
    public boolean getManageStock() { return json.optBoolean("manage_stock"); }
    public String getStockcount() { return json.optString("stock_quantity"); }
    /** Objects with "name", the attribute's name, and "option", an option's slug. */
    public JSONArray getAttributes() throws JSONException { return json.getJSONArray("attributes"); }
}
