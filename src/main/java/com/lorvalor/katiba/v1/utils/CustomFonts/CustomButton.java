/*
 * A button that, when built with an AttributeSet as during layout inflation, swaps its typeface
 * for the asset at Globals.bold_font_path.
 */
package com.lorvalor.katiba.v1.utils.CustomFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.lorvalor.katiba.v1.utils.Globals;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The asset is loaded again for every button; unlike TypefaceSpan, there is no cache.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), Globals.bold_font_path);
        setTypeface(tf);
    }
}
