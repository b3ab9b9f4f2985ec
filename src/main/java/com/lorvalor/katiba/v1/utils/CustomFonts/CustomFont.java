/*
 * Wraps a title in a SpannableString whose whole length carries a TypefaceSpan for
 * Globals.bold_font_path, so any view that honours spans draws that title in the bold font.
 */
package com.lorvalor.katiba.v1.utils.CustomFonts;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;

import com.lorvalor.katiba.v1.utils.Globals;

public class CustomFont {

    static String HELVETICA_BOLD =  "HelveticaNeue_Regular.ttf";
    static String HELVETICA_REGULAR =  "HelveticaNeue_Regular.ttf";

    static String HELVETICA_CONDENSED =  "HelveticaNeue_Condensed.ttf";
    static String HELVETICA_ITALICS =  "HelveticaNeue_Regular.ttf";

    public static SpannableString setCustomFont(Activity activity, String title){

        SpannableString spannableString = new SpannableString(title);
        TypefaceSpan typefaceSpan = new TypefaceSpan(activity, Globals.bold_font_path);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end out of the span; an empty
        // title gives a span from 0 to 0.
        spannableString.setSpan(typefaceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

}
