// Stand-in for the HTextView library, which no registry here serves. The app only names it as a
// field type, so it is a plain TextView.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
