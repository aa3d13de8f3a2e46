/*
 * Binds a list of ObjProduct to RecyclerView cells showing title, regular and current price, stock
 * state and image. Each holder is styled once at creation from the static font and Pref set by the
 * constructor, while onBindViewHolder fills per-product data and resets anything that varies by
 * product.
 */
package com.mivanix.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.mivanix.cachepic.ImageLoader2;
import com.mivanix.custom.StyleShape;
import com.mivanix.database.ObjProduct;
import com.mivanix.pref.Pref;

import java.math.BigDecimal;
import java.util.List;

public class Adp_Product extends RecyclerView.Adapter<Adp_Product.viewholder>{
    Context context;

    /**
     * pref and TF are static because the static viewholder constructor reads them. Each new adapter
     * overwrites them for every existing holder, so holders must be created after a constructor
     * has run.
     */
    static Pref pref;

    private List<ObjProduct> lst ;
    int res ;
    static Typeface TF ;
    public Adp_Product(Context mycontext, int resrc, List<ObjProduct> mlst) {
        lst = mlst;
        context = mycontext;
        res = resrc;
        TF = Pref.GetFontApp(mycontext);
        pref = new Pref(mycontext);
    }
@Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates the layout id passed to the constructor with attachToRoot false, since RecyclerView
    // attaches the view itself.
    View v = LayoutInflater.from(context).inflate(res,parent,false);
    return new viewholder(v);
}

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        view.ProductTitle.setText(lst.get(position).getTitle());
        //...................price.....................
        String price = "0";
        String priceoff = "0";
        try {
            price  = new BigDecimal(lst.get(position).getPrice_regular().trim()).stripTrailingZeros().toPlainString();
        }catch (Exception ex){}
        try {
            priceoff  = new BigDecimal(lst.get(position).getPrice().trim()).stripTrailingZeros().toPlainString();
        }catch (Exception ex){}
        // txt_price holds the regular price, shown struck through, and txt_priceoff holds the
        // current price.
        view.txt_price.setText(String.format("%s%s",price,pref.GetValue("DEFAULT_UNIT_APP"," تومان")));
        view.txt_priceoff.setText(String.format("%s%s",priceoff,pref.GetValue("DEFAULT_UNIT_APP"," تومان")));
        // The regular price appears only when a sale price is set: non-null, not the text "null"
        // and not empty.
        if(lst.get(position).getPrice_sale() != null
                && !lst.get(position).getPrice_sale().equals("null")
                && !lst.get(position).getPrice_sale().equals("")
        ){view.txt_price.setVisibility(View.VISIBLE);}
        else {
            view.txt_price.setVisibility(View.GONE);
        }
        // The strike-through flag is added on top of the paint flags copied from txt_priceoff.
        view.txt_price.setPaintFlags(view.txt_priceoff.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //...................in_stock....................
        if (lst.get(position).getinstock() == 0){
            view.txt_priceoff.setText(context.getResources().getString(R.string.product_notexist));
            view.txt_priceoff.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_TITLE_TEXT",  "000000")));
            view.txt_price.setVisibility(View.GONE);
        }else {
            view.txt_priceoff.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a")));
        }
        //...................image_loder..............................
        ImageLoader2 imageLoader ;
        // A new ImageLoader2 is created on every bind.
        imageLoader = new ImageLoader2(context);
        imageLoader.FlagAnim  = false;
        imageLoader.Defult_Pic = false;
        imageLoader.DisplayImage(lst.get(position).getIndexImg(),view.Img_content,5);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {

        TextView ProductTitle;
        TextView txt_price;
        TextView txt_priceoff;
        RelativeLayout Rl_Main;
        LinearLayout Ln_divider;
        ImageView Img_content;
        /**
         * Reads the static TF and pref, so an adapter constructor must have run first.
         */
        viewholder(View itemView) {
            super(itemView);
            ProductTitle = itemView.findViewById(R.id.cell_list_product_txt_name);
            ProductTitle.setTypeface(TF);
            txt_price = itemView.findViewById(R.id.cell_list_product_txt_price);
            txt_price.setTypeface(TF);
            txt_priceoff = itemView.findViewById(R.id.cell_list_product_txt_price2);
            txt_priceoff.setTypeface(TF);
            Rl_Main = itemView.findViewById(R.id.cell_list_product_rlmain);
            Ln_divider = itemView.findViewById(R.id.spector);
            Img_content = itemView.findViewById(R.id.cell_list_product_img_product);
            ProductTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUCTCELL_TITLE_TEXT",  "000000")));
            Rl_Main.setBackgroundDrawable(StyleShape.StrockShape(2,1,Color.parseColor("#"+pref.GetValue("COLOR_PRODUCTCELL_BG", "ffffff"))-10,Color.parseColor("#"+pref.GetValue("COLOR_PRODUCTCELL_BG", "ffffff"))));
            txt_price.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000")));
            txt_priceoff.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a")));
            // The divider colour string is the opacity resource prefix followed by the hex colour
            // from the preference, parsed as one value.
            Ln_divider.setBackgroundColor(Color.parseColor(itemView.getContext().getResources().getString(R.string.opacity_cell_product_divider)+pref.GetValue("COLOR_LIST_PRICE_DEVIDER_BG",  "cfcdcd")));

        }
    }

}
