package com.mivanix.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a variable product; its "options" are objects with "slug" and "name".
 */
public class ObjAttributes {
    List<String> options = new ArrayList<>();
    ObjAttributes(JSONObject json) {
        JSONArray arr = json.optJSONArray("options");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            options.add(arr.optString(i));
        }
    }
    /** Each option's JSON object as text. */
    public List<String> Get_AttOptions() {
        return options;
    }
}
