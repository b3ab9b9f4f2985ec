/*
 * Handles search intents both at creation and when the running activity receives a new one. Both
 * paths go through handleIntent, which takes the query and asks the shared database helper for
 * matching articles, logging only how many were found.
 */
package com.lorvalor.katiba.v1.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.database.MyDatabaseHelper;

public class SearchResults extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        Log.w("TRIGGERED", "Search");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any other action, such as a plain launch, is ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            MyDatabaseHelper dbHelper = MyDatabaseHelper.getInstance(this);
            Log.w("ARTICLES", dbHelper.searchArticles(query).size() + "");
        }
    }
}
