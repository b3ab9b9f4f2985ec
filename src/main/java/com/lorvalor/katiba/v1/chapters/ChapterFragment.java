/*
 * Shows the full chapter list in a vertical RecyclerView fed by ChaptersAdapter, and paints the
 * fragment background dark when the "dark_theme" preference key exists.
 */
package com.lorvalor.katiba.v1.chapters;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvalor.katiba.R;

public class ChapterFragment extends Fragment {
    RecyclerView mChapterView;
    SharedPreferences sharedPreferences;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        mChapterView = view.findViewById(R.id.chapters_view);
        // A new adapter is built from this fragment's context each time the view is created, so a
        // recreated view gets a fresh one.
        mChapterView.setAdapter(new ChaptersAdapter(getContext()));
        mChapterView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayout linearLayout = view.findViewById(R.id.fragment_content);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Only the key's presence counts, so any stored value turns on the dark background.
        if(sharedPreferences.contains("dark_theme")){
            linearLayout.setBackgroundColor(getResources().getColor(R.color.body_background));
        }
        return view;

    }
}
