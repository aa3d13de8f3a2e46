package com.mivanix.custom;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class StyleShape {
    /**
     * A rectangle with the given corner radius, filled with fillColor and stroked with
     * strokeColor at the given width.
     */
    public static Drawable StrockShape(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        shape.setColor(fillColor);
        return shape;
    }
}
