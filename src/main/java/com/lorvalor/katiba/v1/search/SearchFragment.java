/*
 * Shows search results for the "query" argument over every article stored as JSON under "articles"
 * in the default preferences. The full list is decoded with Gson and handed to SearchAdapter
 * unfiltered, and each row then locates the query itself.
 */
package com.lorvalor.katiba.v1.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.Article;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    List<Article> articles = new ArrayList<>();
    String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments Bundle; without one this line throws.
        query = (String) getArguments().get("query");
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.search_view);
        //create vertical recycler layout
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //get the stored articles from the preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With no stored articles no adapter is set and the list stays empty. The "error" fallback
        // is unreachable because the key was checked first.
        if (sharedPreferences.contains("articles")) {
            String strJson = sharedPreferences.getString("articles", "error");
            Type listType = new TypeToken<ArrayList<Article>>() {
            }.getType();
            articles = new Gson().fromJson(strJson, listType);
            recyclerView.setAdapter(new SearchAdapter(getContext(), articles, query));
        }

        return view;
    }
}
