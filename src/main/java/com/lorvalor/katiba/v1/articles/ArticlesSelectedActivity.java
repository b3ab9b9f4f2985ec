/*
 * Shows the articles of one chapter, passed by the launching Intent as a chapter label and a JSON
 * array of articles. The JSON is turned back into Article objects with Gson and handed to
 * SelectedAdapter. The toolbar and background switch to dark colors when the dark_theme preference
 * key exists.
 */
package com.lorvalor.katiba.v1.articles;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.SelectedAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticlesSelectedActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_selected);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both the "chapter" and "articles" extras must be present; a missing chapter fails at
        // toUpperCase below.
        String chapterNumber = getIntent().getStringExtra("chapter");

        getSupportActionBar().setTitle(chapterNumber.toUpperCase() + ":VIFUNGU");


        recyclerView = findViewById(R.id.articles_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String articlesJson = getIntent().getStringExtra("articles");
        Log.w("ARTICLESS", articlesJson);
        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList<Article> element type, which a plain class literal
        // would lose to erasure, so Gson builds Article objects rather than maps.
        List<Article> articles = gson.fromJson(articlesJson, new TypeToken<ArrayList<Article>>() {
        }.getType());

        recyclerView.setAdapter(new SelectedAdapter(articles, this));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.contains("dark_theme")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            View view = findViewById(R.id.activity_content);
            view.setBackgroundColor(getResources().getColor(R.color.body_background));
        }
    }
}
