/*
 * Shows one schedule's HTML content, passed in the "title" and "content" extras, as
 * ScheduleFragment sends them for every schedule number other than 1 and 2. The content is
 * stripped of empty paragraphs, non-breaking spaces and inline styles and rendered with
 * Html.fromHtml. It is then recoloured and resized from the dark theme and font size preferences.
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

public class GeneralScheduleActivity extends AppCompatActivity{
    TextView textView;
    boolean hasExplanation= false;
    Button btnScheduleExplanation;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_schedule);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String title = getIntent().getStringExtra("title");
        // Both extras are needed: a missing "content" makes the replaceAll chain below throw
        // NullPointerException.
        final String content = getIntent().getStringExtra("content");

        getSupportActionBar().setTitle(title);
        textView = findViewById(R.id.text_content);
        // Whole empty paragraphs are removed before bare &nbsp; is stripped. Reversing that would
        // leave "<p></p>", which neither paragraph pattern matches. Inline style attributes go
        // last, so <p style="x"> becomes <p >.
        String cleanContent = content.replaceAll("<p>&nbsp;</p>", "").replaceAll("<p class=\"MsoNormal\">&nbsp;</p>", "").replaceAll("&nbsp;", "").replaceAll("style=\"([^\"]*)\"", "");
        textView.setText(Html.fromHtml(cleanContent));
        textView.setTypeface(Typeface.createFromAsset(getAssets(),"regular.ttf"));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //Dark Theme
        if (sharedPreferences.contains("dark_theme")) {
            // Dark theme repaints the text, the toolbar and the page background. Only the key's
            // presence is checked, so any stored value turns it on.
            textView.setTextColor(getResources().getColor(R.color.title_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            findViewById(R.id.activity_content).setBackgroundColor(getResources().getColor(R.color.body_background));
        }

        if (sharedPreferences.contains("font_size")){
            // A saved 18 gives 22sp body text; with no saved size, the layout's size stays.
            int fontSize = sharedPreferences.getInt("font_size", 18);
            textView.setTextSize(fontSize + 4);
        }
    }





}
