/*
 * Detail screen for the second schedule. It shows the "content" extra as HTML under a toolbar
 * titled by the "title" extra, with a separate flag caption view. The content is cleaned before
 * Html.fromHtml. Both text views then take the saved font size and dark-theme colours.
 */
package com.lorvalor.katiba.v1.schedule;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.lorvalor.katiba.R;

public class SecondScheduleActivity extends AppCompatActivity{
    TextView textView;
    boolean hasExplanation = false;
    Button btnScheduleExplanation;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_schedule);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String title = getIntent().getStringExtra("title");
        // A missing "content" extra throws NullPointerException at the first replaceAll.
        final String content = getIntent().getStringExtra("content");

        getSupportActionBar().setTitle(title);
        textView = findViewById(R.id.text_content);
        // Removes the two text markers, then every empty "()" pair, then each <img .../> tag up to
        // its first "/>" so Html.fromHtml draws no image placeholder, then line breaks and empty
        // &nbsp; paragraphs.
        String cleanContent = content.replaceAll("FLAG OF KENYA","").replaceAll("IMAGE UNAVAILABLE","").replaceAll("\\(\\)", "").replaceAll("<img.*?/>","").replaceAll("\r\n", "").replaceAll("<p>\r\n</p>","").replaceAll("<p>&nbsp;</p>","");
        textView.setText(Html.fromHtml(cleanContent));
        textView.setTypeface(Typeface.createFromAsset(getAssets(),"regular.ttf"));

        TextView flagText = findViewById(R.id.flag_tt);
        // The caption uses font.ttf, while the body uses regular.ttf.
        flagText.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //Dark Theme
        if (sharedPreferences.contains("dark_theme")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            // The body uses content_color here, unlike GeneralScheduleActivity, which uses
            // title_color; the flag caption gets text_color.
            textView.setTextColor(getResources().getColor(R.color.content_color));
            flagText.setTextColor(getResources().getColor(R.color.text_color));
            findViewById(R.id.activity_content).setBackgroundColor(getResources().getColor(R.color.body_background));
        }

        // Body and caption both become the saved size plus 4, so 18 gives 22sp; with no saved
        // size, both keep their layout sizes.
        if (sharedPreferences.contains("font_size")){
            int fontSize = sharedPreferences.getInt("font_size", 18);

            textView.setTextSize(fontSize + 4);
            flagText.setTextSize(fontSize + 4);
        }

    }



}
