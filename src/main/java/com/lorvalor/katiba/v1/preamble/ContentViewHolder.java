/*
 * Child row of the expandable preamble list. The constructor finds the text view, applies the
 * regular font from Globals and, when a font size is saved, enlarges the text. TitleAdapter then
 * calls setContent with each child's text when it binds the row.
 */
package com.lorvalor.katiba.v1.preamble;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.utils.Globals;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ContentViewHolder extends ChildViewHolder {

    private TextView content;
    private Context context;

    public ContentViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        content = itemView.findViewById(R.id.preamble_new_text);

        content.setTypeface(Typeface.createFromAsset(context.getAssets(), Globals.regular_font_path));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Only the key's presence matters here, so the default 18 is never used. For example, a
        // saved 14 gives 18sp.
        if (sharedPreferences.contains("font_size")){
            int fontSize = sharedPreferences.getInt("font_size", 18);
            content.setTextSize(fontSize + 4);
        }

    }

    public void setContent(String contentStr) {

        content.setText(contentStr);

    }
}
