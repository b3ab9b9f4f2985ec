/*
 * A text field that, when built with an AttributeSet as during layout inflation, swaps its
 * typeface for the asset at Globals.regular_font_path.
 */
package com.lorvalor.katiba.v1.utils.CustomFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lorvalor.katiba.v1.utils.Globals;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The asset is loaded again for every field; unlike TypefaceSpan, there is no cache.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), Globals.regular_font_path);
        setTypeface(tf);
    }
}
