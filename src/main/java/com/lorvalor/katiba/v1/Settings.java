package com.lorvalor.katiba.v1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalor.katiba.R;

/**
 * The Settings activity that handles user preferences
 *
 */
public class Settings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    RadioGroup radioGroup;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    AppCompatSeekBar seekBar;

    /**
     * Initializes the views to be used in the activity and making use of the user prefered theme as well as font size.
     * @param savedInstanceState The default savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // Toolbar Setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View contentView = findViewById(R.id.content_main);
        CardView fontCard = findViewById(R.id.font_card);
        CardView themesCard = findViewById(R.id.themes_card);
        TextView fontSizeTitle = findViewById(R.id.font_title);
        TextView themeTitle = findViewById(R.id.theme_title);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Settings.this);
        radioGroup = findViewById(R.id.themes_toggle);
        final RadioButton defaultThemeRadio = findViewById(R.id.default_theme_radio);
        final RadioButton darkThemeRadio = findViewById(R.id.dark_theme_radio);

        seekBar = findViewById(R.id.font_seeker);
        seekBar.setProgress(8);

        // Determining which theme is set and updating the views based on that information
        if (sharedPreferences.contains("dark_theme")) {
            darkThemeRadio.setChecked(true);
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            contentView.setBackgroundColor(getResources().getColor(R.color.body_background));

            fontCard.setCardBackgroundColor(getResources().getColor(R.color.card_background));
            themesCard.setCardBackgroundColor(getResources().getColor(R.color.card_background));

            darkThemeRadio.setTextColor(getResources().getColor(R.color.content_color));
            defaultThemeRadio.setTextColor(getResources().getColor(R.color.content_color));
            themeTitle.setTextColor(getResources().getColor(R.color.content_color));
            fontSizeTitle.setTextColor(getResources().getColor(R.color.content_color));


        } else {
            defaultThemeRadio.setChecked(true);

        }

        // Checking preferences for a saved font size in order to properly set the font size
        if (sharedPreferences.contains("font_size")) {
            int fontProgress = sharedPreferences.getInt("font_size",18);


            fontSizeTitle.setTextSize(fontProgress+4);
            themeTitle.setTextSize(fontProgress+4);
            darkThemeRadio.setTextSize(fontProgress+4);
            defaultThemeRadio.setTextSize(fontProgress+4);


            seekBar.setProgress(fontProgress);
        }

        // Implementation of the toggle function for the Toggle Button or in this case the RadioGroup widget
        // Handling both cases of identifying which radio button has been toggled and doing the necessary operations based on the information i.e changing the theme etc
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int viewId) {
                switch (viewId) {
                    case R.id.dark_theme_radio:
                        if (!sharedPreferences.contains("dark_theme")) {
                            editor = sharedPreferences.edit();
                            editor.putBoolean("dark_theme", true);
                            editor.apply();

                            Toast.makeText(Settings.this, "dark", Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                        break;

                    case R.id.default_theme_radio:
                        if (sharedPreferences.contains("dark_theme")) {
                            editor = sharedPreferences.edit();
                            editor.remove("dark_theme");
                            editor.apply();

                            Toast.makeText(Settings.this, "default", Toast.LENGTH_SHORT).show();
                            recreate();
                        }
                        break;


                }
            }
        });

        // Implementing the listener methods
       seekBar.setOnSeekBarChangeListener(this);


    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the chosen font size in shared preferences and recreates the activity so the new size is applied
     *
     * @param seekBar The seek bar widget
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("font_size",seekBar.getProgress());
        editor.apply();

        recreate();

    }
}
