/*
 * Screen for the first schedule: a two-column grid of counties from CountyAdapter under a fixed
 * toolbar title. When the dark theme key is present, it recolours the title, the toolbar and the
 * background. ScheduleFragment opens it without extras, because the county list comes from the
 * bundled asset and not from the schedule's stored content.
 */
package com.lorvalor.katiba.v1.schedule;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.lorvalor.katiba.R;

public class FirstScheduleActivity extends AppCompatActivity{
    RecyclerView countyView;
    boolean hasExplanation= false;
    Button btnScheduleExplanation;
    TextView title;
    Toolbar toolbar;

    SharedPreferences sharedPreferences;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_schedule);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("RATIBA YA KWANZA");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = findViewById(R.id.title);

        // Uses the font.ttf asset directly, not a Globals path.
        title.setTypeface(Typeface.createFromAsset(getAssets(),"font.ttf"));


        countyView = findViewById(R.id.counties_view);
        // The adapter parses counties.json in its constructor, so the file is read on the main
        // thread each time this screen is created.
        countyView.setAdapter(new CountyAdapter(FirstScheduleActivity.this));
        countyView.setLayoutManager(new GridLayoutManager(FirstScheduleActivity.this, 2));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (sharedPreferences.contains("dark_theme")){
            title.setTextColor(getResources().getColor(R.color.title_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            findViewById(R.id.activity_content).setBackgroundColor(getResources().getColor(R.color.body_background));
        }
    }

}
