/*
 * Header row for each preamble section. It shows the title in the bold font, enlarged from the
 * saved font size when one exists, and rotates its arrow when the library expands or collapses the
 * group. expand and collapse are the library's hooks; each starts a 300 ms turn that stays at its
 * end angle.
 */
package com.lorvalor.katiba.v1.preamble;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.utils.Globals;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class TitleViewHolder extends GroupViewHolder {

    private TextView title;
    private ImageView arrow;
    private Context context;

    public TitleViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        title = itemView.findViewById(R.id.preamble__new_title);
        arrow = itemView.findViewById(R.id.arrowDropDown);

        title.setTypeface(Typeface.createFromAsset(context.getAssets(), Globals.bold_font_path));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A saved 18 gives 24sp titles, two sizes above the 22sp child text.
        if (sharedPreferences.contains("font_size")){
            int fontSize = sharedPreferences.getInt("font_size", 18);
            title.setTextSize(fontSize + 6);
        }

    }

    public void setTitle(String titleStr) {

        title.setText(titleStr);

    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        // Turns from 360 to 180 degrees about the icon's centre; setFillAfter keeps the arrow
        // flipped after the animation ends instead of letting it snap back.
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);

        arrow.setAnimation(rotate);
    }

    private void animateCollapse() {
        // Reverse of the expand turn, bringing the arrow from 180 back to 360, its resting look.
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);

        arrow.setAnimation(rotate);
    }
}
