/*
 * Robolectric tests that seed the product table and the stored basket, then start MainActivity.
 * They check the product cells and basket rows it shows, the plus, minus and delete controls with
 * what they write back to preferences, and picture loading. Each test inserts rows and writes
 * pref_jsonbuy before building the activity, so onCreate reads both. Every click is followed by
 * idling the main looper before any assertion.
 */
package com.mivanix.aftab8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivanix.adp.Adp_BuyBasket;
import com.mivanix.database.Obj_Factor;
import com.mivanix.database.SqlSourceCnt;
import com.mivanix.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The very tall screen lets every row be laid out, since getChildAt only reaches child views the
 * list has actually created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    /**
     * Suffix expected after every shown price.
     */
    static final String UNIT = " تومان";
    static final String COUNT = "تعداد: ";
    /** Variation 11 is red and L, its stock managed at 2. */
    static final String VARIATIONS = "[{\"id\":11,\"in_stock\":true,\"manage_stock\":true,\"stock_quantity\":\"2\","
            + "\"attributes\":[{\"name\":\"Color\",\"option\":\"red\"},{\"name\":\"Size\",\"option\":\"l\"}]}]";
    /**
     * Variation 11's options red and l match these slugs, which is why its row reads "Color : Red
     * , Size : L , ".
     */
    static final String ATTRIBUTES = "[{\"name\":\"Color\",\"options\":[{\"slug\":\"blue\",\"name\":\"Blue\"},{\"slug\":\"red\",\"name\":\"Red\"}]},"
            + "{\"name\":\"Size\",\"options\":[{\"slug\":\"l\",\"name\":\"L\"}]}]";

    /** A product priced 9000, regularly 12000, titled "P" and its id. */
    void product(int id, String type, String sale, int inStock, int managed, String stock, String img) {
        // Values follow the CREATE TABLE column order: id_, title, type, price 9000, price_regular
        // 12000, price_sale, in_stock, managing_stock, stock_count, img, variations, attributes.
        SqlSourceCnt db = new SqlSourceCnt(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("INSERT INTO product VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{id, "P" + id, type, "9000", "12000", sale, inStock, managed, stock, img, VARIATIONS, ATTRIBUTES});
        db.close();
    }

    /**
     * A line at unit price 12000 for variation 11. For example, quantity 3 gives a total of 36000.
     */
    static String line(int id, int quantity) {
        return "{\"product_id\":" + id + ",\"price\":12000,\"quantity\":" + quantity + ",\"variation_id\":\"11\"}";
    }

    static Pref pref() {
        return new Pref(RuntimeEnvironment.getApplication());
    }

    static JSONArray stored() throws Exception {
        return new JSONArray(pref().GetValue("pref_jsonbuy", null));
    }

    /**
     * The basket must be written before the activity is built, because onCreate reads it only
     * once.
     */
    static MainActivity start(String... lines) {
        pref().SetValue("pref_jsonbuy", "[" + String.join(",", lines) + "]");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View cell(MainActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.main_products)).getChildAt(i);
    }

    static View row(MainActivity a, int i) {
        return ((ListView) a.findViewById(R.id.main_basket)).getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs the work posted to the main looper, so the assertions that follow see the
     * refreshed views.
     */
    static void click(View v, int id) {
        v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsProductsAndBasketRows() {
        product(1, "simple", "", 1, 0, "0", null);
        product(2, "variable", "", 1, 0, "0", null);
        MainActivity a = start(line(2, 3));
        assertEquals("P1", text(cell(a, 0), R.id.cell_list_product_txt_name));
        assertEquals("9000" + UNIT, text(cell(a, 0), R.id.cell_list_product_txt_price2));
        assertEquals("P2", text(cell(a, 1), R.id.cell_list_product_txt_name));
        View row = row(a, 0);
        assertEquals("P2", text(row, R.id.cell_buy_basket_txt_product));
        assertEquals("Color : Red , Size : L , ", text(row, R.id.cell_buy_basket_txt_attribute));
        assertEquals("12000" + UNIT, text(row, R.id.cell_buy_basket_txt_valpricevahed));
        assertEquals("36000" + UNIT, text(row, R.id.cell_buy_basket_txt_valprice));
        assertEquals(COUNT + 3, text(row, R.id.cell_buy_basket_txt_count));
    }

    @Test
    public void productCellStrikesRegularPriceOnlyOnSaleAndMarksOutOfStock() {
        product(1, "simple", "9000", 1, 0, "0", null);
        product(2, "simple", "", 1, 0, "0", null);
        product(3, "simple", "9000", 0, 0, "0", null);
        MainActivity a = start();
        TextView regular = cell(a, 0).findViewById(R.id.cell_list_product_txt_price);
        assertEquals(View.VISIBLE, regular.getVisibility());
        assertEquals("12000" + UNIT, regular.getText().toString());
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, cell(a, 1).findViewById(R.id.cell_list_product_txt_price).getVisibility());
        assertEquals(View.GONE, cell(a, 2).findViewById(R.id.cell_list_product_txt_price).getVisibility());
        assertEquals(a.getString(R.string.product_notexist), text(cell(a, 2), R.id.cell_list_product_txt_price2));
    }

    @Test
    public void plusFollowsStockRules() throws Exception {
        product(1, "simple", "", 1, 0, "0", null);
        product(2, "simple", "", 1, 1, "2", null);
        product(3, "variable", "", 1, 0, "0", null);
        MainActivity a = start(line(1, 1), line(2, 1), line(3, 2));
        click(row(a, 0), R.id.cell_buy_basket_img_arrow_point_add);
        assertEquals(COUNT + 2, text(row(a, 0), R.id.cell_buy_basket_txt_count));
        assertEquals("24000" + UNIT, text(row(a, 0), R.id.cell_buy_basket_txt_valprice));
        assertEquals(2, stored().getJSONObject(0).getInt("quantity"));

        click(row(a, 1), R.id.cell_buy_basket_img_arrow_point_add);
        assertEquals(COUNT + 2, text(row(a, 1), R.id.cell_buy_basket_txt_count));
        click(row(a, 1), R.id.cell_buy_basket_img_arrow_point_add);
        assertEquals(COUNT + 2, text(row(a, 1), R.id.cell_buy_basket_txt_count));
        assertEquals(a.getString(R.string.product_alert_count).replace("#", "2"), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        click(row(a, 2), R.id.cell_buy_basket_img_arrow_point_add);
        assertEquals(COUNT + 2, text(row(a, 2), R.id.cell_buy_basket_txt_count));
        assertEquals(a.getString(R.string.product_alert_count).replace("#", "2"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minusStopsAtOneAndDeleteStoresTheRest() throws Exception {
        product(1, "simple", "", 1, 0, "0", null);
        product(2, "simple", "", 1, 0, "0", null);
        MainActivity a = start(line(1, 2), line(2, 1));
        click(row(a, 0), R.id.cell_buy_basket_img_arrow_point_sub);
        assertEquals(COUNT + 1, text(row(a, 0), R.id.cell_buy_basket_txt_count));
        assertEquals(1, stored().getJSONObject(0).getInt("quantity"));
        click(row(a, 0), R.id.cell_buy_basket_img_arrow_point_sub);
        assertEquals(COUNT + 1, text(row(a, 0), R.id.cell_buy_basket_txt_count));

        click(row(a, 0), R.id.cell_buy_basket_txt_del);
        assertEquals(1, stored().length());
        assertEquals("2", stored().getJSONObject(0).getString("product_id"));
        assertEquals("P2", text(row(a, 0), R.id.cell_buy_basket_txt_product));
        click(row(a, 0), R.id.cell_buy_basket_txt_del);
        assertEquals("[]", pref().GetValue("pref_jsonbuy", null));
    }

    @Test
    public void readOnlyBasketHidesPlusMinusAndDelete() throws Exception {
        product(1, "simple", "", 1, 0, "0", null);
        MainActivity a = start();
        List<Obj_Factor> basket = new ArrayList<>();
        basket.add(new Obj_Factor(new JSONObject(line(1, 2))));
        ListView list = a.findViewById(R.id.main_basket);
        View row = new Adp_BuyBasket(a, R.layout.cell_buy_basket, basket).getView(0, null, list);
        assertEquals("24000" + UNIT, text(row, R.id.cell_buy_basket_txt_valprice));
        assertEquals(View.GONE, row.findViewById(R.id.cell_buy_basket_img_arrow_point_add).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cell_buy_basket_img_arrow_point_sub).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cell_buy_basket_rl_del).getVisibility());
    }

    @Test
    public void pictureReachesTheRowsImageView() throws Exception {
        String url = new File("src/main/res/drawable/img_arrow_point_add.png").toURI().toString();
        product(1, "simple", "", 1, 0, "0", url);
        MainActivity a = start(line(1, 1));
        ImageView cell = cell(a, 0).findViewById(R.id.cell_list_product_img_product);
        ImageView row = row(a, 0).findViewById(R.id.cell_buy_basket_img_product);
        // Waits up to 100 × 50 ms, idling the looper on each pass so a posted picture can be set
        // on the view.
        for (int i = 0; i < 100 && (cell.getDrawable() == null || row.getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cell.getDrawable());
        assertNotNull(row.getDrawable());
    }
}
