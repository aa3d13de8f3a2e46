package com.mivanix.database;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One basket line, kept in the JSON form stored under the pref "pref_jsonbuy".
 */
public class Obj_Factor {
    JSONObject json;
    public Obj_Factor(JSONObject json) {
        this.json = json;
    }
    public String get_Idproduct() { return json.optString("product_id"); }
    /** The unit price, a whole number. */
    public int get_Price() { return json.optInt("price"); }
    public int get_quantity() { return json.optInt("quantity"); }
    /** The chosen variation's id, for a variable product. */
    public String get_Variations() { return json.optString("variation_id"); }
    public void Set_Count(int quantity) {
        try {
            json.put("quantity", quantity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
    public JSONObject getJSONObject() { return json; }
}
