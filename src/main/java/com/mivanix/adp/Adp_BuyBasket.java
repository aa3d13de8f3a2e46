/*
 * Renders shopping-basket rows for a list from Obj_Factor entries, looking up each entry's product
 * in the local SQL store to show its title, image, unit price, line total, quantity and, for
 * variable products, attribute names. When a Ref is supplied, the plus, minus and delete controls
 * change the shared Obj_Factor in place and then call Ref.ondo so the owner can react. Delete also
 * rewrites the "pref_jsonbuy" preference from the remaining entries. The click handlers find their
 * row data through tags set on each getView call: add or sub image, then the line-total TextView,
 * then the count TextView, then the Obj_Factor.
 */
package com.mivanix.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.aftab8.R;
import com.mivanix.cachepic.ImageLoader2;
import com.mivanix.custom.StyleShape;
import com.mivanix.database.ObjAttributes;
import com.mivanix.database.ObjProduct;
import com.mivanix.database.ObjVProduct;
import com.mivanix.database.Obj_Factor;
import com.mivanix.database.SqlSourceCnt;
import com.mivanix.pref.Pref;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adp_BuyBasket extends ArrayAdapter<Obj_Factor> {
    List<Obj_Factor> lst;
    LayoutInflater linf;
    Context mycontext;
    Pref pref;
    /**
     * When null, getView hides the add, subtract and delete controls, so the list is display-only.
     */
    Ref ref;
    Typeface TF;
    /**
     * Holder of the row most recently created or recycled by getView; Lestiner reads it, so it
     * must be set before Lestiner runs.
     */
    ViewHolder view;
    ImageLoader2 Loder;
    public Adp_BuyBasket(Context context, int resource, List<Obj_Factor> objects, Ref mref) {
        super(context, resource, objects);
        lst = objects ;
        linf = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mycontext = context;
        pref = new Pref(mycontext);
        ref = mref;
        TF = Pref.GetFontApp(mycontext);
        Loder = new ImageLoader2(mycontext);
    }
    /**
     * Builds a display-only basket adapter, since ref is null.
     */
    public Adp_BuyBasket(Context context, int resource, List<Obj_Factor> objects) {
        super(context, resource, objects);
        lst = objects ;
        linf = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mycontext = context;
        pref = new Pref(mycontext);
        ref = null;
        TF = Pref.GetFontApp(mycontext);
        Loder = new ImageLoader2(mycontext);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated, its views are looked up and styled once, listeners are attached,
        // and the holder is stored in the tag. Colour preferences are hex strings without '#',
        // which is prepended before parsing. A recycled row just reuses its tagged holder.
        if(convertView == null){
            convertView = linf.inflate(R.layout.cell_buy_basket, null);
            view = new ViewHolder();
            //...................name...........................
            view.txt_product = convertView.findViewById(R.id.cell_buy_basket_txt_product);
            view.txt_product.setTypeface(TF);
            view.txt_product.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT",  "000000")));
            //...................del...........................
            view.txt_del = convertView.findViewById(R.id.cell_buy_basket_txt_del);
            view.txt_del.setTypeface(TF);
            view.txt_del.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_DEL_TEXT",  "f5363e")));
            view.rl_del = convertView.findViewById(R.id.cell_buy_basket_rl_del);
            view.rl_del.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_DEL_BG",  "e7e7e7")));
            //...................price...........................
            view.txt_price = convertView.findViewById(R.id.cell_buy_basket_txt_price);
            view.txt_price.setTypeface(TF);
            view.txt_price.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEKOL_TEXT",  "1aac1a")));
            view.txt_valprice = convertView.findViewById(R.id.cell_buy_basket_txt_valprice);
            view.txt_valprice.setTypeface(TF);

            view.txt_valprice.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEKOL_TEXT",  "1aac1a")));
            view.rl_price = convertView.findViewById(R.id.cell_buy_basket_rl_valprice);
            view.rl_price.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEKOL_BG",  "e7e7e7")));
            //................vahed price..........................
            view.txt_pricevahed = convertView.findViewById(R.id.cell_buy_basket_txt_pricevahed);
            view.txt_pricevahed.setTypeface(TF);
            view.txt_pricevahed.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT",  "1aac1a")));
            view.txt_valpricevahed = convertView.findViewById(R.id.cell_buy_basket_txt_valpricevahed);
            view.txt_valpricevahed.setTypeface(TF);

            view.txt_valpricevahed.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_TEXT",  "1aac1a")));
            view.rl_pricevahed = convertView.findViewById(R.id.cell_buy_basket_rl_valpricevahed);
            view.rl_pricevahed.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_PRICEVAHED_BG",  "e7e7e7")));
            //...................count...........................
            view.txt_count = convertView.findViewById(R.id.cell_buy_basket_txt_count);
            view.txt_count.setTypeface(TF);
            view.txt_count.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT",  "000000")));
            //...................img...........................
            view.img_product = convertView.findViewById(R.id.cell_buy_basket_img_product);
            view.img_add = convertView.findViewById(R.id.cell_buy_basket_img_arrow_point_add);
            view.img_sub = convertView.findViewById(R.id.cell_buy_basket_img_arrow_point_sub);
            view.ln_main = convertView.findViewById(R.id.cell_buy_basket_lnmain);
            // StrockShape receives the list background colour minus 10 and the colour itself. For
            // the default ffffff these are 0xFFFFFFF5 and 0xFFFFFFFF.
            view.ln_main.setBackgroundDrawable(StyleShape.StrockShape(1,1,Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG",  "ffffff"))-10, Color.parseColor("#" + pref.GetValue("COLOR_BASKET_LIST_BG",  "ffffff"))));
            //...................attribute.....................
            view.txt_attribute = convertView.findViewById(R.id.cell_buy_basket_txt_attribute);
            view.txt_attribute.setTypeface(TF);
            view.txt_attribute.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_P_TITLE_TEXT",  "000000")));
            view.ln_attribute = convertView.findViewById(R.id.cell_buy_basket_ln_attribute);
            //...........................................
            Lestiner(); //listener فراخوانی


            convertView.setTag(view);
        }else{
            view = (ViewHolder) convertView.getTag();

        }
        // Rebinds the tag chain on every call so the listeners on a reused row reach the current
        // entry.
        view.txt_del.setTag(lst.get(position));
        view.txt_count.setTag(lst.get(position));
        view.txt_valprice.setTag(view.txt_count);
        view.img_add.setTag(view.txt_valprice);
        view.img_sub.setTag(view.txt_valprice);
        //.........................................
        SqlSourceCnt db = new SqlSourceCnt(mycontext);
        db.open();
        // Opens the database on every bind. get(0) expects the product id to exist; an empty
        // result would throw IndexOutOfBoundsException.
        ObjProduct Obj = db.GetProduct("id_ = " +lst.get(position).get_Idproduct()).get(0);
        db.close();
        //........................................
        if(Obj.getType().equals(Obj.Type_Varible)){
            view.ln_attribute.setVisibility(View.VISIBLE);
            view.txt_attribute.setText(GetAttribute(Obj, lst.get(position)));
        }else {
            view.ln_attribute.setVisibility(View.GONE);
        }
        view.txt_product.setText(String.format("%s",Obj.getTitle()));
        // The line total is unit price times quantity, followed by the DEFAULT_UNIT_APP
        // preference. For example, a price of 1500 and a quantity of 3 show 4500 and then the
        // unit.
        view.txt_valprice.setText(String.format("%s%s", String.valueOf(lst.get(position).get_Price()*lst.get(position).get_quantity()), pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
        view.txt_valpricevahed.setText(String.format("%s%s",String.valueOf(lst.get(position).get_Price()),pref.GetValue("DEFAULT_UNIT_APP"," تومان")));
        view.txt_count.setText(String.format("%s%s",mycontext.getResources().getString(R.string.product_count),lst.get(position).get_quantity()));
        Loder.FlagAnim = false;
        Loder.Defult_Pic = false;
        Loder.DisplayImage(Obj.getIndexImg(), view.img_product,5);
        //........................................
        if(ref==null){
            view.img_add.setVisibility(View.GONE);
            view.img_sub.setVisibility(View.GONE);
            view.rl_del.setVisibility(View.GONE);
        }
        return convertView;

    }
    /**
     * Attaches the add, subtract and delete handlers to the controls in the current holder.
     */
    void Lestiner(){
        view.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In_stock and M_stock are 0/1 flags. CountExist holds the stock count when stock
                // is managed.
                int In_stock = 0;
                int M_stock = 0;
                //........................................
                TextView txt_valprice = (TextView) view.getTag();
                TextView txt_count = (TextView) txt_valprice.getTag();
                Obj_Factor obj = (Obj_Factor) txt_count.getTag();
                //........................................
                SqlSourceCnt db = new SqlSourceCnt(mycontext);
                db.open();
                ObjProduct objproduct = db.GetProduct("id_ = " +obj.get_Idproduct()).get(0);
                db.close();
                //........................................
                int CountExist = 0;
                // For a variable product the flags come from the variation matching the entry's
                // variation id. If no variation matches, both flags stay 0, so no increment
                // happens below.
                if(objproduct.getType().equals(objproduct.Type_Varible)){
                    try {
                        ObjVProduct Objv = Get_VProduct(ObjVProduct.GetVProducts(objproduct.getVariations(),objproduct),obj.get_Variations());
                        if(Objv!=null){
                            if (Objv.getinstock()){In_stock =1;}else{In_stock=0;}
                            if (Objv.getManageStock()){M_stock =1;CountExist = Integer.parseInt(Objv.getStockcount());}else{M_stock=0;}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    CountExist = Integer.parseInt(objproduct.getStockcount());
                    In_stock = objproduct.getinstock();
                    M_stock = objproduct.getManaging_stock();
                }
                //........................................
                if(M_stock == 0 && In_stock ==1){
                    obj.Set_Count(obj.get_quantity()+1);
                    txt_count.setText(String.format("%s%s",mycontext.getResources().getString(R.string.product_count),obj.get_quantity()));
                    txt_valprice.setText(String.format("%s%s", String.valueOf(obj.get_Price() * obj.get_quantity()), pref.GetValue("DEFAULT_UNIT_APP", " تومان")));

                }else if(M_stock == 1 && In_stock ==1){
                    if(obj.get_quantity() >= CountExist){
                        String Str = mycontext.getResources().getString(R.string.product_alert_count).replaceAll("#",String.valueOf(CountExist));
                        Toast.makeText(mycontext,Str,Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        obj.Set_Count(obj.get_quantity()+1);
                        txt_count.setText(String.format("%s%s",mycontext.getResources().getString(R.string.product_count),obj.get_quantity()));
                        txt_valprice.setText(String.format("%s%s", String.valueOf(obj.get_Price() * obj.get_quantity()), pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
                    }
                }
                ref.ondo();

            }
        });
        view.img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txt_valprice = (TextView) view.getTag();
                TextView txt_count = (TextView) txt_valprice.getTag();
                Obj_Factor obj = (Obj_Factor) txt_count.getTag();
                // Quantity never drops below 1. At 1 the click does nothing and ondo is not
                // called, so removing a row requires delete.
                if(obj.get_quantity() != 1){
                    obj.Set_Count(obj.get_quantity()-1);
                    txt_count.setText(String.format("%s%s",mycontext.getResources().getString(R.string.product_count),obj.get_quantity()));
                    txt_valprice.setText(String.format("%s%s",String.valueOf(obj.get_Price()*obj.get_quantity()),pref.GetValue("DEFAULT_UNIT_APP"," تومان")));
                    ref.ondo();
                }

            }
        });
        view.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete tag is the Obj_Factor itself, not the TextView chain used by add and
                // sub.
                Obj_Factor obj = (Obj_Factor) view.getTag();
                // Removes by object identity or equals from lst, then saves every remaining entry
                // as a JSON array under "pref_jsonbuy" before refreshing the list and notifying
                // the owner.
                lst.remove(obj);
                JSONArray mJSONArray = new JSONArray();
                for (Obj_Factor item : lst) {
                    mJSONArray.put(item.getJSONObject());
                }
                pref.SetValue("pref_jsonbuy",mJSONArray.toString());
                notifyDataSetChanged();
                ref.ondo();
            }
        });
    }
    /**
     * Finds the variation whose product id equals the entry's variation id, keeping the last
     * match. For each of its attributes it appends "name : optionName , ", for example "Color :
     * Red , ", keeping the trailing separator. Returns "" when no variation matches. A
     * JSONException returns whatever was built before it.
     */
    String GetAttribute(ObjProduct obj,Obj_Factor objfactor) {
        String Str = "";
        ObjVProduct vproduct =null;
        try {
            List<ObjVProduct> lst_vproduct = ObjVProduct.GetVProducts(obj.getVariations(),obj);
            for (ObjVProduct item : lst_vproduct){
                if(item.getProductId()==Integer.parseInt(objfactor.get_Variations())){
                    vproduct = item;
                }
            }
       if(vproduct==null){
           return "";
       }else {
           JSONArray jarr = vproduct.getAttributes();
           for (int i = 0; i < jarr.length(); i++) {
               Str += jarr.getJSONObject(i).getString("name") + " : " + NameAttribute(obj.getAttributes(obj.Attributes), jarr.getJSONObject(i).getString("option")) + " , ";
           }

       }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Str;
    }
    /**
     * Scans the option JSON strings of every attribute and returns the name of the last option
     * whose slug equals the given slug, or "" if none does. Options that fail to parse are
     * skipped.
     */
    String NameAttribute(List<ObjAttributes> lst_attribute, String slug) {
        String Str = "";
        for (ObjAttributes obj : lst_attribute) {
            for(String item:obj.Get_AttOptions()){
                try {
                    JSONObject json = new JSONObject(item);
                    if(json.getString("slug").equals(slug)){
                        Str = json.getString("name");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return Str;
    }
    /**
     * Caches one row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    static class ViewHolder{
        TextView  txt_product;
        TextView  txt_del;
        RelativeLayout rl_del;
        TextView  txt_price;
        RelativeLayout rl_price;
        TextView  txt_pricevahed;
        RelativeLayout rl_pricevahed;
        TextView  txt_valpricevahed;
        TextView txt_valprice;
        TextView txt_count;
        ImageView img_product;
        ImageView img_add;
        ImageView img_sub;
        LinearLayout ln_main;
        //----------attribute--------
        TextView txt_attribute;
        LinearLayout ln_attribute;
    }
    /**
     * Callback run after a quantity change or a deletion, letting the owner refresh totals or
     * state.
     */
    public interface Ref{
        public void ondo();
    }
    /**
     * Returns the last variation whose product id equals VariationId parsed as an int, or null if
     * none matches.
     */
    ObjVProduct Get_VProduct(List<ObjVProduct> lstv,String VariationId){
        ObjVProduct Obj = null;
        for(ObjVProduct it:lstv){
            if(it.getProductId()==Integer.parseInt(VariationId)){
                Obj = it;
            }
        }
        return Obj;
    }
}
