/*
 * Inflates the article list screen, darkens its background when the dark_theme preference key
 * exists, and fills the RecyclerView with an ArticlesAdapter, which loads every article from the
 * database when it is constructed.
 */
package com.lorvalor.katiba.v1.articles;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvalor.katiba.R;

public class ArticleFragment extends Fragment {
    RecyclerView mArticlesView;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_article, container, false);
        mArticlesView = view.findViewById(R.id.articles_view);
        LinearLayout fragmentContent = view.findViewById(R.id.fragment_content);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (sharedPreferences.contains("dark_theme")){
            fragmentContent.setBackgroundColor(getResources().getColor(R.color.body_background));
        }
        // The adapter queries the database in its constructor, so the full article load runs again
        // each time this view is created.
        mArticlesView.setAdapter(new ArticlesAdapter(getContext()));
        mArticlesView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }
}
