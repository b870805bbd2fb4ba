/*
 * Marks form fields as valid or invalid by giving a view a rounded rectangle background in one of
 * two resource colors. It also offers simple string checks for deciding which state to show.
 */
package com.welvazo.generalremotelib.sendformactivity;

import app.main.AttrRes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class FieldStyler {


    private static void applyFieldStyle(View v, int color) {
        GradientDrawable formFieldShape = new GradientDrawable();
        formFieldShape.setColor(color);
        // Corner radius and stroke width are in pixels, and the stroke uses the fill color, so no
        // separate border shows.
        formFieldShape.setCornerRadius(5);
        formFieldShape.setStroke(1, color);
        formFieldShape.setShape(GradientDrawable.RECTANGLE);
        v.setBackground(formFieldShape);
    }


    public static void setFieldValid(Context context, View v, boolean isValid) {
        int invalidColor = ContextCompat.getColor(context, AttrRes.invalid_field);
        int validColor = ContextCompat.getColor(context, AttrRes.valid_field);

        int color = isValid ? validColor : invalidColor;
        applyFieldStyle(v, color);

    }


    public static class FieldValidators {

        /**
         * Each check calls equals on its argument, so a null string throws NullPointerException.
         * For example, "a@" passes this email test.
         */
        public static boolean isValidEmail(String email){
            return !email.equals("") && email.contains("@");
        }

        public static boolean isFilled(String text){
            return !text.equals("");
        }

        public static boolean isPresent(String selectedItem) {
            return !selectedItem.equals("");
        }
    }
}
