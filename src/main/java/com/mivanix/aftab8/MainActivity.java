/*
 * Builds the start screen. It reads every product row from the database into a RecyclerView. It
 * then rebuilds the basket from the JSON array stored in preferences and shows it in a ListView,
 * whose adapter calls back to save the basket.
 */
package com.mivanix.aftab8;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mivanix.adp.Adp_BuyBasket;
import com.mivanix.adp.Adp_Product;
import com.mivanix.database.ObjProduct;
import com.mivanix.database.Obj_Factor;
import com.mivanix.database.SqlSourceCnt;
import com.mivanix.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the products of the database above, the basket stored under
 * "pref_jsonbuy" below.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SqlSourceCnt db = new SqlSourceCnt(this);
        // open() must come before GetProduct, which queries the handle open() sets. The whole list
        // is built before close(), so the adapter never needs the database.
        db.open();
        List<ObjProduct> products = db.GetProduct(null);
        db.close();
        RecyclerView list_product = findViewById(R.id.main_products);
        list_product.setLayoutManager(new LinearLayoutManager(this));
        list_product.setAdapter(new Adp_Product(this, R.layout.cell_list_product, products));
        //...................basket...........................
        final Pref pref = new Pref(this);
        final List<Obj_Factor> basket = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" gives an empty basket.
            JSONArray jarr = new JSONArray(pref.GetValue("pref_jsonbuy", "[]"));
            for (int i = 0; i < jarr.length(); i++) {
                basket.add(new Obj_Factor(jarr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On bad JSON the basket keeps the lines parsed before the failure, or stays empty if
            // the text itself did not parse.
            e.printStackTrace();
        }
        ListView list_basket = findViewById(R.id.main_basket);
        list_basket.setAdapter(new Adp_BuyBasket(this, R.layout.cell_buy_basket, basket, new Adp_BuyBasket.Ref() {
            @Override
            public void ondo() {
                // Rebuilds the whole array from the same list given to the adapter, so each call
                // stores that list's current contents. Each line's own JSONObject is written, so
                // quantities set through Set_Count are saved too.
                JSONArray jarr = new JSONArray();
                for (Obj_Factor item : basket) {
                    jarr.put(item.getJSONObject());
                }
                pref.SetValue("pref_jsonbuy", jarr.toString());
            }
        }));
    }
}
